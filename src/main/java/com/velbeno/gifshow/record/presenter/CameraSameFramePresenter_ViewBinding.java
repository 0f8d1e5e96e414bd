/*
 * ButterKnife view binding for CameraSameFramePresenter. The constructor finds five views by id
 * under the given root and assigns them to the presenter's fields, failing through ButterKnife's
 * required-view lookup if one is missing or of the wrong type. unbind clears those fields and its
 * own target, so it works once; a second call throws IllegalStateException.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.record.view.ScaleImageView;

public class CameraSameFramePresenter_ViewBinding implements Unbinder {

    private CameraSameFramePresenter target;

    public CameraSameFramePresenter_ViewBinding(CameraSameFramePresenter presenter, View view) {
        this.target = presenter;

        presenter.mSameFrameBtn = Utils.findRequiredViewAsType(view, R.id.btn_same_frame, "field 'mSameFrameBtn'", ScaleImageView.class);
        presenter.mPreview = Utils.findRequiredViewAsType(view, R.id.preview, "field 'mPreview'", CameraView.class);
        presenter.mVideoControlBtn = Utils.findRequiredViewAsType(view, R.id.same_frame_video_control, "field 'mVideoControlBtn'", ImageView.class);
        presenter.mRecordBtn = Utils.findRequiredViewAsType(view, R.id.btn_same_frame_record, "field 'mRecordBtn'", ScaleImageView.class);
        presenter.mLastFrame = Utils.findRequiredView(view, R.id.same_frame_last_frame, "field 'mLastFrame'");
    }

    @Override
    public void unbind() {
        CameraSameFramePresenter presenter = this.target;
        if (presenter == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that any later unbind hits the check above.
        this.target = null;

        presenter.mSameFrameBtn = null;
        presenter.mPreview = null;
        presenter.mVideoControlBtn = null;
        presenter.mRecordBtn = null;
        presenter.mLastFrame = null;
    }
}
