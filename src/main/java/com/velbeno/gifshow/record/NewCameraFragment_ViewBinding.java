/*
 * Connects NewCameraFragment's view fields and close button to views in its layout, and undoes
 * that connection. The constructor looks up each view by id from the given root, and
 * findRequiredView throws when a view is missing or has the wrong type. It wires the close button
 * through a DebouncingOnClickListener, which drops clicks that arrive in quick succession before
 * calling back. unbind may run only once: it clears the target, nulls every bound field and
 * removes the click listener.
 */
package com.velbeno.gifshow.record;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.record.view.CaptureView;

public class NewCameraFragment_ViewBinding implements Unbinder {
    private NewCameraFragment target;
    /**
     * Kept so unbind can detach the click listener from the close button.
     */
    private View view2131495469;

    public NewCameraFragment_ViewBinding(final NewCameraFragment target2, View source) {
        this.target = target2;
        target2.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraView.class);
        target2.mDebugInfoTv = Utils.findRequiredViewAsType(source, 2131495503, "field 'mDebugInfoTv'", TextView.class);
        target2.mCaptureView = Utils.findRequiredViewAsType(source, R.id.capture, "field 'mCaptureView'", CaptureView.class);
        target2.mCameraPermissionHintViewStub = Utils.findRequiredViewAsType(source, 2131495502, "field 'mCameraPermissionHintViewStub'", ViewStub.class);
        target2.mPreViewCover = Utils.findRequiredView(source, R.id.camera_cover, "field 'mPreViewCover'");
        target2.mAlbumView = Utils.findRequiredViewAsType(source, R.id.album, "field 'mAlbumView'", KwaiImageView.class);
        View view = Utils.findRequiredView(source, R.id.btn_close, "method 'back'");
        this.view2131495469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target2.back();
            }
        });
    }

    @Override
    public void unbind() {
        NewCameraFragment target2 = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.mPreview = null;
        target2.mDebugInfoTv = null;
        target2.mCaptureView = null;
        target2.mCameraPermissionHintViewStub = null;
        target2.mPreViewCover = null;
        target2.mAlbumView = null;
        this.view2131495469.setOnClickListener(null);
        this.view2131495469 = null;
    }
}
