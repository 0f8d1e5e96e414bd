package com.velbeno.gifshow.request;

import com.velbeno.gifshow.entity.QUser;

/** What a user report carries: the user, the reason code and the page it was sent from. */
public class FollowRequest {
    public final QUser user;
    public final int reason;
    public final String url;
    public final String preUrl;

    public FollowRequest(QUser user, int reason, String url, String preUrl) {
        this.user = user;
        this.reason = reason;
        this.url = url;
        this.preUrl = preUrl;
    }
}
