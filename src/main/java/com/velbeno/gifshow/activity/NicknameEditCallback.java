/*
 * Result callback for the nickname editor. On RESULT_OK with data, it copies the RESULT_TEXT extra
 * into the nickname view; SaveProfileTask later compares that view with the stored name.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Intent;

final class NicknameEditCallback implements ActivityResultCallback {
	final UserInfoEditActivity activity;

	NicknameEditCallback(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			String newName = data.getStringExtra("RESULT_TEXT");
			this.activity.mNickname.setText(newName);
		}
	}
}
