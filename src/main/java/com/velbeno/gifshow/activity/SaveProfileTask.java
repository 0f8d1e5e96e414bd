/*
 * Pushes the edited profile to the server by comparing the activity's fields with App.entityInfo
 * in four independent steps: intro text, nickname, sex, and the avatar file when avatarChanged is
 * set. Each step has its own try/catch, so a failure logs and shows an error while the later steps
 * still run. Each successful step calls notifyUserInfoChanged, so notification can happen up to
 * four times. Nickname and avatar changes also delete the QR code cache.
 */
package com.velbeno.gifshow.activity;

import android.text.TextUtils;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.http.HttpUtil.ServerException;

final class SaveProfileTask implements Runnable {
	final UserInfoEditActivity activity;

	SaveProfileTask(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!TextUtils.equals(this.activity.mIntroText.getText(),  App.entityInfo.getText())) {
			try {
				StatLogger.logEvent(this.activity.getUrl(), "text");
				App.entityInfo.changeText(this.activity.mIntroText.getText().toString());
				UserInfoEditActivity.notifyUserInfoChanged();
			} catch (Throwable tr) {
				StatLogger.logException("updateusertext", tr);
				ErrorHandler.showError(null, tr);
			}
		}

		if(!TextUtils.equals(this.activity.mNickname.getText(), App.entityInfo.getName())) {
			try {
				StatLogger.logEvent(this.activity.getUrl(), "text");
				App.entityInfo.changeName(this.activity.mNickname.getText().toString());
				UserInfoEditActivity.notifyUserInfoChanged();
				UserInfoEditActivity.deleteQrCodeCache();
			} catch (Throwable tr) {
				StatLogger.logException("updateusertext", tr);
				ErrorHandler.showError(null, tr);
			}
		}

		if (!TextUtils.equals(this.activity.sex, App.entityInfo.getSex())) {
			try {
				StatLogger.logEvent(this.activity.getUrl(), "sex");
				App.entityInfo.changeSex(this.activity.sex);
				UserInfoEditActivity.notifyUserInfoChanged();
			} catch (Throwable tr) {
				StatLogger.logException("updatesex", tr);
				ErrorHandler.showError(null, tr);
			}
		}

		if (this.activity.avatarChanged) {
			try {
				App.entityInfo.changeAvatar(this.activity.avatarFile);
				UserInfoEditActivity.notifyUserInfoChanged();
				UserInfoEditActivity.deleteQrCodeCache();
			} catch (Throwable tr) {
				// A ServerException is still shown to the user but, unlike other failures, is not
				// logged as an exception.
				if (!(tr instanceof ServerException)) {
					StatLogger.logException("updateprofile", tr);
				}

				ErrorHandler.showError(null, tr);
			}
		}
	}
}
