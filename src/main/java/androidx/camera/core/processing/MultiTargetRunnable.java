/*
 * Bundles up to three objects and a mode into one Runnable whose run method picks one of eleven
 * jobs: forwarding to camera processor or audio helpers, loading emoji font configuration,
 * fetching gallery and viewer thumbnails, updating the main screen's gallery preview, or binding
 * cameras once a provider future yields. The three fields mean different things in each mode, and
 * each branch casts them to the types it needs, so the mode must match the objects passed in. The
 * thumbnail branches load the bitmap on the calling thread and then post the view update through
 * runOnUiThread.
 */
package androidx.camera.core.processing;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.view.PreviewView;
import androidx.emoji2.text.ExecutorShutdownCallback;
import androidx.emoji2.text.FontMetadataLoader;

import checks.NullChecks;

import com.lanratra.app.GalleryActivity;
import com.lanratra.app.MainActivity;
import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

import concurrent.ConsumerCallback;

import emoji.EmojiConfigFactory;
import emoji.LoadCallback;

import emojiconfig.EmojiConfig;

import listenable.FutureSource;

import startup.EmojiConfigLoader;

import kotlin.Pair;

import app.camera.CameraController;
import app.camera.ThumbnailApplier;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class MultiTargetRunnable implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiTargetRunnable(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // visibility starts as VISIBLE and only mode 8 lowers it to GONE; bitmap stays null
        // whenever a thumbnail load fails or is skipped.
        int visibility = View.VISIBLE;
        Bitmap bitmap = null;
        switch (this.mode) {
            case 0:
                DefaultSurfaceProcessor.m((DefaultSurfaceProcessor) this.first, (Runnable) this.second, (Runnable) this.third);
                return;
            case 1:
                InternalImageProcessor.b((InternalImageProcessor) this.first, (ImageProcessor.Request) this.second, (ConsumerCallback) this.third);
                return;
            case 2:
                SurfaceProcessorNode.a((SurfaceProcessorNode) this.first, (SurfaceEdge) this.second, (Map.Entry) this.third);
                return;
            case 3:
                DualSurfaceProcessor.a((DualSurfaceProcessor) this.first, (Runnable) this.second, (Runnable) this.third);
                return;
            case 4:
                AudioSource.b((AudioSource) this.first, (Executor) this.second, (AudioSource.AudioSourceCallback) this.third);
                return;
            case 5:
                BufferedAudioStream.e((BufferedAudioStream) this.first, (AudioStream.AudioStreamCallback) this.second, (Executor) this.third);
                return;
            case 6:
                EmojiConfigLoader loader = (EmojiConfigLoader) this.first;
                LoadCallback callback = (LoadCallback) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                // Calling getClass makes a null loader fail at once with NullPointerException,
                // which the try below does not catch.
                loader.getClass();
                try {
                    EmojiConfig config = EmojiConfigFactory.create(loader.context);
                    // A missing config is turned into an exception so it reaches the same catch as
                    // any other failure, which reports to the callback and shuts the executor
                    // down.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // Hand the background executor to the font metadata loader before loading.
                    FontMetadataLoader fontLoader = (FontMetadataLoader) config.metadataLoader;
                    synchronized (fontLoader.executorLock) {
                        fontLoader.executor = executor;
                    }
                    // On success the executor is not shut down here; it is handed on inside the
                    // wrapper together with the callback.
                    config.metadataLoader.load(new ExecutorShutdownCallback(callback, executor));
                    return;
                } catch (Throwable error) {
                    // Any Throwable, errors included, goes to the callback, and the pool is shut
                    // down so its threads can finish instead of lingering.
                    callback.onFailed(error);
                    executor.shutdown();
                    return;
                }
            case 7:
                GalleryActivity galleryActivity = (GalleryActivity) this.first;
                app.camera.GalleryEntry entry = (app.camera.GalleryEntry) this.second;
                try {
                    // From API 29 the resolver's loadThumbnail is used at 256 by 256; older
                    // versions query the MediaStore thumbnail tables with the row id parsed from
                    // the URI, choosing the video or image table by entry.isVideo.
                    if (Build.VERSION.SDK_INT >= 29) {
                        bitmap = galleryActivity.getContentResolver().loadThumbnail(entry.uri, new Size(256, 256), null);
                    } else if (entry.isVideo) {
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(galleryActivity.getContentResolver(), ContentUris.parseId(entry.uri), 1, null);
                    } else {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(galleryActivity.getContentResolver(), ContentUris.parseId(entry.uri), 1, null);
                    }
                } catch (Exception ignored) {
                }
                // Views are only touched on the UI thread, so the result, possibly null, is posted
                // there; this branch passes 0 where mode 9 passes 1.
                galleryActivity.runOnUiThread(new ThumbnailApplier((ImageView) this.third, entry, bitmap, 0));
                return;
            case 8:
                String[] permissions = MainActivity.PERMISSIONS;
                MainActivity mainActivity = (MainActivity) this.first;
                // A destroyed activity is left alone, so a result arriving after teardown changes
                // nothing.
                if (mainActivity.isDestroyed()) {
                    return;
                }
                Bitmap bitmap2 = (Bitmap) this.second;
                // The thumbnail is shown only when both the bitmap and the pair are non-null; in
                // any other case control falls through to the reset below.
                if (bitmap2 != null) {
                    Pair pair = (Pair) this.third;
                    if (pair != null) {
                        ImageView imageView = mainActivity.galleryThumb;
                        if (imageView == null) {
                            NullChecks.throwUninitialized("galleryThumb");
                            // If throwUninitialized ever returned, throw null would still stop
                            // here with a NullPointerException, so the view is never null past
                            // this check.
                            throw null;
                        }
                        imageView.setImageBitmap(bitmap2);
                        ImageView imageView2 = mainActivity.galleryThumb;
                        if (imageView2 == null) {
                            NullChecks.throwUninitialized("galleryThumb");
                            throw null;
                        }
                        imageView2.setVisibility(View.VISIBLE);
                        View view = mainActivity.galleryLabel;
                        if (view == null) {
                            NullChecks.throwUninitialized("galleryPlaceholder");
                            throw null;
                        }
                        view.setVisibility(View.GONE);
                        View view2 = mainActivity.galleryBadge;
                        if (view2 == null) {
                            NullChecks.throwUninitialized("galleryVideoBadge");
                            throw null;
                        }
                        // The second value must be a Boolean. True keeps the badge VISIBLE (0) and
                        // false sets it GONE (8).
                        if (!((Boolean) pair.getSecond()).booleanValue()) {
                            visibility = View.GONE;
                        }
                        view2.setVisibility(visibility);
                        return;
                    }
                }
                // Reset state: the image is cleared and hidden, the label is shown and the badge
                // is hidden.
                ImageView imageView3 = mainActivity.galleryThumb;
                if (imageView3 == null) {
                    NullChecks.throwUninitialized("galleryThumb");
                    throw null;
                }
                // Setting the drawable to null drops the reference to any earlier thumbnail before
                // the view is hidden.
                imageView3.setImageDrawable(null);
                ImageView imageView4 = mainActivity.galleryThumb;
                if (imageView4 == null) {
                    NullChecks.throwUninitialized("galleryThumb");
                    throw null;
                }
                imageView4.setVisibility(View.GONE);
                View view3 = mainActivity.galleryLabel;
                if (view3 == null) {
                    NullChecks.throwUninitialized("galleryPlaceholder");
                    throw null;
                }
                view3.setVisibility(View.VISIBLE);
                View view4 = mainActivity.galleryBadge;
                if (view4 == null) {
                    NullChecks.throwUninitialized("galleryVideoBadge");
                    throw null;
                }
                view4.setVisibility(View.GONE);
                return;
            case 9:
                MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) this.first;
                app.camera.GalleryEntry entry2 = (app.camera.GalleryEntry) this.second;
                try {
                    // Unlike mode 7, this asks for 720 by 720 on API 29 and above, and older
                    // devices always read the video thumbnail table whatever kind of entry it is.
                    if (Build.VERSION.SDK_INT >= 29) {
                        bitmap = mediaViewerActivity.getContentResolver().loadThumbnail(entry2.uri, new Size(720, 720), null);
                    } else {
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(mediaViewerActivity.getContentResolver(), ContentUris.parseId(entry2.uri), 1, null);
                    }
                } catch (Exception ignored) {
                }
                // bitmap may be null here if loading failed; the applier receives 1 where mode 7
                // gives 0.
                mediaViewerActivity.runOnUiThread(new ThumbnailApplier((ImageView) this.third, entry2, bitmap, 1));
                return;
            // Any mode above 9, or a negative mode, lands here.
            default:
                FutureSource futureSource = (FutureSource) this.first;
                CameraController binder = (CameraController) this.second;
                PreviewView previewView = (PreviewView) this.third;
                try {
                    ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) futureSource.get();
                    // The provider is stored on the controller before the null check runs, so a
                    // null result is saved first and then checked.
                    binder.cameraProvider = processCameraProvider;
                    NullChecks.checkNotNull(processCameraProvider);
                    binder.bindCameras(processCameraProvider, previewView);
                    return;
                } catch (Exception e) {
                    // Failures are logged, and the camera-unavailable string reaches showError
                    // only when the controller still holds an activity; otherwise the log entry is
                    // the only trace.
                    Log.e("LanraTra", "Camera provider failed", e);
                    MainActivity mainActivity2 = binder.activity;
                    if (mainActivity2 != null) {
                        String string = binder.context.getString(R.string.toast_camera_unavailable);
                        NullChecks.checkNotNullValue("getString(...)", string);
                        mainActivity2.showError(string);
                        return;
                    }
                    return;
                }
        }
    }
}
