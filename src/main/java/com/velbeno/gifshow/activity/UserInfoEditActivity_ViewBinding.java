/*
 * Binds the user-info edit screen's views and click handlers to an activity in ButterKnife's
 * generated-binding style. The constructor looks up each required view by id, assigns it to the
 * activity's fields, then wires four buttons to activity methods through debouncing click
 * listeners, keeping those button views so unbind can detach them. A missing or wrongly typed view
 * makes the constructor throw, with the description string naming the field or method. unbind
 * clears fields and listeners and may run only once; a second call throws.
 */
package com.velbeno.gifshow.activity;

import com.kwai.mercury.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.EmojiEditText;
import com.velbeno.gifshow.widget.EmojiTextView;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also marks the bindings as cleared.
     */
    private UserInfoEditActivity target;
    /**
     * The four button views are kept only so unbind can remove their listeners.
     */
    private View birthdayButton;
    private View addressButton;
    private View genderButton;
    private View nicknameButton;

    public UserInfoEditActivity_ViewBinding(UserInfoEditActivity targetActivity, View sourceView) {
        this.target = targetActivity;
        // The description string is what the error names when the view is missing or of the wrong
        // type.
        targetActivity.mNickname = Utils.findRequiredViewAsType(sourceView, R.id.nickname_text, "field 'mNickname'", EmojiTextView.class);
        targetActivity.mGenderIcon = Utils.findRequiredViewAsType(sourceView, R.id.change_gender_icon, "field 'mGenderIcon'", ImageView.class);
        targetActivity.mGenderTv = Utils.findRequiredViewAsType(sourceView, R.id.change_gender_text, "field 'mGenderTv'", TextView.class);
        targetActivity.mUserId = Utils.findRequiredViewAsType(sourceView, R.id.user_id, "field 'mUserId'", TextView.class);
        targetActivity.mIntroText = Utils.findRequiredViewAsType(sourceView, R.id.intro_text, "field 'mIntroText'", EmojiEditText.class);
        targetActivity.mAddressText = Utils.findRequiredViewAsType(sourceView, R.id.address_text, "field 'mAddressText'", TextView.class);
        targetActivity.mBirthdayText = Utils.findRequiredViewAsType(sourceView, R.id.birthday_text, "field 'mBirthdayText'", EmojiTextView.class);
        targetActivity.mChangeUserInfo = Utils.findRequiredViewAsType(sourceView, R.id.change_user_info_submit, "field 'mChangeUserInfo'", Button.class);
        targetActivity.mIdText = Utils.findRequiredViewAsType(sourceView, R.id.edit_user_id_text, "field 'mIdText'", TextView.class);
        View addressButton = Utils.findRequiredView(sourceView, R.id.address_button, "method 'showAddressDialog'");
        this.addressButton = addressButton;
        // The debouncing listener ignores further clicks until its re-enable post runs on the main
        // thread, so a double tap opens one dialog.
        addressButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                targetActivity.showAddressDialog();
            }
        });
        View birthdayButton = Utils.findRequiredView(sourceView, R.id.birthday_button, "method 'showDatePickerDialog'");
        this.birthdayButton = birthdayButton;
        birthdayButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                targetActivity.showDatePickerDialog();
            }
        });
        View genderButton = Utils.findRequiredView(sourceView, R.id.change_gender_button, "method 'changeSex'");
        this.genderButton = genderButton;
        genderButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                targetActivity.changeSex();
            }
        });
        View nicknameButton = Utils.findRequiredView(sourceView, R.id.nickname_button, "method 'changeNickName'");
        this.nicknameButton = nicknameButton;
        nicknameButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                targetActivity.changeNickName();
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoEditActivity target = this.target;
        if (target == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so the guard above trips on any later call.
        this.target = null;
        target.mNickname = null;
        target.mGenderIcon = null;
        target.mGenderTv = null;
        target.mUserId = null;
        target.mIntroText = null;
        target.mAddressText = null;
        target.mBirthdayText = null;
        target.mChangeUserInfo = null;
        target.mIdText = null;
        // Removing the listeners drops their captured reference to the activity from the button
        // views.
        this.addressButton.setOnClickListener(null);
        this.addressButton = null;
        this.birthdayButton.setOnClickListener(null);
        this.birthdayButton = null;
        this.genderButton.setOnClickListener(null);
        this.genderButton = null;
        this.nicknameButton.setOnClickListener(null);
        this.nicknameButton = null;
    }
}
