/*
 * Assigns AccountSecurityActivity's four required views from a source view and sends clicks on the
 * retry view to refreshStatus through a DebouncingOnClickListener; unbind undoes both.
 */
package com.velbeno.gifshow.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.widget.SlipSwitchButton;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
    private AccountSecurityActivity target;
    private View refreshView;

    public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
        this.target = target;
        // Each findRequired call fails if the view is missing or has the wrong type, and the
        // quoted string names the field or method in that failure.
        target.mProtectAccountSwitch = Utils.findRequiredViewAsType(source, R.id.protect_switch, "field 'mProtectAccountSwitch'", SlipSwitchButton.class);
        target.mTrustDeviceTitle = Utils.findRequiredView(source, R.id.account_security_trust_device_title, "field 'mTrustDeviceTitle'");
        target.mTrustDeviceList = Utils.findRequiredViewAsType(source, R.id.account_security_trust_device_list, "field 'mTrustDeviceList'", RecyclerView.class);
        target.mLoadingFailedPanel = Utils.findRequiredViewAsType(source, R.id.loading_failed_panel, "field 'mLoadingFailedPanel'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.retry, "method 'refreshStatus'");
        // Kept so that unbind can remove the click listener.
        this.refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.refreshStatus();
            }
        });
    }

    @Override
    public void unbind() {
        AccountSecurityActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mProtectAccountSwitch = null;
            target.mTrustDeviceTitle = null;
            target.mTrustDeviceList = null;
            target.mLoadingFailedPanel = null;
            this.refreshView.setOnClickListener(null);
            this.refreshView = null;
        }
    }
}
