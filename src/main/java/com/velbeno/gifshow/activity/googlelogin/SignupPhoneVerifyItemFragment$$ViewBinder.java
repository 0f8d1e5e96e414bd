/*
 * Binds three views of a SignupPhoneVerifyItemFragment to its fields and wires the send-code view
 * to getVerifyCode; unbind clears the same three fields.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;

public class SignupPhoneVerifyItemFragment$$ViewBinder<T extends SignupPhoneVerifyItemFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks each id up in source and castView assigns the view to the typed
    // field; the quoted string only names the field in the error raised when a view is absent.
    view = finder.findRequiredView(source, R.id.lk, "field 'mVerifyCodePromptView'");
    target.mVerifyCodePromptView = finder.castView(view, R.id.lk, "field 'mVerifyCodePromptView'");
    view = finder.findRequiredView(source, R.id.ld, "field 'mVerifyCodeView'");
    target.mVerifyCodeView = finder.castView(view, R.id.ld, "field 'mVerifyCodeView'");
    view = finder.findRequiredView(source, R.id.lc, "field 'mGetVerifyCodeView' and method 'getVerifyCode'");
    target.mGetVerifyCodeView = finder.castView(view, R.id.lc, "field 'mGetVerifyCodeView'");
    // The debouncing listener drops clicks that follow too closely on one already handled, which
    // limits repeated getVerifyCode calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerifyCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mVerifyCodePromptView = null;
    target.mVerifyCodeView = null;
    target.mGetVerifyCodeView = null;
  }
}
