package com.velbeno.gifshow.activity.record;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.record.model.CaptureProject;

/**
 * Takes a picture (CameraPlugin.getTakePicIntent, the album's camera cell): hosts a
 * TakePictureFragment, which reads the intent's extras as its arguments.
 */
public class TakePictureActivity extends SingleFragmentActivity {
    /** Set once a control of the screen (the torch) has been worked. */
    boolean interacted;

    public static void start(GifshowActivity activity, CaptureProject.TakePictureType type, String projectId) {
        activity.startActivity(new Intent(activity, TakePictureActivity.class)
            .putExtra(CaptureProject.TAKE_PICTURE_TYPE, type)
            .putExtra("project_id", projectId));
    }

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new TakePictureFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    void markInteraction() {
        interacted = true;
    }

    void logInteraction(String action) {
        StatLogger.logEvent(getUrl(), action);
    }
}
