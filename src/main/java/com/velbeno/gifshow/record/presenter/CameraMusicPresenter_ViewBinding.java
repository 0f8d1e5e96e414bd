/*
 * Fills CameraMusicPresenter's seven view fields from the source view when constructed, covering
 * the capture view, lyrics views, music switch, title, speed selector and tutorial frame. unbind
 * nulls them again. No listeners are attached, so unbinding only clears fields.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.widget.lrc.LyricsView;

public class CameraMusicPresenter_ViewBinding implements Unbinder {
    private CameraMusicPresenter target;

    public CameraMusicPresenter_ViewBinding(CameraMusicPresenter target, View source) {
        this.target = target;
        target.mCaptureView = Utils.findRequiredViewAsType(source, R.id.capture, "field 'mCaptureView'", CaptureView.class);
        // Looked up as a plain View, while the lyrics detail below is type-checked as LyricsView.
        target.mLyricsView = Utils.findRequiredView(source, R.id.music_lyrics_layout, "field 'mLyricsView'");
        target.mLyricsDetailView = Utils.findRequiredViewAsType(source, R.id.music_clip_lrc, "field 'mLyricsDetailView'", LyricsView.class);
        target.mSwitchMusicButton = Utils.findRequiredView(source, R.id.m_switch, "field 'mSwitchMusicButton'");
        target.mMusicTitleView = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'mMusicTitleView'", TextView.class);
        target.mCameraSpeedSelectView = Utils.findRequiredViewAsType(source, R.id.speed_select, "field 'mCameraSpeedSelectView'", ControlSpeedLayout.class);
        target.mTutorialView = Utils.findRequiredViewAsType(source, R.id.camera_tutorial_view, "field 'mTutorialView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CameraMusicPresenter target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCaptureView = null;
        target.mLyricsView = null;
        target.mLyricsDetailView = null;
        target.mSwitchMusicButton = null;
        target.mMusicTitleView = null;
        target.mCameraSpeedSelectView = null;
        target.mTutorialView = null;
    }
}
