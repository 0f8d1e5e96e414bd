/*
 * Waits for an activity result and, only when the result code is RESULT_OK (-1), replays a dialog
 * click on the profile menu listener with the dialog and button index captured at construction.
 */
package com.velbeno.gifshow.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class DialogResultForwarder implements GifshowActivity.ActivityResultListener {
    private final DialogInterface dialog;
    private final ProfileMenuListener listener;
    private final int which;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        ProfileMenuListener profileFragment$3 = this.listener;
        DialogInterface dialogInterface = this.dialog;
        int i3 = this.which;
        // Cancelled or other results drop the click, and the request code and Intent are never
        // read.
        if (i2 == -1) {
            profileFragment$3.onClick(dialogInterface, i3);
        }
    }

    DialogResultForwarder(ProfileMenuListener profileFragment$3, DialogInterface dialogInterface, int i) {
        this.listener = profileFragment$3;
        this.dialog = dialogInterface;
        this.which = i;
    }
}
