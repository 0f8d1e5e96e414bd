/*
 * Binds KwaiDesignIconDialogV2's title, message, positive and negative text views from an inflated
 * layout, and routes clicks on the positive and negative views to the dialog's confirm and cancel
 * methods. The constructor does every lookup at once; unbind undoes it and may run only once per
 * binding.
 */
package com.velbeno.gifshow.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class KwaiDesignIconDialogV2_ViewBinding implements Unbinder {
    private KwaiDesignIconDialogV2 target;

    /**
     * Kept only so unbind can detach the click listeners from the same two views.
     */
    private View view2131494780;
    private View view2131494781;

    public KwaiDesignIconDialogV2_ViewBinding(final KwaiDesignIconDialogV2 target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if the id is absent from the layout or the view is not a
        // TextView, so a layout mismatch fails at bind time rather than later.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.design_dialog_title, "field 'mTitleView'", TextView.class);
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.design_dialog_message, "field 'mMessageView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.design_dialog_positive, "field 'mPositiveView' and method 'confirm'");
        target.mPositiveView = Utils.castView(view, R.id.design_dialog_positive, "field 'mPositiveView'", TextView.class);
        view2131494780 = view;
        // The debouncing listener drops repeated taps that arrive before it re-enables clicks, so
        // a double tap does not run confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.design_dialog_negative, "field 'mNegativeView' and method 'cancel'");
        target.mNegativeView = Utils.castView(view, R.id.design_dialog_negative, "field 'mNegativeView'", TextView.class);
        view2131494781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        KwaiDesignIconDialogV2 target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mMessageView = null;
        target.mPositiveView = null;
        target.mNegativeView = null;

        view2131494780.setOnClickListener(null);
        view2131494780 = null;
        view2131494781.setOnClickListener(null);
        view2131494781 = null;
    }
}
