package com.velbeno.gifshow.dialog;

import android.support.v4.app.h;

import com.velbeno.gifshow.activity.GifshowActivity;

public final class DialogHelper {

    public static void showDialog(GifshowActivity activity, h dialogFragment) {
        // Does nothing for a null or finishing activity, with no error.
        if (activity != null && !activity.isFinishing()) {
            dialogFragment.a(activity.e(), dialogFragment.H);
        }
    }
}
