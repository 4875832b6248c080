/*
 * Runs one of several jobs, chosen by kind, each reading its inputs from target, payload and
 * index. Kind 3 decodes a bitmap for a content URI and stores it in BitmapLoader's cache. The
 * default kind gathers details for one gallery item: name, date, size, resolution, video duration,
 * folder path and EXIF orientation. It queries the content resolver first, then falls back to the
 * file descriptor, a bounds-only bitmap decode or a media metadata retriever, formats the results
 * into a MediaInfo, tries a barcode decode for photos and posts InfoPanelUpdater to the activity's
 * UI thread. Kinds 0, 1 and 2 deliver a result to a ResultRelay callback or through an activity
 * ResultRegistry, and the casts in each case throw ClassCastException when target or payload does
 * not match kind.
 */
package app.camera;

import kotlin.io.CloseableKt;
import app.core.KnownResult;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import com.lanratra.app.MediaViewerActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds one job's inputs in final fields set only by a constructor, so a single instance always
 * performs the same work each time run is called.
 */
public final class MediaInfoTask implements Runnable {
    // Selects which task this runnable performs.
    public final int kind;

    /**
     * For kind 3 it is passed to decodeBitmap, for the default kind it is the item position handed
     * to InfoPanelUpdater, and for kinds 0 to 2 it is the request code or index passed on with the
     * result.
     */
    public final int index;
    /**
     * Typed as Object because each kind casts it differently: a ContentResolver, an activity, a
     * ResultRelay or a ResultRegistry.
     */
    public final Object target;
    public final Object payload;

