/*
 * Share adapter whose sharing is done by the server. It delegates name, display name and
 * availability to a login platform that each subclass creates once per instance. getLoginAdapter
 * exposes that platform, and LoginPlatform.getForwardObject reads the credentials from it.
 */
package com.velbeno.gifshow.share.remote;

import android.content.Context;
import android.content.res.Resources;

import com.velbeno.gifshow.share.ShareAdapter;
import com.velbeno.gifshow.share.login.LoginPlatform;

public abstract class RemoteShareAdapter extends ShareAdapter {
    /**
     * This initializer runs after ShareAdapter's constructor and before any subclass constructor
     * body, so onLoginAdapterCreate must not depend on fields the subclass assigns itself.
     */
    LoginPlatform mLoginAdapter = onLoginAdapterCreate();

    protected abstract LoginPlatform onLoginAdapterCreate();

    public RemoteShareAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isShareByServer() {
        return true;
    }

    @Override
    public String getAdapterName() {
        return this.mLoginAdapter.getName();
    }

    @Override
    public String getDisplayName(Resources res) {
        return this.mLoginAdapter.getDisplayName(res);
    }

    @Override
    public boolean isAvailable() {
        return this.mLoginAdapter.isAvailable();
    }

    @Override
    public LoginPlatform getLoginAdapter() {
        return this.mLoginAdapter;
    }
}
