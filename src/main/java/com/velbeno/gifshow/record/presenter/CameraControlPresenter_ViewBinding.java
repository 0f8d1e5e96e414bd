package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.gifshow.widget.lrc.LyricsView;

/**
 * Binds the views of CameraControlPresenter from one source view and nulls them again in unbind;
 * each instance serves a single bind/unbind cycle.
 */
public class CameraControlPresenter_ViewBinding implements Unbinder
{
    private CameraControlPresenter target;

    public CameraControlPresenter_ViewBinding(CameraControlPresenter target, View source)
    {
        this.target = target;

        // Every lookup is required: if source lacks the id, or the view is not of the given class,
        // ButterKnife throws here, naming the quoted field.
        target.mCloseView = Utils.findRequiredViewAsType(source, 2131495469, "field 'mCloseView'", ImageView.class);
        target.mCaptureView = Utils.findRequiredViewAsType(source, 2131495482, "field 'mCaptureView'", CaptureView.class);
        target.mCaptureFinishView = Utils.findRequiredViewAsType(source, 2131495488, "field 'mCaptureFinishView'", ScaleImageView.class);
        // findRequiredView only checks presence; the field receives a plain View with no type
        // check.
        target.mSwitchMusicButton = Utils.findRequiredView(source, 2131495489, "field 'mSwitchMusicButton'");
        target.mCameraSwitchView = Utils.findRequiredViewAsType(source, 2131495470, "field 'mCameraSwitchView'", ScaleImageView.class);
        target.mCameraFlashView = Utils.findRequiredViewAsType(source, 2131495471, "field 'mCameraFlashView'", ScaleImageView.class);
        target.mCameraCountdownView = Utils.findRequiredViewAsType(source, 2131495477, "field 'mCameraCountdownView'", ScaleImageView.class);
        target.mCameraSpeedView = Utils.findRequiredViewAsType(source, 2131495478, "field 'mCameraSpeedView'", ScaleImageView.class);
        target.mCameraBeautyView = Utils.findRequiredView(source, 2131495486, "field 'mCameraBeautyView'");
        target.mCameraSpeedSelectView = Utils.findRequiredViewAsType(source, 2131495480, "field 'mCameraSpeedSelectView'", ControlSpeedLayout.class);
        target.mCameraMagicFaceView = Utils.findRequiredView(source, 2131495485, "field 'mCameraMagicFaceView'");
        target.mRecodeDeleteView = Utils.findRequiredView(source, 2131495492, "field 'mRecodeDeleteView'");
        target.mBottomCoverView = Utils.findRequiredView(source, 2131495462, "field 'mBottomCoverView'");
        target.mBtnSpeedView = Utils.findRequiredView(source, 2131494752, "field 'mBtnSpeedView'");
        target.mLyricsDetailView = Utils.findRequiredViewAsType(source, 2131495428, "field 'mLyricsDetailView'", LyricsView.class);
        target.mAlbumLayout = Utils.findRequiredView(source, 2131495490, "field 'mAlbumLayout'");
        target.mAlbumView = Utils.findRequiredViewAsType(source, 2131495495, "field 'mAlbumView'", KwaiImageView.class);
        target.mTutorialView = Utils.findRequiredViewAsType(source, 2131495472, "field 'mTutorialView'", FrameLayout.class);
        target.mSameFrameBtn = Utils.findRequiredView(source, 2131495491, "field 'mSameFrameBtn'");
        target.mSameFrameRecordBtn = Utils.findRequiredViewAsType(source, 2131495479, "field 'mSameFrameRecordBtn'", ScaleImageView.class);
    }

    /**
     * Clears every field so the presenter holds no views after unbinding.
     */
    @Override
    public void unbind()
    {
        CameraControlPresenter target = this.target;

        // A second unbind throws instead of silently doing nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is dropped before the fields are cleared, so any later call hits the check
        // above.
        this.target = null;
        target.mCloseView = null;
        target.mCaptureView = null;
        target.mCaptureFinishView = null;
        target.mSwitchMusicButton = null;
        target.mCameraSwitchView = null;
        target.mCameraFlashView = null;
        target.mCameraCountdownView = null;
        target.mCameraSpeedView = null;
        target.mCameraBeautyView = null;
        target.mCameraSpeedSelectView = null;
        target.mCameraMagicFaceView = null;
        target.mRecodeDeleteView = null;
        target.mBottomCoverView = null;
        target.mBtnSpeedView = null;
        target.mLyricsDetailView = null;
        target.mAlbumLayout = null;
        target.mAlbumView = null;
        target.mTutorialView = null;
        target.mSameFrameBtn = null;
        target.mSameFrameRecordBtn = null;
    }
}
