/*
 * Handles the result of the friend picker that ReminderFragment.onRightButtonClick starts. On an
 * OK result it parses the "RESULTDATA" extra as a JSON array of users, opens MessageActivity for
 * the first user and logs a "message" action against the fragment's current URL.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.MessageActivity;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.log.StatLogger;

import java.util.List;

import org.json.JSONException;

final class ReminderFragment$1 implements ActivityResultCallback {
 	@Override
 	public final void onResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			String selectedPeople = data.getStringExtra("RESULTDATA");
			List<QUser> userList = null;
			
			// A JSON parse failure prints the stack trace and returns, so nothing is opened.
			try {
				userList = QUser.fromJSONArray(selectedPeople);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
			// An empty selection opens nothing; with several users, only the first is used.
			if (userList.size() > 0) {
				Intent intent = new Intent(fragment.getActivity(), MessageActivity.class);
				intent.putExtra("user", userList.get(0).toJSON().toString());
				
				fragment.startActivity(intent);
				StatLogger.logAction(fragment.getUrl(), "message");
			}
		}
	}
 	
 	final ReminderFragment fragment;
	
	ReminderFragment$1(ReminderFragment frag) {
		fragment = frag;
	}
	
}
