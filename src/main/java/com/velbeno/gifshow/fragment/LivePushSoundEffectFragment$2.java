/*
 * Listens to the music seek bar. Every progress change calls refreshSeekBars on the fragment, and
 * releasing the thumb logs the final progress under the key background against the fragment's
 * sound-effect URL.
 */
package com.velbeno.gifshow.fragment;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.log.StatLogger;

final class LivePushSoundEffectFragment$2 implements SeekBar.OnSeekBarChangeListener {
    final LivePushSoundEffectFragment fragment;

    LivePushSoundEffectFragment$2(LivePushSoundEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fragment.refreshSeekBars();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        // The event is logged only on release, so one drag yields a single event rather than one
        // per step.
        StatLogger.logEvent(this.fragment.buildSoundEffectUrl(), "background", "value", Integer.valueOf(seekBar.getProgress()));
    }
}
