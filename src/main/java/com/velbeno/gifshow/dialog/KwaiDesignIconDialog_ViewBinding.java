/*
 * Binds a KwaiDesignIconDialog's message, title, icon, positive, negative and close views from an
 * inflated layout, and routes clicks on the last three to its confirm, cancel and dismissDialog
 * methods. The constructor assigns the target's fields directly, so those fields cannot be
 * private. unbind nulls them, detaches every listener and can be called only once, because a
 * second call finds target already cleared and throws.
 */
package com.velbeno.gifshow.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.kwai.mercury.R;
public class KwaiDesignIconDialog_ViewBinding implements Unbinder {
    private KwaiDesignIconDialog target;

    /**
     * Each clickable view is kept so unbind can remove its listener from that same view.
     */
    private View view2131494780;
    private View view2131494781;
    private View view2131494782;

    public KwaiDesignIconDialog_ViewBinding(final KwaiDesignIconDialog target, View source) {
        this.target = target;

        View view;
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.design_dialog_message, "field 'mMessageView'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.design_dialog_title, "field 'mTitleView'", TextView.class);
        // The icon must be a SimpleDraweeView in the layout, or the lookup throws at bind time.
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.design_dialog_icon, "field 'mIconView'", SimpleDraweeView.class);

        // findRequiredView followed by castView lets one lookup serve both the field and the click
        // binding; the description names both so an error message points at each.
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

        // The close view is an ImageView, and its clicks go to dismissDialog with the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.design_dialog_close, "field 'mCloseView' and method 'dismissDialog'");
        target.mCloseView = Utils.castView(view, R.id.design_dialog_close, "field 'mCloseView'", ImageView.class);
        view2131494782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissDialog(v);
            }
        });
    }

    @Override
    public void unbind() {
        KwaiDesignIconDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageView = null;
        target.mTitleView = null;
        target.mIconView = null;
        target.mPositiveView = null;
        target.mNegativeView = null;
        target.mCloseView = null;

        view2131494780.setOnClickListener(null);
        view2131494780 = null;
        view2131494781.setOnClickListener(null);
        view2131494781 = null;
        view2131494782.setOnClickListener(null);
        view2131494782 = null;
    }
}
