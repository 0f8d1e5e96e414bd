/*
 * Text watcher on the signup name field. It shows the clear and submit buttons while the field has
 * text, and it manages the divider and lower section around pendingAccount.
 */
package com.velbeno.gifshow.activity.login;

import android.text.Editable;
import android.view.View;

import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.SimpleTextWatcher;

final class LoginActivity$8 extends SimpleTextWatcher {
    final LoginActivity activity;

    LoginActivity$8(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void afterTextChanged(Editable s) {
        int i = 8;
        // Empty text resets pendingAccount and removes both buttons. The divider shows only if the
        // signup platform row still has a showable child: a count of 0 leaves it gone (8), and 1
        // or more makes it visible (0).
        if (s == null || StringUtils.isEmpty(s.toString())) {
            this.activity.pendingAccount = null;
            DisplayUtils.setVisibility(this.activity.signupClearButton, 8, false);
            DisplayUtils.setVisibility(this.activity.signupSubmitButton, 8, false);
            View dividerLayout = this.activity.signupDividerLayout;
            if (this.activity.signupPlatformLayout.getCanVisibleChildCount() > 0) {
                i = 0;
            }
            DisplayUtils.setVisibility(dividerLayout, i, false);
            DisplayUtils.setVisibility(this.activity.scrollTarget, 0, true);
            return;
        }
        DisplayUtils.setVisibility(this.activity.signupClearButton, 0, true);
        DisplayUtils.setVisibility(this.activity.signupSubmitButton, 0, true);
        // Text that differs from pendingAccount clears it and hides the divider and lower section.
        // Text equal to pendingAccount leaves them as they are.
        if (this.activity.pendingAccount == null || !this.activity.pendingAccount.equals(s.toString())) {
            this.activity.pendingAccount = null;
            DisplayUtils.setVisibility(this.activity.signupDividerLayout, 8, false);
            DisplayUtils.setVisibility(this.activity.scrollTarget, 8, false);
        }
    }
}
