/*
 * Connects a CameraControlPresenter to the views of an inflated layout. The constructor looks up
 * each control by resource id under source and stores it in the matching field of the presenter,
 * and unbind later drops the presenter and nulls those same fields. Butter Knife's Utils lookups
 * throw IllegalStateException naming the field when a view is missing or, for the typed lookups,
 * of the wrong class, so a layout lacking any of these ids fails at construction rather than
 * later. Construction must come before unbind, and unbind may run only once.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.gifshow.widget.lrc.LyricsView;

public class CameraControlPresenter_ViewBinding implements Unbinder
{
    /**
     * Presenter whose fields are filled; it also serves as the bound-or-cleared flag that unbind
     * checks.
     */
    private CameraControlPresenter target;

    /**
     * Runs the lookups in the order written; if one throws, fields assigned before it keep their
     * views and no binding object is returned to unbind them.
     */
    public CameraControlPresenter_ViewBinding(CameraControlPresenter target, View source)
    {
        this.target = target;

        target.mCloseView = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mCloseView'", ImageView.class);
        target.mCaptureView = Utils.findRequiredViewAsType(source, R.id.capture, "field 'mCaptureView'", CaptureView.class);
        target.mCaptureFinishView = Utils.findRequiredViewAsType(source, R.id.finish, "field 'mCaptureFinishView'", ScaleImageView.class);
        // Untyped lookups such as this one store a plain View, so the field needs no particular
        // subclass.
        target.mSwitchMusicButton = Utils.findRequiredView(source, R.id.m_switch, "field 'mSwitchMusicButton'");
        target.mCameraSwitchView = Utils.findRequiredViewAsType(source, R.id.camera_switch, "field 'mCameraSwitchView'", ScaleImageView.class);
        target.mCameraFlashView = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'mCameraFlashView'", ScaleImageView.class);
        target.mCameraCountdownView = Utils.findRequiredViewAsType(source, R.id.camera_countdown, "field 'mCameraCountdownView'", ScaleImageView.class);
        target.mCameraSpeedView = Utils.findRequiredViewAsType(source, R.id.btn_speed, "field 'mCameraSpeedView'", ScaleImageView.class);
        target.mCameraBeautyView = Utils.findRequiredView(source, R.id.btn_beauty, "field 'mCameraBeautyView'");
        target.mCameraSpeedSelectView = Utils.findRequiredViewAsType(source, R.id.speed_select, "field 'mCameraSpeedSelectView'", ControlSpeedLayout.class);
        target.mCameraMagicFaceView = Utils.findRequiredView(source, R.id.btn_magic_face, "field 'mCameraMagicFaceView'");
        target.mRecodeDeleteView = Utils.findRequiredView(source, R.id.delete_area, "field 'mRecodeDeleteView'");
        // This and the next lookup pass literal integer ids instead of R.id constants; they go
        // through the same required-view check as the others.
        target.mBottomCoverView = Utils.findRequiredView(source, 2131495462, "field 'mBottomCoverView'");
        target.mBtnSpeedView = Utils.findRequiredView(source, 2131494752, "field 'mBtnSpeedView'");
        target.mLyricsDetailView = Utils.findRequiredViewAsType(source, R.id.music_clip_lrc, "field 'mLyricsDetailView'", LyricsView.class);
        target.mAlbumLayout = Utils.findRequiredView(source, R.id.btn_album_layout, "field 'mAlbumLayout'");
        target.mAlbumView = Utils.findRequiredViewAsType(source, R.id.album, "field 'mAlbumView'", KwaiImageView.class);
        target.mTutorialView = Utils.findRequiredViewAsType(source, R.id.camera_tutorial_view, "field 'mTutorialView'", FrameLayout.class);
        target.mSameFrameBtn = Utils.findRequiredView(source, R.id.btn_same_frame, "field 'mSameFrameBtn'");
        target.mSameFrameRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_same_frame_record, "field 'mSameFrameRecordBtn'", ScaleImageView.class);
    }

    @Override
    public void unbind()
    {
        CameraControlPresenter target = this.target;

        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once per binding.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the target first marks the binding spent; the assignments that follow release
        // every view reference so the presenter no longer keeps the view tree reachable through
        // these fields.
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
