/*
 * Connects ChangePhoneVerifyFragment to its inflated layout. bind looks up views by id, stores six
 * of them in the fragment's fields and attaches the listeners
 * ChangePhoneVerifyFragment$$ViewBinder$1 to $4. unbind clears those six fields again. Each
 * findRequiredView call is given a description of the field or method needing the view, which
 * appears in the error raised when that view is absent from the layout.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class ChangePhoneVerifyFragment$$ViewBinder<T extends ChangePhoneVerifyFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mCountryCodeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.j5, "field 'mCountryCodeView'"), R.id.j5, "field 'mCountryCodeView'");
        // The input view is looked up once and used both as the field value and as the text-change
        // source, so the watcher sits on the same instance the fragment reads the code from.
        View inputView = (View) finder.findRequiredView(source, R.id.j_, "field 'mVerifyCodeInputView' and method 'afterVerifyTextChanged'");
        target.mVerifyCodeInputView = (EditText) finder.castView(inputView, R.id.j_, "field 'mVerifyCodeInputView'");
        ((TextView) inputView).addTextChangedListener(new ChangePhoneVerifyFragment$$ViewBinder$1(this, target));
        View verifyCodeView = (View) finder.findRequiredView(source, R.id.j9, "field 'mVerifyCodeView' and method 'getVerifyCode'");
        target.mVerifyCodeView = (TextView) finder.castView(verifyCodeView, R.id.j9, "field 'mVerifyCodeView'");
        verifyCodeView.setOnClickListener(new ChangePhoneVerifyFragment$$ViewBinder$2(this, target));
        target.mPhoneView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.j7, "field 'mPhoneView'"), R.id.j7, "field 'mPhoneView'");
        target.mVerifyPhonePromptView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.j2, "field 'mVerifyPhonePromptView'"), R.id.j2, "field 'mVerifyPhonePromptView'");
        View confirmView = (View) finder.findRequiredView(source, R.id.ja, "field 'mVerifyPhoneConfirmView' and method 'verifyPhoneConfirm'");
        target.mVerifyPhoneConfirmView = (TextView) finder.castView(confirmView, R.id.ja, "field 'mVerifyPhoneConfirmView'");
        confirmView.setOnClickListener(new ChangePhoneVerifyFragment$$ViewBinder$3(this, target));
        ((View) finder.findRequiredView(source, R.id.kg, "method 'finishActivity'"))
                .setOnClickListener(new ChangePhoneVerifyFragment$$ViewBinder$4(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the six fields assigned in bind are set back to null here.
        target.mCountryCodeView = null;
        target.mVerifyCodeInputView = null;
        target.mVerifyCodeView = null;
        target.mPhoneView = null;
        target.mVerifyPhonePromptView = null;
        target.mVerifyPhoneConfirmView = null;
    }

}
