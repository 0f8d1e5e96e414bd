/*
 * Line share target whose login platform comes from the authorize plugin; RemoteShareAdapter takes
 * its name, display name and availability from that platform.
 */
package com.velbeno.gifshow.share.remote;

import android.content.Context;

import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.share.login.LoginPlatform;

public class LineShareAdapter extends RemoteShareAdapter {
    public LineShareAdapter(Context context) {
        super(context);
    }

    @Override
    protected LoginPlatform onLoginAdapterCreate() {
        return PluginProvider.getAuthorizePlugin().newLineAdapter(this.mContext);
    }
}
