package com.kwai.imsdk.internal.config;

/**
 * Download url templates of one resource type: {RESOURCE_ID}, and {w}/{h} for scaled thumbnails.
 */
public class ResourceRule {
    public int mType;
    public String mUrl;
    public String mScalePart;
    public String mWebpUrl;
    public String mWebpScaleUrl;

    public String getUrl(boolean webp, boolean thumb) {
        if (webp) {
            return thumb ? mWebpScaleUrl : mWebpUrl;
        }
        return thumb ? mUrl + mScalePart : mUrl;
    }
}
