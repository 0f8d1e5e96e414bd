/*
 * Volley error callback for a server-side forward: it shows a toast from a string resource and
 * logs a forward failure at the SERVERSAHRE step, with the error's KwaiError text as the reason
 * and no link.
 */
package com.velbeno.gifshow.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.util.ToastUtil;

final class ForwardErrorListener implements Response.ErrorListener {
    final ForwardShare forwardShare;
    final ShareAdapter adapter;

    ForwardErrorListener(ForwardShare forwardShare, ShareAdapter adapter) {
        this.forwardShare = forwardShare;
        this.adapter = adapter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ToastUtil.alert(App.getInstance().getString(R.string.rw));
        ShareLogUtil.logForwardFailWithStep(this.forwardShare.photo, this.adapter.getAdapterName(), KwaiError.toString(error), null, ShareLogUtil.ForwardStep.SERVERSAHRE, false);
    }
}
