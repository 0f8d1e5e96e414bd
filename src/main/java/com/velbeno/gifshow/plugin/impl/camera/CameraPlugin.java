/*
 * Declares camera entry points: intents for the camera, the photo picker and picture taking,
 * same-frame downloads from a photo or a draft, and camera launches that carry a time and a type.
 */
package com.velbeno.gifshow.plugin.impl.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;
import com.velbeno.gifshow.record.model.CaptureProject;

public interface CameraPlugin extends PluginAvailability {
    Intent getCameraActivityIntent(Context context);

    Intent getPhotoPickActivityIntent(Context context);

    void goSameFrameDownloader(RxFragmentActivity component, Photo photo);

    void goSameFrameDownloader(RxFragmentActivity component, Photo photo, String extra);

    void goSameFrameDownloaderFromDraft(RxFragmentActivity component, Photo photo, CaptureProject.DraftInfo draftInfo);

    Intent getTakePicIntent(Context context);

    /**
     * The three overloads differ only in the extra value passed along: none, a point of interest,
     * or a string. Each also takes a request code and returns an Intent.
     */
    Intent startCameraActivity(Activity activity, int requestCode, long time, int type);

    Intent startCameraActivity(Activity activity, int requestCode, PoiResponse.Poi poi, long time, int type);

    Intent startCameraActivity(Activity activity, int requestCode, String extra, long time, int type);
}
