/*
 * Result callback for PreviewActivity after a slideshow launch with request code 770. While the
 * fragment is attached it resets AppPreferences whatever the result, and on RESULT_OK it also sets
 * OK on the picker and closes it.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.util.AppPreferences;

final class VideoPickFragment$4 implements ActivityResultCallback {
    final VideoPickFragment fragment;

    VideoPickFragment$4(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        // A detached fragment has no activity, so the callback then does nothing at all, not even
        // the reset.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            AppPreferences.reset();
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
