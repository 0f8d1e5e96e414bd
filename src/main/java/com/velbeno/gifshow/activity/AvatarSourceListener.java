/*
 * Handles a tap in the avatar source list. Position 0 starts the system camera capture with the
 * activity's avatar file as output, and position 1 opens the in-app media selector. Both are
 * started for a result, which comes back to the activity under request code 256 or 257.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;

final class AvatarSourceListener implements AdapterView.OnItemClickListener {
	final UserInfoEditActivity activity;

	AvatarSourceListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Any position other than 0 or 1 falls through the switch and does nothing.
		switch (position) {
			case 0:
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				// The old avatar file is deleted before the camera is given the same path as its
				// output.
				this.activity.avatarFile.delete();
				i.putExtra("output", Uri.fromFile(this.activity.avatarFile));
				this.activity.startActivityForResult(i, 256);
				break;

			case 1:
				Intent imagePickerIntent = new Intent(this.activity, MediaSelectorActivity.class);
				imagePickerIntent.putExtra("MODE", 1);
				imagePickerIntent.putExtra("TITLE", this.activity.getResources().getString(R.string.r4));
				this.activity.startActivityForResult(imagePickerIntent, 257);
				break;
		}
	}
}
