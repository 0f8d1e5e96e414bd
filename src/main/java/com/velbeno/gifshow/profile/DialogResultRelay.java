/*
 * Replays a stored dialog click on the profile menu listener once an activity returns RESULT_OK
 * (-1), using the dialog and button index fixed at construction.
 */
package com.velbeno.gifshow.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class DialogResultRelay implements GifshowActivity.ActivityResultListener {
    private final DialogInterface dialog;
    private final ProfileMenuListener listener;
    private final int which;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        ProfileMenuListener profileFragment$3 = this.listener;
        DialogInterface dialogInterface = this.dialog;
        int i3 = this.which;
        // Any other result code, such as a cancel, ends here with no click, and the Intent is
        // ignored.
        if (i2 == -1) {
            profileFragment$3.onClick(dialogInterface, i3);
        }
    }

    DialogResultRelay(ProfileMenuListener profileFragment$3, DialogInterface dialogInterface, int i) {
        this.listener = profileFragment$3;
        this.dialog = dialogInterface;
        this.which = i;
    }
}
