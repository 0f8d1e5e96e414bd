package com.velbeno.gifshow.model;

import com.velbeno.httpdns.HostEntry;

/**
 * One candidate source of a video: its CDN host, the url to play (whose host may be replaced by a
 * resolved IP), the resolved entry (null when the url keeps the host name) and whether the CDN is
 * free of traffic charges.
 */
public class PhotoInfo {
    public final String host;
    public final String url;
    public final HostEntry cdnNode;
    public final boolean freeTrafficCdn;

    public PhotoInfo(String host, String url, HostEntry cdnNode, boolean freeTrafficCdn) {
        this.host = host;
        this.url = url;
        this.cdnNode = cdnNode;
        this.freeTrafficCdn = freeTrafficCdn;
    }
}
