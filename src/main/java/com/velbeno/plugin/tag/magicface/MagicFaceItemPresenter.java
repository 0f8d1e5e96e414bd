/*
 * Turns a tap on the magic-face tag item into a camera launch. bind keeps the host activity
 * weakly, along with the tag's magic face. onItemClick first asks MagicFaceCache, through
 * ObservableBox.withCancelDialog, whether the face is available. It then opens the camera in one
 * of three ways: with no face, a select flag and a toast when the face is unavailable; after a
 * download on the io scheduler when it is not yet on disk; or at once when it is already
 * downloaded. createCameraIntent builds the intent for all three paths, and bind must run before
 * onItemClick because the click path reads both fields.
 */
package com.velbeno.plugin.tag.magicface;

import com.kwai.mercury.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.dialog.ObservableBox;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.tag.TagItemPresenterBase;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.plugin.magicemoji.MagicFaceCache;
import com.velbeno.plugin.magicemoji.MagicFaceDownloadHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.lang.ref.WeakReference;

public final class MagicFaceItemPresenter extends TagItemPresenterBase {
    /**
     * Held weakly so that a pending availability check or download does not keep a closed activity
     * alive; every callback re-reads it and skips the launch when it has been cleared or is
     * finishing.
     */
    WeakReference<Activity> activityRef;
    MagicEmoji.MagicFace magicEmoji;

    @Override
    public final void bind(Activity activity, Object tagDetail) {
        this.activityRef = new WeakReference<>(activity);
        // A tagDetail that is not a TagDetail makes this cast throw ClassCastException.
        this.magicEmoji = ((TagDetail) tagDetail).magicFace;
    }

    @Override
    public final void onItemClick(View view, final int recordMode) {
        // The error consumer passed at the end is empty, so a failed availability check opens
        // nothing and shows nothing.
        ObservableBox.withCancelDialog(MagicFaceCache.isAvailableAsync(this.magicEmoji)).subscribe(new Consumer() {
            @Override
            public final void accept(Object available) throws Exception {
                // Unavailable: open the camera with a null face, so that createCameraIntent sets
                // the face-select flag instead of a preselected face, then queue the default-face
                // toast.
                if (!((Boolean) available).booleanValue()) {
                    Activity activity = MagicFaceItemPresenter.this.activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(MagicFaceItemPresenter.this.createCameraIntent(recordMode, null, activity));
                        ToastUtil.infoInPendingActivity(null, R.string.show_default_magic_face);
                    }
                } else if (!MagicFaceCache.isDownloaded(MagicFaceItemPresenter.this.magicEmoji)) {
                    // Available but not on disk: the callback-based download is wrapped in an
                    // Observable. onComplete emits the finished face once and completes, onError
                    // forwards the failure, and progress reports are ignored.
                    ObservableBox.withCancelDialog(Observable.create(new ObservableOnSubscribe<MagicEmoji.MagicFace>() {
                        @Override
                        public final void subscribe(final ObservableEmitter<MagicEmoji.MagicFace> e) {
                            MagicFaceCache.getDownloadHelper().startDownload(MagicFaceItemPresenter.this.magicEmoji, new MagicFaceDownloadHelper.MagicFaceDownloadCallback() {
                                @Override
                                public final void onProgress(MagicEmoji.MagicFace magicFace, int current, int total) {
                                }

                                @Override
                                public final void onError(MagicEmoji.MagicFace magicFace, Throwable throwable) {
                                    e.onError(throwable);
                                }

                                @Override
                                public final void onComplete(MagicEmoji.MagicFace magicFace) {
                                    e.onNext(magicFace);
                                    e.onComplete();
                                }
                            });
                        }
                    }).subscribeOn(RxSchedulers.io).observeOn(RxSchedulers.main)).subscribe(new Consumer() {
                        @Override
                        public final void accept(Object result) throws Exception {
                            MagicEmoji.MagicFace magic = (MagicEmoji.MagicFace) result;
                            Activity activity = MagicFaceItemPresenter.this.activityRef.get();
                            if (activity != null && !activity.isFinishing()) {
                                // The downloaded face is non-null here, so the intent gets the
                                // magic_face extra rather than the select flag.
                                activity.startActivity(MagicFaceItemPresenter.this.createCameraIntent(recordMode, magic, activity));
                            }
                        }
                    }, new ErrorToastConsumer());
                } else {
                    // Already downloaded: launch straight away with the bound face.
                    Activity activity = MagicFaceItemPresenter.this.activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(MagicFaceItemPresenter.this.createCameraIntent(recordMode, MagicFaceItemPresenter.this.magicEmoji, activity));
                    }
                }
            }
        }, Functions.emptyConsumer());
        // Called right after subscribing; the launch callbacks above may still be pending at this
        // point.
        super.onItemClick(view, recordMode);
    }

    /**
     * Asks the camera plugin for its activity intent and adds record_mode, live_on=false and
     * record_source=magic_face. A non-null magicFace only picks the branch: when it is set, the
     * magic_face extra is filled from the bound field; when it is null,
     * show_magic_face_select=true is put instead.
     */
    final Intent createCameraIntent(int recordMode, MagicEmoji.MagicFace magicFace, Activity activity) {
        Intent intent = PluginLoader.getPlugin(CameraPlugin.class).getCameraActivityIntent(activity);
        intent.putExtra("record_mode", recordMode);
        intent.putExtra("live_on", false);
        if (magicFace != null) {
            intent.putExtra("magic_face", this.magicEmoji);
        } else {
            intent.putExtra("show_magic_face_select", true);
        }
        intent.putExtra("record_source", "magic_face");
        return intent;
    }
}
