/*
 * Shows a dialog fragment through the activity's support fragment manager, doing nothing when the
 * activity is null or already finishing.
 */
package com.velbeno.gifshow.dialog;

import android.support.v4.app.DialogFragment;

import com.velbeno.gifshow.activity.GifshowActivity;

public final class DialogHelper {

    public static void showDialog(GifshowActivity activity, DialogFragment dialogFragment) {
        if (activity != null && !activity.isFinishing()) {
            dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.getTag());
        }
    }
}
