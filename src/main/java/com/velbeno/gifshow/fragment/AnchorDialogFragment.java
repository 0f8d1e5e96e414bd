/*
 * Shows a transparent, full-width dialog whose content view is moved by translation next to an
 * anchor view, or to the caller's anchorX/anchorY when no anchor is set. onCreateView wraps the
 * subclass's createContentView() in a FrameLayout. onActivityCreated sizes the window to the
 * activity's decor height, then waits for the first layout, when the anchor's and the content's
 * sizes are known, to compute the position. The content scales in when shown and shrinks and fades
 * out before it is dismissed. Tapping the surrounding container dismisses the dialog.
 */
package com.velbeno.gifshow.fragment;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.AnimatorEndAdapter;
import com.velbeno.utility.UiUtils;

/**
 * Dialog that you could anchor to a view.
 */
public abstract class AnchorDialogFragment extends android.support.v4.app.DialogFragment {
  /**
   * Optional listeners, called after the superclass handling in onDismiss and onCancel.
   */
  protected DialogInterface.OnDismissListener dismissListener;
  protected DialogInterface.OnCancelListener cancelListener;
  /**
   * Content offset in pixels, applied as translation. It is overwritten from the anchor when
   * anchorView is set and used as given otherwise; anchorY is recomputed only for anchorPosition 0
   * or 1.
   */
  public int anchorX;
  public int anchorY;
  /**
   * When null, the content is placed at anchorX/anchorY unchanged.
   */
  View anchorView;

  protected FrameLayout container;

  private View contentView;

  private boolean keepInScreen;
  /**
   * Added to anchorY only at the translation step, so it shifts both anchored and unanchored
   * placements.
   */
  private int verticalOffset;

  /**
   * 0 places the content above the anchor and 1 below it. Any other value leaves anchorY as it
   * was.
   */
  private int anchorPosition;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    setCancelable(true);
    // Style 1 is DialogFragment.STYLE_NO_TITLE. It must be set before super.onCreateDialog builds
    // the dialog for the theme to apply.
    setStyle(1, R.style.Theme_Transparent_NoTitle);
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The wrapper fills the window and takes taps outside the content, which is moved inside it by
    // translation.
    this.container = new FrameLayout(getContext());
    contentView = createContentView();
    this.container.addView(contentView);
    return this.container;
  }

  public abstract View createContentView();

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    Dialog dialog = getDialog();
    super.onActivityCreated(savedInstanceState);
    // Skipped when the fragment is embedded as a plain view rather than shown as a dialog, so
    // neither positioning nor the entry animation happens then.
    if (getShowsDialog()) {
      Window window = dialog == null ? null : dialog.getWindow();
      if (window != null) {
        window.setWindowAnimations(R.style.DefaultDialogWindowAnimation);
        // Height is copied from the decor view of getActivity()'s window, so the full-width container covers
        // the same height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            getActivity().getWindow().getDecorView().getHeight());
        // Taps on the wrapper that the content does not consume go through the animated dismiss().
        container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });

        container.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                // Removed first so the position is computed once, from the first layout in which
                // the anchor's and the content's widths and heights are known.
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                View view = contentView;
                if (anchorView != null) {
                  // Calculate location with in root view
                  View root = anchorView;
                  int[] locationIn = new int[2];
                  locationIn[0] += root.getX();
                  locationIn[1] += root.getY();

                  View rootView = root.getRootView();
                  // Walks up the parent chain adding each ancestor's x and y, up to and including
                  // the root view. Example: an anchor at x=10 in a parent at x=100 under a root at
                  // x=0 gives 110.
                  while (root != rootView && (root = (View) root.getParent()) != null) {
                    locationIn[0] += root.getX();
                    locationIn[1] += root.getY();
                  }

                  // Position the dialog in the center of the anchored view
                  anchorX = locationIn[0] + anchorView.getWidth() / 2 - view.getWidth() / 2;
                  // Above: the content's bottom meets the anchor's top. Below: the content's top
                  // meets the anchor's bottom. Both subtract the status bar height. With x=110, an
                  // anchor width of 40 and a content width of 100, the centered anchorX is
                  // 110+20-50=80.
                  if (anchorPosition == 0) {
                    anchorY = locationIn[1] - view.getHeight() - UiUtils
                        .getStatusBarHeight(GifshowApplication.getInstance());
                  } else if (anchorPosition == 1) {
                    anchorY = locationIn[1] + anchorView.getHeight() - UiUtils
                        .getStatusBarHeight(GifshowApplication.getInstance());
                  }

                  // Reposition to keep it inside of screen
                  if (keepInScreen) {
                    // Clamps to [0, screenWidth - contentWidth]. On a 1080-pixel screen with
                    // 100-pixel content, -20 becomes 0 and 1000 becomes 980.
                    anchorX = Math.max(0, Math.min(UiUtils
                        .getScreenWidth(GifshowApplication.getInstance()) - view.getWidth(), anchorX));
                  }
                }

                // Translation is used instead of layout params, so only the content moves and the
                // wrapper still covers the window.
                view.setTranslationX(anchorX);
                view.setTranslationY(anchorY + verticalOffset);
                container.setVisibility(View.VISIBLE);
              }
            });
      }

      // Entry animation: scale goes from 0.8 to full size and alpha to fully opaque in 100 ms. The
      // exit in dismiss() reverses it.
      contentView.setScaleX(0.8f);
      contentView.setScaleY(0.8f);
      contentView.animate().setDuration(100)
        .alpha(1).scaleX(1).scaleY(1).start();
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
    // Swallows IllegalStateException, such as the one thrown when committing after the host's
    // state is saved, so a show at that point is dropped.
    try {
      super.show(manager, tag);
    } catch (IllegalStateException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Calls the superclass method directly because this class's dismissAllowingStateLoss() is
   * overridden to animate first and would loop back here from the animation end.
   */
  protected final void dismissDirectly() {
    super.dismissAllowingStateLoss();
  }

  @Override
  public final void dismiss() {
    // If the content is not on screen there is nothing to animate, so the dialog is removed at
    // once. Otherwise the content shrinks and fades for 100 ms and dismissDirectly() runs when
    // that ends. Both paths allow state loss.
    if (!contentView.isShown()) {
      super.dismissAllowingStateLoss();
    } else {
      contentView.animate().setDuration(100)
          .scaleX(0.8f).scaleY(0.8f).alpha(0).setListener(new AnimatorEndAdapter() {
        @Override
        public void onAnimationEndPost(Animator animation) {
          super.onAnimationEndPost(animation);
          dismissDirectly();
        }
      }).start();
    }
  }


  @Override
  public final void dismissAllowingStateLoss() {
    // Same animated path as dismiss(); both end in the superclass dismissAllowingStateLoss().
    if (!contentView.isShown()) {
      super.dismissAllowingStateLoss();
    } else {
      contentView.animate().setDuration(100)
          .scaleX(0.8f).scaleY(0.8f).alpha(0).setListener(new AnimatorEndAdapter() {
        @Override
        public void onAnimationEndPost(Animator animation) {
          super.onAnimationEndPost(animation);
          dismissDirectly();
        }
      }).start();
    }
  }
}
