/*
 * Connects the dialog's view fields and click handlers to the inflated layout, and clears those
 * connections again. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the target. The three clickable views also get listeners that call
 * confirm, cancel or dismissDialog. unbind nulls the fields and removes those listeners, and it
 * works only once.
 */
package com.velbeno.gifshow.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.mercury.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiteKoinWithdrawalDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LiteKoinWithdrawalDialog target;

  /**
   * Kept so that unbind can remove the click listeners after the target's fields are cleared.
   */
  private View positiveView;
  private View negativeView;
  private View closeView;

  public LiteKoinWithdrawalDialog_ViewBinding(final LiteKoinWithdrawalDialog target, View view) {
    this.target = target;

    // The lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all six ids.
    target.mMessageView = Utils.findRequiredViewAsType(view, R.id.message, "field 'mMessageView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitleView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(view, R.id.icon_view, "field 'mIconView'", SimpleDraweeView.class);
    View positiveView = Utils.findRequiredView(view, R.id.positive, "field 'mPositiveView' and method 'confirm'");
    target.mPositiveView = Utils.castView(positiveView, R.id.positive, "field 'mPositiveView'", TextView.class);
    this.positiveView = positiveView;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap calls confirm only
    // once.
    positiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.confirm(view);
      }
    });
    View negativeView = Utils.findRequiredView(view, R.id.negative, "field 'mNegativeView' and method 'cancel'");
    target.mNegativeView = Utils.castView(negativeView, R.id.negative, "field 'mNegativeView'", TextView.class);
    this.negativeView = negativeView;
    negativeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.cancel();
      }
    });
    View closeView = Utils.findRequiredView(view, R.id.close_view, "field 'mCloseView' and method 'dismissDialog'");
    target.mCloseView = Utils.castView(closeView, R.id.close_view, "field 'mCloseView'", ImageView.class);
    this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.dismissDialog(view);
      }
    });
  }

  @Override
  public void unbind() {
    LiteKoinWithdrawalDialog target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mTitleView = null;
    target.mIconView = null;
    target.mPositiveView = null;
    target.mNegativeView = null;
    target.mCloseView = null;

    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
