/*
 * Result callback for the clip screen started with request code 771. On RESULT_OK it marks the
 * captured picker activity as OK and finishes it; any other result leaves the picker open so the
 * user can choose again.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;

final class VideoPickFragment$3 implements ActivityResultCallback {
    final BaseActivity activity;
    final VideoPickFragment fragment;

    VideoPickFragment$3(VideoPickFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
