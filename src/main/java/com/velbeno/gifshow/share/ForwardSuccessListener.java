/*
 * Volley success callback for a forward request: any reply only shows a toast from a string
 * resource, and the response object is never examined.
 */
package com.velbeno.gifshow.share;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.util.ToastUtil;

final class ForwardSuccessListener implements Response.Listener {
    final ForwardShare forwardShare;

    ForwardSuccessListener(ForwardShare forwardShare) {
        this.forwardShare = forwardShare;
    }

    @Override
    public final void onResponse(Object responseJson) {
        ToastUtil.notify(App.getInstance().getString(R.string.hq));
    }
}
