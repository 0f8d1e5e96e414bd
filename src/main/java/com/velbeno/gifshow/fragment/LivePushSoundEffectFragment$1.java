/*
 * Handles a tap on a sound-effect item. It records the tapped position as the reverb level, logs
 * the chosen scene name and posts a follow-up task on the fragment's root view.
 */
package com.velbeno.gifshow.fragment;

import android.support.v7.widget.bl;
import android.view.View;

import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.log.StatLogger;

final class LivePushSoundEffectFragment$1 implements ItemClickListener<bl> {
    final LivePushSoundEffectFragment fragment;
    final SoundEffectAdapter soundEffectAdapter;

    LivePushSoundEffectFragment$1(LivePushSoundEffectFragment fragment, SoundEffectAdapter soundEffectAdapter) {
        this.fragment = fragment;
        this.soundEffectAdapter = soundEffectAdapter;
    }

    @Override
    public final void onItemClick(View view, int position, bl holder) {
        this.fragment.reverbLevel = position;
        // The level is written back to the arguments so that onCreateView restores it when the
        // view is rebuilt.
        this.fragment.mArguments.putInt("SelectedReverbLevel", position);
        this.soundEffectAdapter.a.b();
        ReverbItem reverbItem = this.soundEffectAdapter.getItem(position);
        // getItem may return null; in that case neither the log event nor sceneName changes.
        if (reverbItem != null) {
            StatLogger.logEvent(this.fragment.buildSoundEffectUrl(), "scene", "name", this.fragment.getString(reverbItem.nameRes));
            this.fragment.sceneName = this.fragment.getString(reverbItem.nameRes);
        }
        // The follow-up task is posted with a 200 ms delay rather than run inline.
        this.fragment.rootView.postDelayed(new LivePushSoundEffectFragment$1$1(this), 200L);
    }
}
