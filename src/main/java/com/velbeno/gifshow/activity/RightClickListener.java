/*
 * Save button handler. It queues a SaveProfileTask on the shared executor and finishes the
 * activity straight away, without waiting for the task.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.util.ExecutorHolder;

final class RightClickListener implements View.OnClickListener {
	final UserInfoEditActivity activity;

	RightClickListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		ExecutorHolder.EXECUTOR.submit(new SaveProfileTask(this.activity));
		activity.finish();
	}
}
