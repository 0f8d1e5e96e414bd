/*
 * Wires a PhotoMagicFaceViewController to its views. The constructor looks up six required views
 * under the given root, casts four of them to their expected types, and stores all six in the
 * controller's fields. It also attaches click listeners to the beauty-switch and magic-emoji
 * buttons that call back into the controller. unbind reverses this once, clearing the fields and
 * detaching both listeners, so it must follow the constructor and may run only one time.
 */
package com.velbeno.gifshow.activity.record;

import com.kwai.mercury.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.image.KwaiImageView;

public class PhotoMagicFaceViewController_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private PhotoMagicFaceViewController target;

  /**
   * Kept apart from the controller's field so unbind can still remove the listener after that
   * field is nulled.
   */
  private View switchBeautyBtnView;

  private View cameraMagicEmojiView;

  public PhotoMagicFaceViewController_ViewBinding(final PhotoMagicFaceViewController target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.preview, "field 'mPreview'");
    target.mPreview = Utils.castView(view, R.id.preview, "field 'mPreview'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.no_face_detected, "field 'mNoFaceDetectedView'");
    target.mNoFaceDetectedView = view;
    view = Utils.findRequiredView(source, R.id.magic_emoji_tips, "field 'mMagicEmojiTipsTextView'");
    target.mMagicEmojiTipsTextView = Utils.castView(view, R.id.magic_emoji_tips, "field 'mMagicEmojiTipsTextView'", TextView.class);
    // The description string is used only in the exception message when the id is missing under
    // source.
    view = Utils.findRequiredView(source, R.id.camera_switch_beauty, "field 'mSwitchBeautyBtn' and method 'onSwitchBeautyBtnClick'");
    target.mSwitchBeautyBtn = Utils.castView(view, R.id.camera_switch_beauty, "field 'mSwitchBeautyBtn'", ImageView.class);
    switchBeautyBtnView = view;
    // The debouncing listener keeps quick repeated taps from all reaching onSwitchBeautyBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onSwitchBeautyBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_magic_emoji, "field 'mCameraMagicEmoji' and method 'onMagicEmojiBtnClick'");
    target.mCameraMagicEmoji = Utils.castView(view, R.id.camera_magic_emoji, "field 'mCameraMagicEmoji'", KwaiImageView.class);
    cameraMagicEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onMagicEmojiBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_picture_btn, "field 'mTakePictureBtn'");
    target.mTakePictureBtn = view;
  }

  @Override
  public void unbind() {
    // Reading into a local first lets the controller's fields be cleared after this.target is set
    // to null, and a second call throws instead of touching them again.
    final PhotoMagicFaceViewController target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mPreview = null;
    target.mNoFaceDetectedView = null;
    target.mMagicEmojiTipsTextView = null;
    target.mSwitchBeautyBtn = null;
    target.mCameraMagicEmoji = null;
    target.mTakePictureBtn = null;

    // Detaching the listeners drops the references the anonymous listeners hold to the controller.
    switchBeautyBtnView.setOnClickListener(null);
    switchBeautyBtnView = null;
    cameraMagicEmojiView.setOnClickListener(null);
    cameraMagicEmojiView = null;
  }
}
