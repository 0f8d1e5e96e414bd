package com.velbeno.gifshow.share;

import android.content.Context;
import android.content.res.Resources;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.share.login.LoginPlatform;

import java.io.File;

/**
 * Base of the share targets of the forward sheet: a name, a display name, the login platform the
 * share needs (null when none) and how the work is posted.
 */
public abstract class ShareAdapter {
    protected Context mContext;

    public ShareAdapter(Context context) {
        this.mContext = context;
    }

    public abstract String getAdapterName();

    public abstract String getDisplayName(Resources resources);

    public abstract boolean isAvailable();

    public abstract LoginPlatform getLoginAdapter();

    /**
     * True when the server posts the work to the platform, with the login platform's token.
     */
    public boolean isShareByServer() {
        return false;
    }

    /**
     * Posts directly from the client; an adapter that cannot do so answers false.
     */
    public boolean post(String title, String description, String shareUrl, Photo photo, File file) {
        return false;
    }

    /**
     * Shares a QR-code card image; an adapter that cannot do so reports the failure.
     */
    public void shareQRCodeImage(BaseActivity activity, File file, ShareCallback callback) {
        if (callback != null) {
            callback.onError(new ShareException(getAdapterName() + " cannot share images"));
        }
    }
}