    /**
     * Takes payload before index; the other constructor takes them in the opposite order, and both
     * fill the same four fields.
     */
    public MediaInfoTask(Object target, Object payload, int index, int type) {
        this.kind = type;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    /**
     * Same field assignments as the first constructor, differing only in parameter order, so
     * callers can pass index and payload either way round.
     */
    public MediaInfoTask(Object target, int index, Object payload, int type) {
        this.kind = type;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {

            case 3: {
                ExecutorService executorService = BitmapLoader.executor;
                ContentResolver contentResolver = (ContentResolver) this.target;
                Uri uri = (Uri) this.payload;
                // decodeBitmap may return null, and then nothing is cached and the job simply
                // ends.
                Bitmap bitmap = BitmapLoader.decodeBitmap(uri, contentResolver, this.index);
                if (bitmap != null) {
                    // The key comes from cacheKey(uri), so a later lookup for the same URI finds
                    // this bitmap.
                    BitmapLoader.bitmapCache.put(BitmapLoader.cacheKey(uri), bitmap);
                    return;
                }
                return;
            }




            default: {
                // Any kind other than 0 to 3 lands here, so target must be the viewer activity and
                // payload a GalleryEntry.
                final MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) this.target;
                ContentResolver contentResolver = mediaViewerActivity.getContentResolver();
                Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                GalleryEntry galleryEntry = (GalleryEntry) this.payload;
                Uri uri = galleryEntry.uri;
                long dateTaken = galleryEntry.dateTaken;
                String name = galleryEntry.name;
                // A blank stored name is replaced by a generic label, so the info panel has a name
                // even if the query below finds none.
                if (StringsKt.isBlank(name)) {
                    name = galleryEntry.isVideo ? "video" : "photo";
                }
                // -1 marks size and duration as unknown, and 0 does the same for width and height;
                // each later fallback runs only while its value still holds this sentinel.
                long sizeBytes = -1;
                int width = 0;
                String relativePath = null;
                int height = 0;
                long durationMs = -1;
                try {
                    // Columns are added conditionally: relative_path only on API 29 and up, and
                    // duration only for videos, so the query never asks for a column the provider
                    // lacks.
                    ArrayList projection = new ArrayList();
                    projection.add("_display_name");
                    projection.add("_size");
                    projection.add("datetaken");
                    projection.add("date_added");
                    projection.add("width");
                    projection.add("height");
                    if (Build.VERSION.SDK_INT >= 29) {
                        projection.add("relative_path");
                    }
                    if (galleryEntry.isVideo) {
                        projection.add("duration");
                    }
                    // A null cursor skips all column reads and leaves every value at its entry or
                    // sentinel default.
                    Cursor cursor = contentResolver.query(uri, (String[]) projection.toArray(new String[0]), null, null, null);
                    if (cursor != null) {
                        try {
                            // Only the first row is read; an empty result leaves all defaults in
                            // place.
                            if (cursor.moveToFirst()) {
                                Number nameColumn = Integer.valueOf(cursor.getColumnIndex("_display_name"));
                                Number nameColumnOrNull = nameColumn;
                                // getColumnIndex returns a negative index for a column absent from
                                // the result, and such a column is skipped.
                                if (nameColumn.intValue() < 0) {
                                    nameColumnOrNull = null;
                                }
                                if (nameColumnOrNull != null) {
                                    String displayName = cursor.getString(nameColumnOrNull.intValue());
                                    // A null display name leaves name unchanged, and so does one
                                    // that is blank.
                                    if (displayName != null) {
                                        if (StringsKt.isBlank(displayName)) {
                                            displayName = null;
                                        }
                                        if (displayName == null) {
                                            displayName = name;
                                        }
                                        name = displayName;
                                    }
                                }
                                Number sizeColumn = Integer.valueOf(cursor.getColumnIndex("_size"));
                                Number sizeColumnOrNull = sizeColumn;
                                // A SQL NULL size is treated like a missing column, so sizeBytes
                                // stays -1 and the descriptor fallback below runs.
                                if (sizeColumn.intValue() < 0 || cursor.isNull(sizeColumn.intValue())) {
                                    sizeColumnOrNull = null;
                                }
                                if (sizeColumnOrNull != null) {
                                    sizeBytes = cursor.getLong(sizeColumnOrNull.intValue());
                                }
                                int takenColumn = cursor.getColumnIndex("datetaken");
                                int addedColumn = cursor.getColumnIndex("date_added");
                                long taken = (takenColumn < 0 || cursor.isNull(takenColumn)) ? 0L : cursor.getLong(takenColumn);
                                long added = (addedColumn < 0 || cursor.isNull(addedColumn)) ? 0L : cursor.getLong(addedColumn);
                                // The provider's date taken wins when positive, and date_added is
                                // used only if the entry had no positive date of its own; for
                                // example, added = 5 and dateTaken = 0 gives dateTaken = 5000
                                // milliseconds.
                                if (taken > 0) {
                                    dateTaken = taken;
                                } else if (added > 0 && dateTaken <= 0) {
                                    // date_added is in seconds
                                    dateTaken = added * 1000;
                                }
                                Number widthColumn = Integer.valueOf(cursor.getColumnIndex("width"));
                                Number widthColumnOrNull = widthColumn;
                                if (widthColumn.intValue() < 0 || cursor.isNull(widthColumn.intValue())) {
                                    widthColumnOrNull = null;
                                }
                                if (widthColumnOrNull != null) {
                                    width = cursor.getInt(widthColumnOrNull.intValue());
                                }
                                Number heightColumn = Integer.valueOf(cursor.getColumnIndex("height"));
                                Number heightColumnOrNull = heightColumn;
                                if (heightColumn.intValue() < 0 || cursor.isNull(heightColumn.intValue())) {
                                    heightColumnOrNull = null;
                                }
                                if (heightColumnOrNull != null) {
                                    height = cursor.getInt(heightColumnOrNull.intValue());
                                }
                                if (Build.VERSION.SDK_INT >= 29) {
                                    Number pathColumn = Integer.valueOf(cursor.getColumnIndex("relative_path"));
                                    Number pathColumnOrNull = pathColumn;
                                    if (pathColumn.intValue() < 0) {
                                        pathColumnOrNull = null;
                                    }
                                    if (pathColumnOrNull != null) {
                                        String rawPath = cursor.getString(pathColumnOrNull.intValue());
                                        if (rawPath != null) {
                                            // The path is trimmed, and a blank result leaves
                                            // relativePath null so no empty folder line is shown.
                                            String trimmedPath = StringsKt.trim(rawPath).toString();
                                            if (trimmedPath != null && trimmedPath.length() > 0) {
                                                relativePath = trimmedPath;
                                            }
                                        }
                                    }
                                } else {
                                    // Below API 29 the column was never requested, so the path
                                    // stays unknown.
                                    relativePath = null;
                                }
                                if (galleryEntry.isVideo) {
                                    Number durationColumn = Integer.valueOf(cursor.getColumnIndex("duration"));
                                    Number durationColumnOrNull = durationColumn;
                                    if (durationColumn.intValue() < 0 || cursor.isNull(durationColumn.intValue())) {
                                        durationColumnOrNull = null;
                                    }
                                    if (durationColumnOrNull != null) {
                                        durationMs = cursor.getLong(durationColumnOrNull.intValue());
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // closeFinally closes the cursor while keeping th as the primary
                            // exception, which is then rethrown to the outer catch.
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        // The cursor is closed on the normal path as well, once all columns have
                        // been read.
                        cursor.close();
                    }
                } catch (Exception unused) {
                    // Name, date and size read so far are kept; the rest falls back to defaults.
                    width = 0;
                    // Width and height reset to 0 here, so the bitmap or retriever fallback below
                    // will try to fill them.
                    height = 0;
                    relativePath = null;
                    durationMs = -1;
                }
                // Fall back to the descriptor length when the size column gave nothing.
                if (sizeBytes < 0) {
                    try {
                        // openAssetFileDescriptor in read mode; the descriptor is closed before
                        // the length is used, whether reading it succeeds or throws.
                        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                        if (assetFileDescriptor != null) {
                            long length;
                            try {
                                length = assetFileDescriptor.getLength();
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(assetFileDescriptor, th);
                                throw th;
                            }
                            assetFileDescriptor.close();
                            // A negative length means the size is unknown, so sizeBytes becomes -1
                            // and the size text is later left null.
                            Long lengthOrNull = length >= 0 ? Long.valueOf(length) : null;
                            sizeBytes = lengthOrNull != null ? lengthOrNull.longValue() : -1L;
                        }
                    } catch (Exception unused2) {
                        sizeBytes = -1;
                    }
                }
                // Only photos take this path; inJustDecodeBounds makes decodeStream read only the
                // header and set outWidth and outHeight without allocating pixels.
                if ((width <= 0 || height <= 0) && !galleryEntry.isVideo) {
                    Pair dimensions;
                    try {
                        InputStream inputStream = contentResolver.openInputStream(uri);
                        if (inputStream != null) {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeStream(inputStream, null, options);
                                int outWidth = options.outWidth;
                                // Dimensions are used only when both are positive, so a header
                                // that cannot be parsed keeps width and height at 0.
                                dimensions = (outWidth <= 0 || options.outHeight <= 0) ? null : new Pair(Integer.valueOf(outWidth), Integer.valueOf(options.outHeight));
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(inputStream, th);
                                throw th;
                            }
                            inputStream.close();
                        } else {
                            dimensions = null;
                        }
                    } catch (Exception unused3) {
                        dimensions = null;
                    }
                    if (dimensions != null) {
                        width = ((Number) dimensions.getFirst()).intValue();
                        height = ((Number) dimensions.getSecond()).intValue();
                    }
                }
                // The metadata retriever runs only for videos still missing width, height or
                // duration after the query.
                if (galleryEntry.isVideo && (width <= 0 || height <= 0 || durationMs < 0)) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    VideoMeta videoMeta;
                    try {
                        ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                        if (parcelFileDescriptor != null) {
                            try {
                                mediaMetadataRetriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
                                String widthText = mediaMetadataRetriever.extractMetadata(18);
                                Integer parsedWidth;
                                int videoWidth;
                                // Metadata comes back as text, and anything missing or not a whole
                                // number becomes 0 here, or -1 for duration below.
                                if (widthText != null && (parsedWidth = StringsKt.toIntOrNull(widthText)) != null) {
                                    videoWidth = parsedWidth.intValue();
                                } else {
                                    videoWidth = 0;
                                }
                                String heightText = mediaMetadataRetriever.extractMetadata(19);
                                Integer parsedHeight;
                                int videoHeight;
                                if (heightText != null && (parsedHeight = StringsKt.toIntOrNull(heightText)) != null) {
                                    videoHeight = parsedHeight.intValue();
                                } else {
                                    videoHeight = 0;
                                }
                                long videoDurationMs = -1;
                                String durationText = mediaMetadataRetriever.extractMetadata(9);
                                if (durationText != null) {
                                    Long parsedDuration = StringsKt.toLongOrNull(durationText);
                                    if (parsedDuration != null) {
                                        videoDurationMs = parsedDuration.longValue();
                                    }
                                }
                                // A VideoMeta is made when at least one value is usable, and the
                                // assignments below overwrite only the values that are still
                                // missing.
                                videoMeta = (videoWidth > 0 || videoHeight > 0 || videoDurationMs >= 0) ? new VideoMeta(videoDurationMs, videoWidth, videoHeight) : null;
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(parcelFileDescriptor, th);
                                throw th;
                            }
                            parcelFileDescriptor.close();
                        } else {
                            videoMeta = null;
                        }
                    } catch (Exception unused4) {
                        videoMeta = null;
                    } finally {
                        try {
                            // release runs in finally on every path, and any error it throws is
                            // ignored so it cannot replace the result.
                            mediaMetadataRetriever.release();
                        } catch (Exception unused5) {
                        }
                    }
                    if (videoMeta != null) {
                        if (width <= 0) {
                            width = videoMeta.width;
                        }
                        if (height <= 0) {
                            height = videoMeta.height;
                        }
                        if (durationMs < 0) {
                            durationMs = videoMeta.durationMs;
                        }
                    }
                }
                String orientation;
                // Orientation is looked up only for photos, from the EXIF Orientation tag, with 1
                // as the default when the tag is absent.
                if (galleryEntry.isVideo) {
                    orientation = null;
                } else {
                    try {
                        InputStream exifStream = contentResolver.openInputStream(uri);
                        if (exifStream != null) {
                            try {
                                switch (new ExifInterface(exifStream).getAttributeInt("Orientation", 1)) {
                                    case 2:
                                        orientation = "Flip H";
                                        break;
                                    case 3:
                                        orientation = "180°";
                                        break;
                                    case 4:
                                        orientation = "Flip V";
                                        break;
                                    case 5:
                                        orientation = "Transpose";
                                        break;
                                    case 6:
                                        orientation = "90°";
                                        break;
                                    case 7:
                                        orientation = "Transverse";
                                        break;
                                    case 8:
                                        orientation = "270°";
                                        break;
                                    // The default value 1 and any unknown value give no label, so
                                    // normal orientation shows nothing.
                                    default:
                                        orientation = null;
                                        break;
                                }
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(exifStream, th);
                                throw th;
                            }
                            exifStream.close();
                        } else {
                            orientation = null;
                        }
                    } catch (Exception unused6) {
                        orientation = null;
                    }
                }
                String dateText = null;
                if (dateTaken > 0) {
                    // Formats a medium date with a short time in the default locale; a date that
                    // is not positive leaves dateText null.
                    dateText = DateFormat.getDateTimeInstance(2, 3, Locale.getDefault()).format(new Date(dateTaken));
                    Intrinsics.checkNotNullExpressionValue(dateText, "format(...)");
                }
                String sizeText;
                if (sizeBytes >= 0) {
                    // Uses 1024-based units, with Locale.US so the decimal point is a dot; for
                    // example, 1536 bytes gives 1.5 KB, which rounds to "2 KB", and 5242880 bytes
                    // gives 5120 KB, which is "5.0 MB".
                    if (sizeBytes < 1024) {
                        sizeText = sizeBytes + " B";
                    } else {
                        double kilobytes = sizeBytes / 1024.0;
                        if (kilobytes < 1024.0) {
                            sizeText = String.format(Locale.US, "%.0f KB", kilobytes);
                        } else {
                            double megabytes = kilobytes / 1024.0;
                            if (megabytes < 1024.0) {
                                sizeText = String.format(Locale.US, "%.1f MB", megabytes);
                            } else {
                                sizeText = String.format(Locale.US, "%.2f GB", megabytes / 1024.0);
                            }
                        }
                    }
                } else {
                    sizeText = null;
                }
                // Resolution text appears only when both sides are positive, for example "4000 ×
                // 3000".
                String resolutionText = (width <= 0 || height <= 0) ? null : width + " × " + height;
                String durationString;
                if (galleryEntry.isVideo && durationMs >= 0) {
                    // Milliseconds become rounded seconds, clamped to the int range first; for
                    // example, 125600 ms gives 125.6 s, which rounds to 126 and prints as "2:06",
                    // while 3725000 ms prints as "1:02:05".
                    double seconds = durationMs / 1000.0;
                    if (Double.isNaN(seconds)) {
                        throw new IllegalArgumentException("Cannot round NaN value.");
                    }
                    int totalSeconds;
                    if (seconds > 2.147483647E9) {
                        totalSeconds = Integer.MAX_VALUE;
                    } else if (seconds < -2.147483648E9) {
                        totalSeconds = Integer.MIN_VALUE;
                    } else {
                        totalSeconds = (int) Math.round(seconds);
                    }
                    if (totalSeconds < 0) {
                        totalSeconds = 0;
                    }
                    int hours = totalSeconds / 3600;
                    int minutes = totalSeconds % 3600 / 60;
                    int secs = totalSeconds % 60;
                    // The hours field appears only when the duration reaches an hour, and minutes
                    // and seconds are zero-padded to two digits.
                    durationString = hours > 0
                            ? String.format(Locale.US, "%d:%02d:%02d",
                            hours, minutes, secs)
                            : String.format(Locale.US, "%d:%02d",
                            minutes, secs);
                } else {
                    durationString = null;
                }
                // MediaInfo is assembled before the barcode attempt, so a failed decode cannot
                // change it.
                final MediaInfo mediaInfo = new MediaInfo(name, galleryEntry.isVideo, dateText, sizeText, resolutionText, durationString, relativePath, orientation);
                QrPayload qrPayload = null;
                // The barcode decode runs only for photos, and any exception leaves qrPayload null
                // so the panel still updates.
                if (!galleryEntry.isVideo) {
                    try {
                        ContentResolver qrContentResolver = mediaViewerActivity.getContentResolver();
                        Intrinsics.checkNotNullExpressionValue(qrContentResolver, "getContentResolver(...)");
                        qrPayload = BarcodeDecoder.decodeUri(qrContentResolver, uri);
                    } catch (Exception unused7) {
                    }
                }
                final int position = this.index;
                // The update is posted with runOnUiThread, carrying position and the entry so
                // InfoPanelUpdater can tie this info to the item it was computed for.
                mediaViewerActivity.runOnUiThread(new InfoPanelUpdater(mediaViewerActivity, position, galleryEntry, mediaInfo, qrPayload));
                return;
            }
            case 0: {
                ((ResultRelay) this.target).callback.onResult(this.index, (Serializable) this.payload);
                return;
            }
            case 1: {
                // The registry maps the request code in index to the key under which the launcher
                // was registered.
                androidx.activity.ResultRegistry registry = (androidx.activity.ResultRegistry) this.target;
                Intrinsics.checkNotNullParameter(registry, "this$0");
                // payload must be a KnownResult, and only its value field is passed on or stored.
                Object result = ((KnownResult) this.payload).value;
                String key = (String) registry.requestCodeToKey.get(this.index);
                // If registry.requestCodeToKey has no key for this index, the task ends without delivering
                // anything.
                if (key != null) {
                    androidx.activity.RegisteredCallback callbackAndContract = registry.keyToCallback.get(key);
                    androidx.activity.result.ActivityResultCallback<Object> callback = callbackAndContract != null ? callbackAndContract.callback : null;
                    if (callback != null) {
                        // The result reaches the callback only while the key is still in
                        // registry.launchedKeys; remove returns false when the key is absent, and the result
                        // is then dropped instead of being delivered or stored.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result);
                            return;
                        }
                        return;
                    }
                    // When no callback is registered for the key, the result is kept in
                    // registry.pendingResults under that key, and the key is taken out of
                    // registry.parsedPendingResults.
                    registry.parsedPendingResults.remove(key);
                    registry.pendingResults.put(key, result);
                    return;
                }
                return;
            }
            case 2: {
                androidx.activity.ResultRegistry registry = (androidx.activity.ResultRegistry) this.target;
                Intrinsics.checkNotNullParameter(registry, "this$0");
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) this.payload;
                Intrinsics.checkNotNullParameter(sendIntentException, "$e");
                // Reports the failed IntentSender launch as a result with code 0 and an intent
                // whose action and extra carry the SendIntentException, so the launcher's contract
                // can pick up the exception from that intent.
                registry.dispatchResult(this.index, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                return;
            }
        }
    }
}
