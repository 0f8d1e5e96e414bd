/*
 * Base for full-width, bottom-aligned dialogs that slide in and report dismiss and cancel to
 * optional listeners. onActivityCreated picks the window height from wrapContentHeight and
 * customHeight. show() adds the fragment with a commit that tolerates state loss, so showing late
 * does not throw.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velbeno.gifshow.R;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.reflect.ReflectUtils;

public class BaseDialogFragment extends android.support.v4.app.DialogFragment {
  /**
   * Read in onCreateDialog to choose the theme, so it must be set before the dialog is created.
   */
  protected boolean normalStyle = true;
	protected boolean wrapContentHeight = true;
  protected DialogInterface.OnDismissListener dismissListener;
  protected DialogInterface.OnCancelListener cancelListener;

	private int customHeight;

	public final BaseDialogFragment useWrapContentHeight() {
	  wrapContentHeight = true;
	  return this;
	}

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    setCancelable(true);
    // 1 and 2 are DialogFragment.STYLE_NO_TITLE and STYLE_NO_FRAME.
    setStyle(normalStyle ? 1 : 2,
        normalStyle ? R.style.Theme_Transparent_NoTitle_Normal : R.style.Theme_Transparent_NoTitle);
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    Dialog dialog = getDialog();
    super.onActivityCreated(savedInstanceState);
    Window window = dialog == null ? null : dialog.getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.DefaultSlideAnimation);
      // Wrap content wins. Otherwise customHeight is used if it is non-zero, and the activity's
      // content height from UiUtils if it is zero.
      int height = wrapContentHeight ? WindowManager.LayoutParams.WRAP_CONTENT
          : (customHeight != 0 ? customHeight : UiUtils.getContentHeight(getActivity()));
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
      window.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
  }

  @Override
  public final void show(android.support.v4.app.FragmentManager manager, String tag) {
    try {
      // Sets the same private DialogFragment fields that its own show() sets, then commits with
      // commitAllowingStateLoss so that a commit after the state is saved does not throw. Any
      // failure, including a reflection error, is only printed, and the dialog may then not be
      // shown.
      ReflectUtils.setValue(this, "mDismissed", false);
      ReflectUtils.setValue(this, "mShownByMe", true);
      android.support.v4.app.FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }
}
