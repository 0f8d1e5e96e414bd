/*
 * Builds the privacy settings screen as a list of setting items in a SettingsFragment shown in the
 * content root. The items run in this order: a spacer, the location switch, the private-user
 * switch, the comment and message privacy rows, a spacer, and the blacklist button. Both switch
 * states are read from entityInfo once, at creation. Page type and URL are delegated to the
 * fragment after it is assigned.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.settings.PrivacySwitchHandler;
import com.velbeno.gifshow.settings.SettingsFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.setting.item.row.ButtonItem;
import com.velbeno.gifshow.setting.item.row.CommentPrivacyItem;
import com.velbeno.gifshow.setting.item.row.MessagePrivacyItem;
import com.velbeno.gifshow.setting.item.row.PlaceholderItem;
import com.velbeno.gifshow.setting.item.row.SettingItemListeners;
import com.velbeno.gifshow.setting.item.row.SlipSwitchItem;
import com.velbeno.gifshow.util.SwipeBackHelper;

import java.util.ArrayList;
import java.util.List;

public class PrivateSettingsActivity extends GifshowActivity {
    private BaseRecyclerFragment settingsFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper.attachSwipeBack(this);
        SettingsFragment settingsFragment = new SettingsFragment();
        List<SettingItem> items = new ArrayList<>();
        items.add(new PlaceholderItem());
        // The switch's starting state is read once here, and its listener gets its own
        // PrivacySwitchHandler.
        SlipSwitchItem.SlipSwitchItemBuilder locationSwitch = new SlipSwitchItem.SlipSwitchItemBuilder().setTitleAndDescription(getString(2131166622), getString(2131166341)).setListener(SettingItemListeners.createLocationSwitchListener(this, new PrivacySwitchHandler(this))).setSwitchOn(GifshowApplication.entityInfo.isPrivateLocation());
        // The builder's item, with the title, listener and state already applied, is what goes
        // into the list.
        items.add(locationSwitch.item);
        SlipSwitchItem.SlipSwitchItemBuilder privateUserSwitch = new SlipSwitchItem.SlipSwitchItemBuilder().setTitleAndDescription(getString(2131166623), getString(2131166345)).setListener(SettingItemListeners.createUserPrivacySwitchListener(this, new PrivacySwitchHandler(this))).setSwitchOn(GifshowApplication.entityInfo.isPrivateUser());
        items.add(privateUserSwitch.item);
        items.add(new CommentPrivacyItem(this));
        items.add(new MessagePrivacyItem(this));
        items.add(new PlaceholderItem());
        // Icon and background are passed as 0; only the title and click listener are given.
        items.add(new ButtonItem.ButtonItemBuilder().setIconTitleBackground(0, getString(2131165343), 0).setClickListener(SettingItemListeners.createBlacklistClickListener(this)).item);
        settingsFragment.setItems(items);
        // Set before the transaction is committed, so the fragment already has its items and title
        // when it is attached.
        settingsFragment.actionBarTitleRes = 2131166338;
        this.settingsFragment = settingsFragment;
        // No layout is inflated; the fragment replaces the window's content root directly.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.settingsFragment).commitAllowingStateLoss();
    }

    @Override
    public final int getPageType() {
        // Before onCreate assigns the fragment, the page type falls back to 0 and the URL to "".
        if (this.settingsFragment != null) {
            return this.settingsFragment.getPageType();
        }
        return 0;
    }

    @Override
    public final String getUrl() {
        if (this.settingsFragment != null) {
            return this.settingsFragment.getPageName();
        }
        return "";
    }
}
