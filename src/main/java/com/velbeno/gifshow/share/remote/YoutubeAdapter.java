/*
 * YouTube share target that signs in through GooglePlatform but reports its own name, youtube, and
 * its own display name. It counts as available only when Play services are available and the
 * YouTube app is installed.
 */
package com.velbeno.gifshow.share.remote;

import android.content.Context;
import android.content.res.Resources;

import com.velbeno.gifshow.share.login.GooglePlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.utility.util.NetworkUtil2;

public class YoutubeAdapter extends RemoteShareAdapter {
    private static final String sPackageName = "com.google.android.youtube";

    public YoutubeAdapter(Context context) {
        super(context);
    }

    @Override
    protected LoginPlatform onLoginAdapterCreate() {
        return new GooglePlatform(this.mContext);
    }

    @Override
    public String getAdapterName() {
        return "youtube";
    }

    @Override
    public String getDisplayName(Resources res) {
        return "Youtube";
    }

    @Override
    public boolean isAvailable() {
        // Both checks must pass: Play services through GooglePlatform, then the YouTube package.
        return super.isAvailable() && NetworkUtil2.isAppInstalled(this.mContext, sPackageName);
    }
}
