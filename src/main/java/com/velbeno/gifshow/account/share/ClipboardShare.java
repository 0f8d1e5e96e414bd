/*
 * Copies a share link to the system clipboard, logs the copy for the current page and shows a
 * success toast. It offers only text sharing, and all four name getters return "ClipBoard".
 */
package com.velbeno.gifshow.account.share;

import android.text.ClipboardManager;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.shareable.TextShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.util.ToastUtil;

public final class ClipboardShare extends SharePlatform implements TextShareable {
    public ClipboardShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getShareUrl() {
        return "ClipBoard";
    }

    @Override
    public final String getPlatformName() {
        return "ClipBoard";
    }

    @Override
    public final String getThumbnailUrl() {
        return "ClipBoard";
    }

    @Override
    public final String getTitle() {
        return "ClipBoard";
    }

    @Override
    public final boolean isImageOnly() {
        // Always true, whereas the other platforms in this package check whether an app is
        // installed.
        return true;
    }

    /**
     * Only url is copied. The other strings and the listener are never used, and the success
     * toast appears without a callback.
     */
    @Override
    public final void shareText(String title, String userName, String text, String url, ShareListener shareListener) {
        ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(url);
        // The copy event is logged with the page URL of the hosting activity.
        MercuryUiLogger.logShareCopyLink(this.activity.getPageUrl());
        ToastUtil.notify(R.string.toast_copy_link_success, new Object[0]);
    }
}
