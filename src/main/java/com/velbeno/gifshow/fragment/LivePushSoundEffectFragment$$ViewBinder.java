/*
 * Binds LivePushSoundEffectFragment's three annotated views through ButterKnife. The effect list
 * and the music and voice seek bars are looked up by id in the given root and cast to their field
 * types. findRequiredView fails if any of these ids is absent, and unbind sets the three fields
 * back to null.
 */
package com.velbeno.gifshow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class LivePushSoundEffectFragment$$ViewBinder<T extends LivePushSoundEffectFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        t.mLiveSoundEffectList = (RecyclerView) finder.castView((View) finder.findRequiredView(obj, R.id.wu, "field 'mLiveSoundEffectList'"), R.id.wu, "field 'mLiveSoundEffectList'");
        t.mMusicSeekBar = (SeekBar) finder.castView((View) finder.findRequiredView(obj, R.id.ws, "field 'mMusicSeekBar'"), R.id.ws, "field 'mMusicSeekBar'");
        t.mVoiceSeekBar = (SeekBar) finder.castView((View) finder.findRequiredView(obj, R.id.wq, "field 'mVoiceSeekBar'"), R.id.wq, "field 'mVoiceSeekBar'");
    }

    @Override
    public void unbind(T t) {
        t.mLiveSoundEffectList = null;
        t.mMusicSeekBar = null;
        t.mVoiceSeekBar = null;
    }
}
