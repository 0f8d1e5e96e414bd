package com.velbeno.gifshow.request;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ToastUtil;

/** Answers a sent user report: tells the user it went through and logs it for the page. */
public class FollowRequestListener implements Response.Listener<Object> {
    final FollowRequest request;

    public FollowRequestListener(FollowRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        ToastUtil.info(R.string.ib, new Object[0]);
        StatLogger.logEvent(request.url, "user_inform", "user_id", request.user.getId(), "reason", request.reason);
    }
}
