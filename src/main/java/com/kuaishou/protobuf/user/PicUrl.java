package com.kuaishou.protobuf.user;

/**
 * One CDN copy of a picture: the CDN's name, the url, and the url pattern for other sizes.
 */
public final class PicUrl {
    public String cdn = "";
    public String url = "";
    public String urlPattern = "";
}
