/*
 * Lyrics toggle handler. When lyrics are selected, a click flips the lyrics view between VISIBLE
 * and GONE, mirrors that on the lyrics button's selected flag, stores the choice per music type in
 * AppPreferences and logs a stat event with the music id.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;

final class CameraFragment$9 implements View.OnClickListener {
    final CameraFragment fragment;

    CameraFragment$9(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // With no lyrics selected the click does nothing at all, including no preference write and
        // no log.
        if (this.fragment.selectedLyrics != null) {
            // The activity's URL is the first argument of both StatLogger events below.
            String str = ((BaseActivity) this.fragment.i()).getUrl();
            if (this.fragment.mLrcView.getVisibility() == View.VISIBLE) {
                this.fragment.mLrcView.setVisibility(View.GONE);
                this.fragment.mLyricsLayout.setSelected(false);
                AppPreferences.setLyricsButtonDisplayed(false, this.fragment.selectedMusic.mType);
                StatLogger.logEvent(str, "cancel_record_lyrics", "id", this.fragment.selectedMusic.mId);
            } else {
                // The explicit GONE check means an INVISIBLE lyrics view matches neither branch,
                // so the click has no effect.
                if (this.fragment.mLrcView.getVisibility() == View.GONE) {
                    this.fragment.mLrcView.setVisibility(View.VISIBLE);
                    this.fragment.mLyricsLayout.setSelected(true);
                    AppPreferences.setLyricsButtonDisplayed(true, this.fragment.selectedMusic.mType);
                    StatLogger.logEvent(str, "record_lyrics", "id", this.fragment.selectedMusic.mId);
                }
            }
        }
    }
}
