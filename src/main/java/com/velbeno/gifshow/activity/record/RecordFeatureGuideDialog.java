/*
 * Shows a dialog with an optional title, message and top icon, configured by assigning the public
 * fields before the fragment is shown. onCreateDialog applies cancelability and a style, and
 * onActivityCreated sets window animations. onViewCreated binds the views and fills or hides each
 * one, capping the message at eight lines that scroll past that. A dismiss listener, if set, is
 * called after the fragment's own dismissal handling.
 */
package com.velbeno.gifshow.activity.record;

import com.kwai.mercury.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

public class RecordFeatureGuideDialog extends DialogFragment {
  @BindView(R.id.message) TextView mMessageView;
  @BindView(R.id.title_tv) TextView mTitleView;
  @BindView(R.id.top_image_view) SimpleDraweeView mIconView;
  /**
   * These are read in onCreateDialog, onActivityCreated and onViewCreated, so values set after
   * those run are not applied.
   */
  public boolean mCancelable = true;
  public CharSequence mMessage;
  public CharSequence mTitle;
  public Uri mIconUri;
  public Drawable iconDrawable;
  public int windowAnimations;
  public DialogInterface.OnDismissListener mOnDismissListener;
  public CharSequence mButtonText;
  public DialogInterface.OnClickListener mButtonListener;

  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    setCancelable(mCancelable);
    setShowsDialog(true);
    // Style 1 is DialogFragment.STYLE_NO_TITLE; setting it before super.onCreateDialog lets the
    // dialog built there use this theme.
    setStyle(1, R.style.DialogFragmentStyle);
    return super.onCreateDialog(bundle);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog() == null ? null : getDialog().getWindow();
    // Zero means no custom animation, so the window keeps its default.
    if (window != null && this.windowAnimations != 0) {
      window.setWindowAnimations(this.windowAnimations);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_record_feature, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    if (StringUtils.isEmpty(mMessage)) {
      mMessageView.setVisibility(View.GONE);
    } else {
      mMessageView.setText(mMessage);
    }
    if (StringUtils.isEmpty(mTitle)) {
      mTitleView.setVisibility(View.GONE);
    } else {
      mTitleView.setText(mTitle);
    }

    // A drawable wins over a URI when both are set; with neither, the icon view is hidden.
    if (iconDrawable == null && mIconUri == null) {
      mIconView.setVisibility(View.GONE);
    } else if (iconDrawable != null) {
      mIconView.setImageDrawable(iconDrawable);
    } else {
      mIconView.setImageURI(mIconUri);
    }

    // Once the message is laid out with fewer than 16 lines, keep its height at up to 8 lines
    mMessageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public final void onGlobalLayout() {
        Log.i("KwaiDesignFullScreenIconDialog", "line count: " + mMessageView.getLineCount());
        // A 3-line message gets minLines 3, while a 12-line one gets 8 and scrolls through the
        // scrolling movement method. At 16 or more lines the listener stays registered and checks
        // again on the next layout.
        if (mMessageView.getLineCount() < 16) {
          mMessageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          mMessageView.setMinLines(Math.min(mMessageView.getLineCount(), 8));
          // Requesting layout on the parent lets the container resize to the new minimum height.
          mMessageView.getParent().requestLayout();
        }
      }
    });
    mMessageView.setMaxLines(8);
    mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (this.mOnDismissListener != null) {
      this.mOnDismissListener.onDismiss(dialog);
    }
  }

  public static final class Builder {
    public boolean mCancelable;
    public CharSequence mMessage;
    public CharSequence mTitle;
    public Uri mIconUri;
    public Drawable iconDrawable;
    public int windowAnimations;
    public CharSequence mButtonText;
    public DialogInterface.OnClickListener mButtonListener;
    private final Context context;

    public Builder(Context context) {
      this.context = context;
    }

  }
}
