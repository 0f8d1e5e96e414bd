/*
 * Screen that shows the live plugin's blocked-user list fragment and reports the blacklist page
 * address.
 */
package com.velbeno.gifshow.activity;

import android.support.v4.app.Fragment;

import com.velbeno.gifshow.plugin.PluginProvider;

public class BlacklistActivity extends SingleFragmentActivity {
	@Override
	protected final Fragment createFragment() {
		return PluginProvider.getLivePlugin().newBlockUserListFragment();
	}

    @Override
    public String getUrl() {
        return "ks://blacklist";
    }
}
