/*
 * Layout-change listener on the scroll wrapper that reacts to the form's height changing as the
 * soft keyboard opens and closes. It records the first bottom edge it sees and compares each later
 * bottom against it. On the signup tab it scrolls the lower section into view. On the login tab it
 * hides the 'or' divider and the lower section and scrolls the login panel's bottom into view;
 * when the keyboard closes it shows them again.
 */
package com.velbeno.gifshow.activity.login;

import android.view.View;
import android.widget.RadioButton;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;

final class LoginActivity$11 implements View.OnLayoutChangeListener {
    /**
     * Bottom edge from the first layout pass, where zero means not recorded yet. Once it holds a
     * nonzero value it never changes, so it serves as the keyboard-closed reference.
     */
    public int lastBottom;
    final LoginActivity activity;

    LoginActivity$11(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.lastBottom == 0) {
            this.lastBottom = bottom;
        }
        // A smaller bottom than the first layout means the soft keyboard is shown
        if (bottom != oldBottom) {
            // Radio xd checked means the signup panel is showing and xe the login panel, matching
            // how onCheckedChanged switches them.
            if (((RadioButton) this.activity.findViewById(R.id.xd)).isChecked()) {
                // With an empty signup name the lower section is shown again. A non-empty name
                // leaves scrollTarget as the signup watcher last set it.
                if (StringUtils.isEmpty(StringUtils.getText(this.activity.mSignupNameEt).toString())) {
                    this.activity.scrollTarget.setVisibility(0);
                }
                if (bottom < this.lastBottom) {
                    this.activity.scrollToFocusedInput();
                }
            } else if (((RadioButton) this.activity.findViewById(R.id.xe)).isChecked()) {
                if (bottom < this.lastBottom) {
                    DisplayUtils.setVisibility(this.activity.mLoginOrLayout, 4, false);
                    this.activity.scrollTarget.setVisibility(4);
                    // This is the same arithmetic as scrollToFocusedInput, but aimed at the login
                    // panel. For example, a wrapper 800 high with the panel's bottom at 700 in a
                    // parent whose top is 300 gives maxY 1000; from scrollY 0 it scrolls to 200,
                    // posted 100 ms later instead of inside the layout callback.
                    LoginActivity activity = this.activity;
                    int scrollViewHeight = activity.mAdjustWrapper.getHeight();
                    View scrollTarget = activity.loginPanel;
                    View parent = (View) activity.loginPanel.getParent();
                    int target = scrollTarget.getBottom();
                    int maxY = parent.getTop() + target;
                    if (scrollViewHeight < maxY) {
                        activity.mAdjustWrapper.postDelayed(new LoginActivity$14(activity, (activity.mAdjustWrapper.getScrollY() + maxY) - scrollViewHeight), 100);
                    }
                } else {
                    // The bottom changed without being below the recorded reference, so the
                    // divider and lower section are shown again.
                    DisplayUtils.setVisibility(this.activity.mLoginOrLayout, 0, false);
                    this.activity.scrollTarget.setVisibility(0);
                }
            }
        }
    }
}
