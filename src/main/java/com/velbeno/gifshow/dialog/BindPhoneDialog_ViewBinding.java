/*
 * Binds a BindPhoneDialog's view fields to views found under a root view and routes clicks on four
 * of them to the dialog's handler methods. The constructor looks up each view with ButterKnife's
 * required-view helpers, which fail when an id is missing or the view has the wrong type; the
 * quoted field and method names are what those failures report. unbind nulls every field it set
 * and detaches the four click listeners, and it may run only once per binding.
 */
package com.velbeno.gifshow.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindPhoneDialog_ViewBinding implements Unbinder {
    private BindPhoneDialog target;
    private View tipView;
    private View closeView;
    private View bindView;
    private View ignoreView;

    public BindPhoneDialog_ViewBinding(final BindPhoneDialog target, View source) {
        this.target = target;
        target.mTitleTv = Utils.findRequiredViewAsType(source, 2131494554, "field 'mTitleTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, 2131494663, "field 'mContentTv'", TextView.class);
        // A view that is both a field and a click target is found once and then cast. The same
        // instance receives the listener and is kept in tipView so unbind can detach it later.
        View view = Utils.findRequiredView(source, 2131494664, "field 'mTipTv' and method 'handleTipClick'");
        target.mTipTv = Utils.castView(view, 2131494664, "field 'mTipTv'", TextView.class);
        this.tipView = view;
        // ButterKnife's debouncing listener keeps near-simultaneous taps from running
        // handleTipClick more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.handleTipClick();
            }
        });
        view = Utils.findRequiredView(source, 2131494649, "field 'mCloseBtn' and method 'handleCloseClick'");
        target.mCloseBtn = Utils.castView(view, 2131494649, "field 'mCloseBtn'", ImageView.class);
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.handleCloseClick();
            }
        });
        // Views with no click handler are looked up and typed in one step and are not kept by the
        // binding.
        target.mBackgroundImageView = Utils.findRequiredViewAsType(source, 2131494662, "field 'mBackgroundImageView'", ImageView.class);
        view = Utils.findRequiredView(source, 2131494667, "field 'mBindBtn' and method 'bindPhone'");
        target.mBindBtn = Utils.castView(view, 2131494667, "field 'mBindBtn'", Button.class);
        this.bindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.bindPhone();
            }
        });
        view = Utils.findRequiredView(source, 2131494665, "field 'mIgnoreBtn' and method 'ignore'");
        target.mIgnoreBtn = Utils.castView(view, 2131494665, "field 'mIgnoreBtn'", Button.class);
        this.ignoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.ignore();
            }
        });
        target.mIgnoreDividerView = Utils.findRequiredView(source, 2131494666, "field 'mIgnoreDividerView'");
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field is cleared first, so a second unbind finds
        // null and throws instead of clearing the views again.
        BindPhoneDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleTv = null;
            target.mContentTv = null;
            target.mTipTv = null;
            target.mCloseBtn = null;
            target.mBackgroundImageView = null;
            target.mBindBtn = null;
            target.mIgnoreBtn = null;
            target.mIgnoreDividerView = null;
            // Each anonymous listener captures target, so detaching the listeners also drops the
            // views' references back into the dialog.
            this.tipView.setOnClickListener(null);
            this.tipView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.bindView.setOnClickListener(null);
            this.bindView = null;
            this.ignoreView.setOnClickListener(null);
            this.ignoreView = null;
        }
    }
}
