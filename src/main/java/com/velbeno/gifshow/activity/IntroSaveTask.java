/*
 * Background task that saves the intro text passed as its first argument. doInBackground calls
 * saveIntroText, and onPostExecute announces a user-info change when that returns true.
 */
package com.velbeno.gifshow.activity;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ProgressTask;

final class IntroSaveTask extends ProgressTask {
	final UserInfoEditActivity activity;

	IntroSaveTask(UserInfoEditActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.saveIntroText((String[])params);
	}

	@Override
	public final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		// saveIntroText returns a literal true or false on every path, so this unboxing never sees
		// null.
		if ((boolean) (Boolean) result) {
			UserInfoEditActivity.notifyUserInfoChanged();
		}
	}

	private Boolean saveIntroText(String... args) {
		try {
			// A null argument or text equal to the stored description skips the update but still
			// returns true. Listeners are then notified anyway.
			if (args[0] != null && !args[0].equals(App.entityInfo.description)) {
				StatLogger.logEvent(this.activity.getUrl(), "text");
				App.entityInfo.updateUserText(args[0]);
			}

			return true;
		} catch (Throwable e) {
			StatLogger.logException("updateusertext", e);
			this.showError(e);
			return false;
		}
	}
}
