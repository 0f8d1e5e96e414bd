/*
 * Fills the view fields of a CameraGuidePresenter from a layout and clears them again. The
 * constructor resolves each id under source with Butter Knife's required-view lookups, which throw
 * IllegalStateException naming the field if the view is absent or not of the requested class.
 * unbind then forgets the presenter and nulls all thirteen fields, and a second call throws.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.record.view.ScaleImageView;

public class CameraGuidePresenter_ViewBinding implements Unbinder
{
    /**
     * Non-null between construction and the first unbind; null afterwards.
     */
    private CameraGuidePresenter target;

    public CameraGuidePresenter_ViewBinding(CameraGuidePresenter target, View source)
    {
        this.target = target;

        target.mCameraCountdownView = Utils.findRequiredViewAsType(source, R.id.camera_countdown, "field 'mCameraCountdownView'", ScaleImageView.class);
        // The three guide stubs are looked up by literal integer ids and typed as ViewStub. If a
        // stub is later inflated it removes itself from its parent, so the field keeps pointing at
        // the detached stub rather than at the inflated content.
        target.mFilterGuideViewStub = Utils.findRequiredViewAsType(source, 2131495499, "field 'mFilterGuideViewStub'", ViewStub.class);
        target.mGuideUpViewStub = Utils.findRequiredViewAsType(source, 2131495500, "field 'mGuideUpViewStub'", ViewStub.class);
        target.mGuidePinchViewStub = Utils.findRequiredViewAsType(source, 2131495501, "field 'mGuidePinchViewStub'", ViewStub.class);
        // Several ids here, such as capture, camera_countdown and camera_tutorial_view, are also
        // bound by CameraControlPresenter_ViewBinding, so when both run on the same source both
        // presenters hold the same view instances.
        target.mCaptureView = Utils.findRequiredViewAsType(source, R.id.capture, "field 'mCaptureView'", CaptureView.class);
        target.mRecordTapBgView = Utils.findRequiredViewAsType(source, R.id.record_tap_bg, "field 'mRecordTapBgView'", ImageView.class);
        target.mRecordLongPressBgView = Utils.findRequiredViewAsType(source, R.id.record_long_press_bg, "field 'mRecordLongPressBgView'", ImageView.class);
        target.mRecordLongPressAniView = Utils.findRequiredViewAsType(source, R.id.record_long_press_ani, "field 'mRecordLongPressAniView'", ImageView.class);
        target.mCameraTutorialView = Utils.findRequiredViewAsType(source, R.id.camera_tutorial_btn, "field 'mCameraTutorialView'", ScaleImageView.class);
        target.mCameraTutorialNotifyView = Utils.findRequiredViewAsType(source, R.id.camera_tutorial_notify, "field 'mCameraTutorialNotifyView'", ScaleImageView.class);
        target.mTutorailBubbleArrow = Utils.findRequiredViewAsType(source, R.id.tutorial_bubble_arrow, "field 'mTutorailBubbleArrow'", ImageView.class);
        target.mTutorialTipsView = Utils.findRequiredViewAsType(source, R.id.tutorial_tips, "field 'mTutorialTipsView'", TextView.class);
        target.mTutorialView = Utils.findRequiredViewAsType(source, R.id.camera_tutorial_view, "field 'mTutorialView'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        CameraGuidePresenter target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the target before the fields makes any later unbind hit the null check above.
        this.target = null;
        target.mCameraCountdownView = null;
        target.mFilterGuideViewStub = null;
        target.mGuideUpViewStub = null;
        target.mGuidePinchViewStub = null;
        target.mCaptureView = null;
        target.mRecordTapBgView = null;
        target.mRecordLongPressBgView = null;
        target.mRecordLongPressAniView = null;
        target.mCameraTutorialView = null;
        target.mCameraTutorialNotifyView = null;
        target.mTutorailBubbleArrow = null;
        target.mTutorialTipsView = null;
        target.mTutorialView = null;
    }
}
