/*
 * A bottom sheet for a live push's sound settings: a list of reverb effects plus music and voice
 * volume seek bars. The arguments bundle carries the state: onCreateView reads the reverb level
 * and the starting volumes from it, and the item click listener writes a new level back. The root
 * view is inflated and bound only once. On each view re-creation it is reused, while the
 * decoration, adapter and listeners are set again.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;

public class LivePushSoundEffectFragment extends BottomSheetFragment {
    private ImageSize effectAdapter;
    private float initMusicVolume;
    private float initVoiceVolume;
    @Bind(R.id.wu)
    RecyclerView mLiveSoundEffectList;
    @Bind(R.id.ws)
    SeekBar mMusicSeekBar;
    @Bind(R.id.wq)
    SeekBar mVoiceSeekBar;
    int reverbLevel;
    private SpacingItemDecoration spacingDecoration;
    /**
     * Kept across onCreateView calls so that the inflated and bound views survive re-creation.
     */
    View rootView;
    String sceneName;

    /**
     * Starts with an empty bundle so that mArguments exists before any setArguments call merges
     * into it.
     */
    public LivePushSoundEffectFragment() {
        super.setArguments(new Bundle());
    }

    /**
     * Merges rather than replaces: keys from the new bundle overwrite existing ones, and all other
     * keys, such as SelectedReverbLevel, are kept.
     */
    @Override
    public final void setArguments(Bundle bundle) {
        this.mArguments.putAll(bundle);
    }

    final String buildSoundEffectUrl() {
        return String.format("ks://live_sound_effect/%s/%s", new Object[]{App.entityInfo.getId(), this.mArguments.getString("LiveStreamId")});
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Missing keys read as 0 and 0.0f, so an unset volume puts its bar at 0.
        this.reverbLevel = this.mArguments.getInt("SelectedReverbLevel");
        this.initMusicVolume = this.mArguments.getFloat("InitMusicVolume");
        this.initVoiceVolume = this.mArguments.getFloat("InitVoiceVolume");
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.ez, viewGroup, false);
            ButterKnife.bind(this, this.rootView);
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        this.mLiveSoundEffectList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        SoundEffectAdapter soundEffectAdapter = new SoundEffectAdapter(this);
        // Spread the 50dp effect items evenly across the screen width.
        if (this.spacingDecoration != null) {
            // Removing the old decoration stops repeated calls from adding the spacing twice.
            this.mLiveSoundEffectList.removeItemDecoration(this.spacingDecoration);
        }
        // The spacing is computed in integer pixels. For example, a 1080 px screen with 5 items
        // and 50dp = 150 px gives (1080 - 750) / 6 = 55 px gaps.
        this.spacingDecoration = new SpacingItemDecoration((DisplayUtils.getScreenWidth(getActivity()) - (soundEffectAdapter.getItemCount() * DisplayUtils.dip2px(50.0f))) / (soundEffectAdapter.getItemCount() + 1));
        this.mLiveSoundEffectList.addItemDecoration(this.spacingDecoration);
        soundEffectAdapter.itemClickListener = new LivePushSoundEffectFragment$1(this, soundEffectAdapter);
        this.mLiveSoundEffectList.setAdapter(soundEffectAdapter);
        // The listeners are attached before setProgress, so a changed starting value also reaches
        // refreshSeekBars.
        this.mMusicSeekBar.setOnSeekBarChangeListener(new LivePushSoundEffectFragment$2(this));
        // The volume fraction is scaled to the bar's max and truncated; for example, 0.5 with max
        // 100 gives 50.
        this.mMusicSeekBar.setProgress((int) (this.initMusicVolume * ((float) this.mMusicSeekBar.getMax())));
        this.mVoiceSeekBar.setOnSeekBarChangeListener(new LivePushSoundEffectFragment$3(this));
        this.mVoiceSeekBar.setProgress((int) (this.initVoiceVolume * ((float) this.mVoiceSeekBar.getMax())));
        return this.rootView;
    }

    final void refreshSeekBars() {
        this.mMusicSeekBar.getProgress();
        this.mVoiceSeekBar.getProgress();
        if (this.effectAdapter != null) {
            this.mMusicSeekBar.getMax();
            this.mVoiceSeekBar.getMax();
        }
    }
}
