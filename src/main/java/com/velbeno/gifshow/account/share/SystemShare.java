/*
 * Implements none of the shareable interfaces, so it shares in two steps. buildIntent turns
 * params.imageFile into an ACTION_SEND intent carrying the file's MIME type and a URI for the
 * file. share then starts whatever intent it is given through SharePlatforms.startShareIntent,
 * with the listener.
 */
package com.velbeno.gifshow.account.share;

import android.content.Intent;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.FileUriUtils;

/**
 * Hands a local file to whatever app the system offers for it (ACTION_SEND); the caller wraps the
 * intent in a chooser and starts it through share.
 */
public final class SystemShare extends SharePlatform {
    public SystemShare(GifshowActivity activity) {
        super(activity);
    }

    @Override
    public final String getPlatformName() {
        return "system";
    }

    @Override
    public final String getShareUrl() {
        return "system";
    }

    @Override
    public final String getThumbnailUrl() {
        return "System";
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isImageOnly() {
        return true;
    }

    /**
     * params.imageFile must be set, because a null file throws at getAbsolutePath.
     */
    public final Intent buildIntent(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is worked out from the file path, so the system offers only apps that
        // accept that type.
        intent.setType(StringUtils.getMimeType(params.imageFile.getAbsolutePath()));
        // FileUriUtils.getUriForFile is handed the intent as well as the file, and its URI goes in
        // as EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_STREAM, FileUriUtils.getUriForFile(this.activity, params.imageFile, intent));
        return intent;
    }

    public final void share(ShareListener listener, Intent intent) {
        SharePlatforms.startShareIntent(intent, this, this.activity, listener);
    }
}
