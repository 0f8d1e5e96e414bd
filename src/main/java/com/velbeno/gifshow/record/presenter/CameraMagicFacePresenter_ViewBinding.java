/*
 * Binds the views CameraMagicFacePresenter needs into its fields. Clicks on the beauty button go
 * to onSwitchBeautyBtnClick, while clicks and long clicks on the magic-emoji button go to their
 * own presenter handlers. References to the two clickable views are kept here so unbind can detach
 * their listeners after clearing the presenter's fields. All binding happens in the constructor;
 * unbind reverses it and may run only once.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.widget.MagicAnimImageView;

public class CameraMagicFacePresenter_ViewBinding implements Unbinder {
    private CameraMagicFacePresenter target;
    /**
     * Kept separately so unbind can still reach the views after the presenter's fields are nulled.
     */
    private View viewSwitchBeautyBtn;
    private View viewCameraMagicEmoji;

    public CameraMagicFacePresenter_ViewBinding(final CameraMagicFacePresenter target, View source) {
        this.target = target;
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraView.class);
        target.mNotifyIcon = Utils.findRequiredView(source, R.id.notify_icon, "field 'mNotifyIcon'");
        // Fetched as a plain View so the same instance can be cast into the field and also receive
        // the listener.
        View view = Utils.findRequiredView(source, R.id.btn_beauty, "field 'mSwitchBeautyBtn' and method 'onSwitchBeautyBtnClick'");
        target.mSwitchBeautyBtn = Utils.castView(view, R.id.btn_beauty, "field 'mSwitchBeautyBtn'", ImageView.class);
        this.viewSwitchBeautyBtn = view;
        // The debouncing listener collapses rapid repeated clicks into one call to the presenter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onSwitchBeautyBtnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_magic_face, "field 'mCameraMagicEmoji', method 'onMagicEmojiBtnClick', and method 'onLongClickMagicEmojiBtn'");
        target.mCameraMagicEmoji = view;
        this.viewCameraMagicEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onMagicEmojiBtnClick();
            }
        });
        // The presenter's result is returned as is: true consumes the long press, so no click
        // follows it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                return target.onLongClickMagicEmojiBtn();
            }
        });
        target.mCameraSpeedSelectView = Utils.findRequiredViewAsType(source, R.id.speed_select, "field 'mCameraSpeedSelectView'", ControlSpeedLayout.class);
        target.mDebugInfoTv = Utils.findRequiredViewAsType(source, 2131495503, "field 'mDebugInfoTv'", TextView.class);
        target.mSwitchMusicButton = Utils.findRequiredView(source, R.id.m_switch, "field 'mSwitchMusicButton'");
        target.mCameraFlashView = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'mCameraFlashView'", ImageView.class);
        target.mSpeedView = Utils.findRequiredViewAsType(source, R.id.btn_speed, "field 'mSpeedView'", ImageView.class);
        target.mCameraMagicEmojiBtn = Utils.findRequiredViewAsType(source, R.id.btn_magic_img, "field 'mCameraMagicEmojiBtn'", MagicAnimImageView.class);
        target.mLrc_view = Utils.findRequiredView(source, R.id.music_clip_lrc, "field 'mLrc_view'");
    }

    @Override
    public void unbind() {
        CameraMagicFacePresenter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPreview = null;
        target.mNotifyIcon = null;
        target.mSwitchBeautyBtn = null;
        target.mCameraMagicEmoji = null;
        target.mCameraSpeedSelectView = null;
        target.mDebugInfoTv = null;
        target.mSwitchMusicButton = null;
        target.mCameraFlashView = null;
        target.mSpeedView = null;
        target.mCameraMagicEmojiBtn = null;
        target.mLrc_view = null;
        // Listeners are removed before the references are dropped, so the views stop calling into
        // the presenter.
        this.viewSwitchBeautyBtn.setOnClickListener(null);
        this.viewSwitchBeautyBtn = null;
        this.viewCameraMagicEmoji.setOnClickListener(null);
        this.viewCameraMagicEmoji.setOnLongClickListener(null);
        this.viewCameraMagicEmoji = null;
    }
}
