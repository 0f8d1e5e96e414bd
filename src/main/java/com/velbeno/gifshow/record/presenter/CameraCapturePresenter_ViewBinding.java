/*
 * Wires CameraCapturePresenter to its layout with ButterKnife. The constructor looks up each
 * required view by id under the source view, casts it to the field's type and stores it in the
 * presenter. It also hooks debounced click handlers on the finish and delete-area views and a
 * long-click handler on the delete area. Those two views are kept in fields so that unbind, which
 * must follow the constructor and may run only once, can detach their listeners after clearing
 * every presenter view field.
 */
package com.velbeno.gifshow.record.presenter;

import com.kwai.mercury.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.record.blink.BlinkView;
import com.velbeno.gifshow.record.blink.ProgressView;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.record.view.ScaleImageView;

public class CameraCapturePresenter_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
     */
    private CameraCapturePresenter presenter;
    /**
     * Kept only so unbind can detach the click listener set on it.
     */
    private View finishView;
    private View deleteAreaView;

    public CameraCapturePresenter_ViewBinding(final com.velbeno.gifshow.record.presenter.CameraCapturePresenter target, View source) {
        this.presenter = target;
        // ButterKnife throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.mPreView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreView'", CameraView.class);
        target.mCameraCountdownView = Utils.findRequiredViewAsType(source, R.id.camera_countdown, "field 'mCameraCountdownView'", ScaleImageView.class);
        target.mCaptureView = Utils.findRequiredViewAsType(source, R.id.capture, "field 'mCaptureView'", CaptureView.class);
        // Found as a plain View first because the same view is cast for the field and also gets a
        // listener.
        View view = Utils.findRequiredView(source, R.id.finish, "field 'mCaptureFinishView' and method 'onClickFinishBtn'");
        target.mCaptureFinishView = Utils.castView(view, R.id.finish, "field 'mCaptureFinishView'", ScaleImageView.class);
        finishView = view;
        // A debouncing listener ignores a second click that arrives before the first has finished
        // being handled, so a double tap calls onClickFinishBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFinishBtn();
            }
        });
        target.mCaptureDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mCaptureDeleteView'", TextView.class);
        target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'mDeleteLayout'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.delete_area, "field 'mDeleteAreaLayout', method 'onClickDeleteBtn', and method 'onRemoveSegmentsBtnLongClick'");
        target.mDeleteAreaLayout = Utils.castView(view2, R.id.delete_area, "field 'mDeleteAreaLayout'", LinearLayout.class);
        deleteAreaView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteBtn();
            }
        });
        // The presenter's result is returned as is: on Android, true consumes the long press so no
        // click follows, and false lets onClickDeleteBtn run too.
        view2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onRemoveSegmentsBtnLongClick();
            }
        });
        target.mDeleteImageView = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'mDeleteImageView'", ImageView.class);
        target.mCameraSwitchView = Utils.findRequiredViewAsType(source, R.id.camera_switch, "field 'mCameraSwitchView'", ScaleImageView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressView.class);
        target.mBlinker = Utils.findRequiredViewAsType(source, R.id.blinker, "field 'mBlinker'", BlinkView.class);
        // Bound as a plain View, with no cast, unlike most fields.
        target.mAlbumView = Utils.findRequiredView(source, R.id.album, "field 'mAlbumView'");
        target.mLastFrameView = Utils.findRequiredViewAsType(source, R.id.last_frame, "field 'mLastFrameView'", ImageView.class);
        target.mCountdownTimeView = Utils.findRequiredViewAsType(source, R.id.countdown_time, "field 'mCountdownTimeView'", TextView.class);
        target.mSwitchMusicButton = Utils.findRequiredView(source, R.id.m_switch, "field 'mSwitchMusicButton'");
    }

    @Override
    public void unbind() {
        CameraCapturePresenter target = this.presenter;
        // A second unbind lands here because the presenter was nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.presenter = null;
        target.mPreView = null;
        target.mCameraCountdownView = null;
        target.mCaptureView = null;
        target.mCaptureFinishView = null;
        target.mCaptureDeleteView = null;
        target.mDeleteLayout = null;
        target.mDeleteAreaLayout = null;
        target.mDeleteImageView = null;
        target.mCameraSwitchView = null;
        target.mProgress = null;
        target.mBlinker = null;
        target.mAlbumView = null;
        target.mLastFrameView = null;
        target.mCountdownTimeView = null;
        target.mSwitchMusicButton = null;
        // Removing the anonymous listeners drops their captured reference to the presenter.
        finishView.setOnClickListener(null);
        finishView = null;
        deleteAreaView.setOnClickListener(null);
        deleteAreaView.setOnLongClickListener(null);
        deleteAreaView = null;
    }
}
