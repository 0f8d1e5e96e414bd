/*
 * Reports how a download ended through TagMusicHeaderView.reportDownloadStat, passing the header's
 * musicId and the milliseconds since startTime. Success logs result 1; failure first shows a
 * toast, then logs result 3 with the stack trace, or an empty message for a null throwable.
 */
package com.velbeno.gifshow.tag.view;

import android.os.SystemClock;
import android.util.Log;

import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.video.proxy.ProxyTask;
import com.velbeno.video.proxy.tools.DownloadListener2;

public final class TagMusicHeaderView$3 extends DownloadListener2 {
	final TagMusicHeaderView headerView;
	/**
	 * An elapsedRealtime reading, because both callbacks subtract it from that same clock.
	 */
	final long startTime;

	public TagMusicHeaderView$3(TagMusicHeaderView this$0, long startTime) {
		this.headerView = this$0;
		this.startTime = startTime;
	}

	@Override
	public final void onComplete(ProxyTask task) {
		TagMusicHeaderView.reportDownloadStat(task, 1,
				SystemClock.elapsedRealtime() - this.startTime, this.headerView.musicId, "");
	}

	@Override
	public final void onError(Throwable throwable,
			ProxyTask task) {
		ToastUtil.alert(this.headerView.getResources().getString(2131165599));
		TagMusicHeaderView
				.reportDownloadStat(
						task,
						3,
						SystemClock.elapsedRealtime()
								- this.startTime,
						this.headerView.musicId,
						throwable == null ? ""
								: Log.getStackTraceString(throwable));
	}
}
