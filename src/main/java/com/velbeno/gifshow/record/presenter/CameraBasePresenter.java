/*
 * Base presenter for the capture screen. When bound with a CaptureProject and its owning
 * NewCameraFragment, it caches several things in protected fields for subclasses: the project's
 * camera controller, that controller's magic and recording-session helpers, the fragment tag and
 * the hosting activity. onBind routes to bindProject, which subclasses override; an override must
 * call super before it reads these fields.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.Intent;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.camerasdk.CameraSdkController;
import com.velbeno.gifshow.camerasdk.MagicController;
import com.velbeno.gifshow.camerasdk.RecordingSession;
import com.velbeno.gifshow.record.NewCameraFragment;
import com.velbeno.gifshow.record.model.CaptureProject;

public class CameraBasePresenter extends Presenter {

    protected CaptureProject captureProject;
    protected GifshowActivity activity;
    protected CameraSdkController camera;
    protected RecordingSession cameraSession;
    protected MagicController cameraController;
    protected String fragmentTag;

    /**
     * Does nothing here; subclasses may override it to react to activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void bindProject(CaptureProject captureProject, Object callerContext) {
        super.onBind(captureProject, callerContext);
        this.captureProject = captureProject;
        camera = this.captureProject.mCamera;
        cameraController = camera.getMagicController();
        cameraSession = camera.getRecordingSession();
        // The caller context must be a NewCameraFragment, or this cast throws ClassCastException
        // after the project and camera fields are already set.
        NewCameraFragment newCameraFragment = (NewCameraFragment) callerContext;
        fragmentTag = newCameraFragment.getTag();
        activity = (GifshowActivity) (newCameraFragment).getActivity();
    }

    @Override
    protected void onBind(Object model, Object callerContext) {
        this.bindProject((CaptureProject) model, callerContext);
    }
}
