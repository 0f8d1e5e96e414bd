/*
 * Implements the CameraPlugin contract with no state of its own. The intent getters build explicit
 * intents for the capture, picture and photo-pick activities. The startCameraActivity overloads
 * hand off to CameraActivity's static starters. The same-frame methods build a new
 * SameFrameDownloader for the given photo on each call.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.velbeno.gifshow.activity.record.CameraActivity;
import com.velbeno.gifshow.activity.record.TakePictureActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.record.PhotoPickActivity;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.sameframe.SameFrameDownloader;

public class CameraPluginImpl implements CameraPlugin {
    /**
     * Reports the plugin as usable unconditionally, so callers that check availability always go
     * on to use it.
     */
    public boolean isAvailable() {
        return true;
    }

    public Intent getTakePicIntent(Context context) {
        return new Intent(context, TakePictureActivity.class);
    }

    public Intent getPhotoPickActivityIntent(Context context) {
        return new Intent(context, PhotoPickActivity.class);
    }

    /**
     * Builds a downloader with mode value 1 and no source tag and starts it at once; no reference
     * to it is kept here.
     */
    public void goSameFrameDownloader(RxFragmentActivity lifecycleProvider, Photo photo) {
        new SameFrameDownloader(lifecycleProvider, photo, 1).start();
    }

    public void goSameFrameDownloader(RxFragmentActivity lifecycleProvider, Photo photo, String sourceTag) {
        new SameFrameDownloader(lifecycleProvider, photo, 1, sourceTag).start();
    }

    /**
     * Unlike the overloads above, this never calls start(). It attaches the draft info, checks the
     * photo, then marks the download running, shows its progress and resolves the cached file,
     * skipping start()'s duet-source lookup.
     */
    public void goSameFrameDownloaderFromDraft(RxFragmentActivity lifecycleProvider, Photo photo, CaptureProject.DraftInfo draftInfo) {
        // Mode value 2 here, against 1 in the start() overloads.
        SameFrameDownloader sameFrameDownloader = new SameFrameDownloader(lifecycleProvider, photo, 2);
        sameFrameDownloader.exportOptions = draftInfo;
        // A photo without video support gets only an error with the duet-source-missing string,
        // and no progress dialog is opened.
        if (!sameFrameDownloader.photo.isVideoSupported()) {
            sameFrameDownloader.showError(GifshowApplication.getInstance().getString(R.string.detail_duet_source_missing));
        } else {
            sameFrameDownloader.downloading = true;
            sameFrameDownloader.showProgressDialog();
            sameFrameDownloader.resolveCache();
        }
    }

    public Intent getCameraActivityIntent(Context context) {
        return new Intent(context, CameraActivity.class);
    }

    /**
     * The three overloads differ only in the extra argument (none, a music id or a location), each
     * picking the matching CameraActivity starter and returning its intent.
     */
    public Intent startCameraActivity(Activity activity, int requestCode, long magicEmoji, int shootMode) {
        return CameraActivity.startCameraActivity(activity, requestCode, magicEmoji, shootMode);
    }

    public Intent startCameraActivity(Activity activity, int requestCode, String musicId, long magicEmoji, int shootMode) {
        return CameraActivity.startCameraWithTag(activity, requestCode, musicId, magicEmoji, shootMode);
    }

    public Intent startCameraActivity(Activity activity, int requestCode, PoiResponse.Poi location, long magicEmoji, int shootMode) {
        return CameraActivity.startCameraWithLocation(activity, requestCode, location, magicEmoji, shootMode);
    }
}
