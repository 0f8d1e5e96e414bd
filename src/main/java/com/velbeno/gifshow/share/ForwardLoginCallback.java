/*
 * Resumes a forward once the platform login screen returns: if the adapter now reports a login,
 * sharing goes on through shareVia; otherwise the returned intent is checked so the OAUTH step is
 * logged as cancelled or failed.
 */
package com.velbeno.gifshow.share;

import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.login.SSOCancelException;

final class ForwardLoginCallback implements ActivityResultCallback {
    final ForwardShare forwardShare;
    final ShareAdapter adapter;

    ForwardLoginCallback(ForwardShare forwardShare, ShareAdapter adapter) {
        this.forwardShare = forwardShare;
        this.adapter = adapter;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        // The choice rests on the adapter's login state, not on resultCode.
        if (this.adapter.getLoginAdapter().isLogined()) {
            this.forwardShare.shareVia(this.adapter);
        } else if (data != null) {
            // A missing extra yields null, which is not an SSOCancelException, so it is logged as
            // a failure; a null data intent logs nothing at all.
            Throwable ex = (Throwable) data.getSerializableExtra("exception");
            if (this.forwardShare.photo != null) {
                if (ex instanceof SSOCancelException) {
                    ShareLogUtil.logForwardCancelWithStep(this.forwardShare.photo, this.adapter.getAdapterName(), null, ShareLogUtil.ForwardStep.OAUTH, false);
                } else {
                    ShareLogUtil.logForwardFailWithStep(this.forwardShare.photo, this.adapter.getAdapterName(), "oauth failed", null, ShareLogUtil.ForwardStep.OAUTH, false);
                }
            }
        }
    }
}
