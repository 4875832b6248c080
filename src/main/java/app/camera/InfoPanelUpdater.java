/*
 * Fills the media viewer's info panel with the details of one gallery item and sets up action
 * buttons for an optional QrPayload. run first drops the result unless the activity is still
 * running, the panel is visible, the request id matches the activity's load token and the shown
 * item has the same URI. It then joins the MediaInfo labels into lines, appends a description of
 * the payload if there is one, stores and shows the text, resets both action buttons and
 * configures them by payload type: URL, Wi-Fi, text or none.
 */
package app.camera;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.core.StringConcat;

import com.lanratra.app.MediaViewerActivity;
import com.lanratra.app.R;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InfoPanelUpdater implements Runnable {
    public final MediaViewerActivity viewer;
    /**
     * Token of the request that produced this data; it is compared with loadToken so that only the
     * newest load writes to the panel.
     */
    public final int $reqId;
    /**
     * The item the info was loaded for; it is matched by URI against the item shown when this
     * runs.
     */
    public final GalleryEntry $itm;
    /**
     * Labels arrive already formatted, and any null label leaves out its line.
     */
    public final MediaInfo $info;
    /**
     * When null, no payload text is added and the action row is hidden.
     */
    public final QrPayload $target;

    public InfoPanelUpdater(MediaViewerActivity mediaViewerActivity, int reqId, GalleryEntry galleryEntry, MediaInfo info, QrPayload qrPayload) {
        this.viewer = mediaViewerActivity;
        this.$reqId = reqId;
        this.$itm = galleryEntry;
        this.$info = info;
        this.$target = qrPayload;
    }

    @Override
    public final void run() {
        MediaViewerActivity mediaVA;
        Object[] formatArgs;
        // If a newer load bumped loadToken from 4 to 5, a task carrying 4 returns without touching
        // the UI.
        mediaVA = this.viewer;
        // ignore results of outdated requests and items no longer shown
        if (!mediaVA.isFinishing() && mediaVA.infoVisible
                && this.$reqId == mediaVA.loadToken.get()) {
            GalleryEntry current = mediaVA.getCurrentItem();
            // When there is no current item, the run ends silently.
            if (current != null) {
                Uri uri = this.$itm.uri;
                // A matching token is not enough on its own; the shown item must still have this
                // URI, or the panel would describe a different item.
                if (current.uri.equals(uri)) {
                    MediaInfo mediaInfo = this.$info;
                    // One line per field in a fixed order: name and type always, then date, size,
                    // resolution, duration, path and orientation only when they are non-null.
                    ArrayList _list2 = new ArrayList();
                    formatArgs = new Object[1];
                    formatArgs[0] = mediaInfo.name;
                    _list2.add(mediaVA.getString(R.string.viewer_info_media, formatArgs));
                    // The type line uses the video or photo string depending on isVideo.
                    _list2.add(mediaVA.getString(R.string.viewer_info_type, mediaInfo.isVideo ? mediaVA.getString(R.string.viewer_info_type_video) : mediaVA.getString(R.string.viewer_info_type_photo)));
                    String dateL = mediaInfo.dateLabel;
                    if (dateL != null) {
                        _list2.add(mediaVA.getString(R.string.viewer_info_date, dateL));
                    }
                    String sizeL = mediaInfo.sizeLabel;
                    if (sizeL != null) {
                        _list2.add(mediaVA.getString(R.string.viewer_info_size, sizeL));
                    }
                    String resoL = mediaInfo.resolutionLabel;
                    if (resoL != null) {
                        _list2.add(mediaVA.getString(R.string.viewer_info_resolution, resoL));
                    }
                    String durationL = mediaInfo.durationLabel;
                    if (durationL != null) {
                        _list2.add(mediaVA.getString(R.string.viewer_info_duration, durationL));
                    }
                    String pathL = mediaInfo.pathLabel;
                    if (pathL != null) {
                        _list2.add(mediaVA.getString(R.string.viewer_info_path, pathL));
                    }
                    String orientationL = mediaInfo.orientationLabel;
                    if (orientationL != null) {
                        _list2.add(mediaVA.getString(R.string.viewer_info_orientation, orientationL));
                    }
                    // Lines are joined with newlines and no prefix or postfix; limit -1 means no
                    // truncation, so the ... marker never appears.
                    String joined = CollectionsKt.joinToString(_list2, "\n", "", "", -1, "...", null);
                    QrPayload payload = this.$target;
                    String fullInfo = joined;

                    if (payload != null) {
                        // The text from WifiConnector.describePayload is wrapped in the
                        // viewer_info_result string and added to the end with StringConcat.concat;
                        // without a payload the text is just the joined lines.
                        fullInfo = StringConcat.concat(fullInfo, mediaVA.getString(R.string.viewer_info_result, WifiConnector.describePayload(mediaVA, payload)));
                    }
                    // infoMessage keeps the same text that is shown.
                    mediaVA.infoMessage = fullInfo;
                    TextView viewInfoText = mediaVA.infoText;
                    if (viewInfoText == null) {
                        // Each lateinit view throws UninitializedPropertyAccessException if it was
                        // never bound, so this runnable must only run after the panel views are
                        // set up.
                        Intrinsics.throwUninitializedPropertyAccessException("infoText");
                        throw null;
                    }
                    viewInfoText.setText(fullInfo);
                    View viewInfoBtnPrmry = mediaVA.btnInfoPrimary;
                    if (viewInfoBtnPrmry == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                        throw null;
                    }
                    // Both buttons lose their listeners and are hidden first, so no handler or
                    // label from an earlier payload survives. The branches below turn on only what
                    // applies to this payload.
                    viewInfoBtnPrmry.setOnClickListener(null);
                    View viewInfoBtnScndry = mediaVA.btnInfoSecondary;
                    if (viewInfoBtnScndry == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                        throw null;
                    }
                    viewInfoBtnScndry.setOnClickListener(null);
                    View viewInfoBtnPrmry2 = mediaVA.btnInfoPrimary;
                    if (viewInfoBtnPrmry2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                        throw null;
                    }
                    viewInfoBtnPrmry2.setVisibility(View.GONE);
                    View viewInfoBtnScndry2 = mediaVA.btnInfoSecondary;
                    if (viewInfoBtnScndry2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                        throw null;
                    }
                    viewInfoBtnScndry2.setVisibility(View.GONE);
                    if (payload instanceof UrlItem) {
                        // URL payload: the action row is shown with an open-URL primary button
                        // (ActionClickListener code 0) and a copy secondary button (code 1). Each
                        // branch sets infoActions itself, because the reset above does not touch
                        // the row.
                        View viewInfoActions = mediaVA.infoActions;
                        if (viewInfoActions != null) {
                            viewInfoActions.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("infoActions");
                            throw null;
                        }
                        View viewInfoBtnPrmry3 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry3 != null) {
                            viewInfoBtnPrmry3.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        TextView viewInfoBtnPrmry4 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry4 != null) {
                            viewInfoBtnPrmry4.setText(mediaVA.getString(R.string.viewer_info_action_open_url));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        View viewInfoBtnPrmry5 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry5 != null) {
                            // The listener is given the activity and this payload object.
                            viewInfoBtnPrmry5.setOnClickListener(new ActionClickListener(mediaVA, 0, payload));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        View viewInfoBtnScndry3 = mediaVA.btnInfoSecondary;
                        if (viewInfoBtnScndry3 != null) {
                            viewInfoBtnScndry3.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                            throw null;
                        }
                        TextView viewInfoBtnScndry3_1 = mediaVA.btnInfoSecondary;
                        if (viewInfoBtnScndry3_1 != null) {
                            viewInfoBtnScndry3_1.setText(mediaVA.getString(R.string.viewer_info_action_copy));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                            throw null;
                        }
                        View viewInfoBtnScndry4 = mediaVA.btnInfoSecondary;
                        if (viewInfoBtnScndry4 != null) {
                            viewInfoBtnScndry4.setOnClickListener(new ActionClickListener(mediaVA, 1, payload));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                            throw null;
                        }
                    } else if (payload instanceof WifiItem) {
                        // Wi-Fi payload: the primary button gets the connect label and
                        // ActionClickListener code 2.
                        View viewInfoActions = mediaVA.infoActions;
                        if (viewInfoActions != null) {
                            viewInfoActions.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("infoActions");
                            throw null;
                        }
                        View viewInfoBtnPrmry6 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry6 != null) {
                            viewInfoBtnPrmry6.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        TextView viewInfoBtnPrmry7 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry7 != null) {
                            viewInfoBtnPrmry7.setText(mediaVA.getString(R.string.viewer_info_action_connect_wifi));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        View viewInfoBtnPrmry8 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry8 != null) {
                            viewInfoBtnPrmry8.setOnClickListener(new ActionClickListener(mediaVA, 2, payload));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        // the copy button is only offered for networks with a password
                        if (((WifiItem) payload).password.length() > 0) {
                            // Without a password the secondary button stays hidden from the reset
                            // above.
                            View viewInfoBtnScndry5 = mediaVA.btnInfoSecondary;
                            if (viewInfoBtnScndry5 != null) {
                                viewInfoBtnScndry5.setVisibility(View.VISIBLE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                                throw null;
                            }
                            TextView viewInfoBtnScndry6 = mediaVA.btnInfoSecondary;
                            if (viewInfoBtnScndry6 != null) {
                                // The copy-password label goes with code 3, which is different
                                // from the plain copy codes 1 and 4.
                                viewInfoBtnScndry6.setText(mediaVA.getString(R.string.viewer_info_action_copy_password));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                                throw null;
                            }
                            View viewInfoBtnScndry7 = mediaVA.btnInfoSecondary;
                            if (viewInfoBtnScndry7 != null) {
                                viewInfoBtnScndry7.setOnClickListener(new ActionClickListener(mediaVA, 3, payload));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnInfoSecondary");
                                throw null;
                            }
                        }
                    } else if (payload instanceof TextItem) {
                        // Text payload: only the primary button is shown, labelled copy with code
                        // 4, and the secondary stays hidden.
                        View viewInfoActions = mediaVA.infoActions;
                        if (viewInfoActions != null) {
                            viewInfoActions.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("infoActions");
                            throw null;
                        }
                        View viewInfoBtnPrmry9 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry9 != null) {
                            viewInfoBtnPrmry9.setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        TextView viewInfoBtnPrmry10 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry10 != null) {
                            viewInfoBtnPrmry10.setText(mediaVA.getString(R.string.viewer_info_action_copy));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                        View viewInfoBtnPrmry11 = mediaVA.btnInfoPrimary;
                        if (viewInfoBtnPrmry11 != null) {
                            viewInfoBtnPrmry11.setOnClickListener(new ActionClickListener(mediaVA, 4, payload));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnInfoPrimary");
                            throw null;
                        }
                    } else if (payload != null) {
                        // Any other non-null payload type throws, so every QrPayload type that can
                        // reach here needs a branch above.
                        throw new NoWhenBranchMatchedException();
                    } else {
                        // No payload: the whole action row is hidden, and the buttons were already
                        // hidden by the reset.
                        View viewInfoActions = mediaVA.infoActions;
                        if (viewInfoActions != null) {
                            viewInfoActions.setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("infoActions");
                            throw null;
                        }
                    }
                }
            }
        }
    }
}
