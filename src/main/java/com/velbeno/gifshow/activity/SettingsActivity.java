/*
 * Builds the settings screen as a fixed, ordered list of row items, hands it to a settings
 * fragment, and shows that fragment full-screen with swipe-back attached. The rows are
 * phone-binding and account-security entries, two icon buttons whose click listeners hold this
 * activity, a cache-clean row bound to the fragment, and feedback, about and logout rows. Two
 * placeholder entries separate these groups. An account-switch entry is added only in the test
 * environment when its plugin is available. Page mode and uri are read from the fragment once it
 * is stored.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;

import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.settings.FragmentWatcher;
import com.velbeno.gifshow.settings.SettingsFragment;
import com.velbeno.gifshow.setting.item.row.AboutUsItem;
import com.velbeno.gifshow.setting.item.row.AccountSecurityItem;
import com.velbeno.gifshow.setting.item.row.ButtonItem;
import com.velbeno.gifshow.setting.item.row.CacheCleanItem;
import com.velbeno.gifshow.setting.item.row.FeedbackItem;
import com.velbeno.gifshow.setting.item.row.LogoutItem;
import com.velbeno.gifshow.setting.item.row.OfflineCacheClickListener;
import com.velbeno.gifshow.setting.item.row.PhoneBindItem;
import com.velbeno.gifshow.setting.item.row.PlaceholderItem;
import com.velbeno.gifshow.setting.item.row.PrivateSettingsClickListener;
import com.velbeno.gifshow.util.SwipeBackHelper;

import java.util.ArrayList;

public class SettingsActivity extends GifshowActivity {
    private BaseRecyclerFragment settingsFragment;

    @Override
    public final int getPageMode() {
        // Until onCreate stores the fragment, the mode falls back to 0 and the uri falls back to
        // an empty string.
        return this.settingsFragment != null ? this.settingsFragment.getPageType() : 0;
    }

    @Override
    public final String getPageUri() {
        return this.settingsFragment != null ? this.settingsFragment.getPageName() : "";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper.attachSwipeBack(this);
        SettingsFragment settingsFragment = new SettingsFragment();
        ArrayList items = new ArrayList();
        items.add(new PhoneBindItem(this));
        items.add(new AccountSecurityItem(this));
        ButtonItem.ButtonItemBuilder buttonItemBuilder = new ButtonItem.ButtonItemBuilder()
                .setIconTitleBackground(2131297703, getString(2131166443), 2131297129);
        OfflineCacheClickListener offlineCacheClickListener = new OfflineCacheClickListener();
        offlineCacheClickListener.activity = this;
        items.add(buttonItemBuilder.setClickListener(offlineCacheClickListener).item);
        // Both button rows use the same background resource and differ only in icon, title and
        // click listener.
        ButtonItem.ButtonItemBuilder buttonItemBuilder2 = new ButtonItem.ButtonItemBuilder()
                .setIconTitleBackground(2131297696, getString(2131166338), 2131297129);
        PrivateSettingsClickListener privateSettingsClickListener = new PrivateSettingsClickListener();
        privateSettingsClickListener.activity = this;
        items.add(buttonItemBuilder2.setClickListener(privateSettingsClickListener).item);
        items.add(new PlaceholderItem());
        items.add(new CacheCleanItem(settingsFragment));
        items.add(new PlaceholderItem());
        items.add(new FeedbackItem(this));
        items.add(new AboutUsItem(this));
        items.add(new LogoutItem());
        // When both checks pass, the plugin's entry is placed after the logout row.
        if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable()) {
            items.add(PluginLoader.getPlugin(AccountSwitchPlugin.class).getEntryHolder());
        }
        // The title and lifecycle callbacks are set on the object that setItems returns, while the
        // watcher and the stored field use the original fragment.
        SettingsFragment settingsFragment3 = settingsFragment.setItems(items);
        settingsFragment3.actionBarTitleRes = 2131166626;
        settingsFragment3.lifecycleCallbacks = new FragmentWatcher(settingsFragment);
        this.settingsFragment = settingsFragment;
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.settingsFragment).commitAllowingStateLoss();
    }
}
