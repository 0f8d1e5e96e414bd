/*
 * Binds the camera fragment's views by resource id and attaches its click handlers, using the
 * Butter Knife Finder to look each view up in the source. bind fills thirteen view fields on the
 * target, then sets a click listener on each of eight views; listeners such as
 * CameraFragment$$ViewBinder$2 hold the target and call one fragment method. unbind reverses only
 * the field half. bind must run before any code reads these fields, and after unbind they stay
 * null until bind runs again.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.lrc.LyricsView;
import com.velbeno.widget.ForegroundImageView;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is findRequiredView, which throws with the given field or method description
     * when the id is absent, so binding stops at the first missing view and fields assigned before
     * it stay set.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mLyricsLayout = (View) finder.findRequiredView(source, R.id.i1, "field 'mLyricsLayout'");
        target.mLyricsBtn = (View) finder.findRequiredView(source, R.id.i2, "field 'mLyricsBtn'");
        target.mFastForwardLayout = (View) finder.findRequiredView(source, R.id.i3, "field 'mFastForwardLayout'");
        target.mFastForwardBtn = (View) finder.findRequiredView(source, R.id.i4, "field 'mFastForwardBtn'");
        target.mSwitchMusicButton = (View) finder.findRequiredView(source, R.id.ix, "field 'mSwitchMusicButton'");
        target.mRecordButton = (View) finder.findRequiredView(source, R.id.ig, "field 'mRecordButton'");
        // castView checks the found view against the field's type and reports a mismatch with the
        // same id and description; plain View fields above skip this step.
        target.mLrcView = (LyricsView) finder.castView((View) finder.findRequiredView(source, R.id.hw, "field 'mLrcView'"), R.id.hw, "field 'mLrcView'");
        target.mMusicTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.i5, "field 'mMusicTitleView'"), R.id.i5, "field 'mMusicTitleView'");
        target.mRecordButtonOverlay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ih, "field 'mRecordButtonOverlay'"), R.id.ih, "field 'mRecordButtonOverlay'");
        target.mCameraFlashView = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.is, "field 'mCameraFlashView'"), R.id.is, "field 'mCameraFlashView'");
        // CameraFragment$1 copies a checked change onto mCameraFlashIconView, so this field must
        // be bound before that listener fires.
        target.mCameraFlashIconView = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.it, "field 'mCameraFlashIconView'"), R.id.it, "field 'mCameraFlashIconView'");
        target.mPreviewImage = (ForegroundImageView) finder.castView((View) finder.findRequiredView(source, R.id.ht, "field 'mPreviewImage'"), R.id.ht, "field 'mPreviewImage'");
        target.mBlurPreviewImage = (ForegroundImageView) finder.castView((View) finder.findRequiredView(source, R.id.hu, "field 'mBlurPreviewImage'"), R.id.hu, "field 'mBlurPreviewImage'");
        ((View) finder.findRequiredView(source, R.id.i0, "method 'back'")).setOnClickListener(new CameraFragment$$ViewBinder$1(this, target));
        ((View) finder.findRequiredView(source, R.id.ic, "method 'onStopRecordBtnClick'")).setOnClickListener(new CameraFragment$$ViewBinder$2(this, target));
        ((View) finder.findRequiredView(source, R.id.ie, "method 'onMagicEmojiBtnClick'")).setOnClickListener(new CameraFragment$$ViewBinder$3(this, target));
        ((View) finder.findRequiredView(source, R.id.ii, "method 'onFinishRecordBtnClick'")).setOnClickListener(new CameraFragment$$ViewBinder$4(this, target));
        ((View) finder.findRequiredView(source, R.id.iu, "method 'switchCamera'")).setOnClickListener(new CameraFragment$$ViewBinder$5(this, target));
        ((View) finder.findRequiredView(source, R.id.iv, "method 'switchCamera'")).setOnClickListener(new CameraFragment$$ViewBinder$6(this, target));
        ((View) finder.findRequiredView(source, R.id.iy, "method 'completeMagicEmoji'")).setOnClickListener(new CameraFragment$$ViewBinder$7(this, target));
        ((View) finder.findRequiredView(source, R.id.iz, "method 'completeMagicEmoji'")).setOnClickListener(new CameraFragment$$ViewBinder$8(this, target));
    }

    /**
     * Clears only the thirteen view fields so the fragment stops holding the views; the click
     * listeners keep their own reference to the target and stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mLyricsLayout = null;
        target.mLyricsBtn = null;
        target.mFastForwardLayout = null;
        target.mFastForwardBtn = null;
        target.mSwitchMusicButton = null;
        target.mRecordButton = null;
        target.mLrcView = null;
        target.mMusicTitleView = null;
        target.mRecordButtonOverlay = null;
        target.mCameraFlashView = null;
        target.mCameraFlashIconView = null;
        target.mPreviewImage = null;
        target.mBlurPreviewImage = null;
    }
}
