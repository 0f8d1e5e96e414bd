/*
 * Implements the account-switch plugin by staging a login's credentials in a static field and
 * handing them to AccountStorage only once the logged-in User is known. Each save method
 * overwrites the staged account with a phone, email or platform variant, and commitChanges
 * attaches the User, passes the pair to AccountStorage and clears the stage. Removal and logout go
 * straight to AccountStorage, and getEntryHolder returns a new settings binder on every call.
 */
package com.velbeno.plugin.accountswitch.iml;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchInfo;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.plugin.accountswitch.model.EmailAccount;
import com.velbeno.plugin.accountswitch.model.PhoneAccount;
import com.velbeno.plugin.accountswitch.model.PlatformAccount;
import com.velbeno.plugin.accountswitch.helper.AccountStorage;
import com.velbeno.plugin.accountswitch.helper.AccountSwitchBinder;

public class AccountSwitchImpl implements AccountSwitchPlugin {
    /**
     * Static, so every instance shares one staged account; only the last save call before
     * commitChanges survives, and null means nothing is pending.
     */
    private static AccountSwitchInfo mAccount = null;

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void saveAccountInfoWithPhone(final boolean newAccount, final String countryCode, final String phone,
                                         final String accessToken) {
        mAccount = new PhoneAccount(newAccount, countryCode, phone, accessToken);
    }

    @Override
    public void saveAccountInfoWithEmail(final boolean newAccount, final String email, final String accessToken) {
        mAccount = new EmailAccount(newAccount, email, accessToken);
    }

    @Override
    public void saveAccountInfoWithPlatform(final String platformToken, final String openId, final int platformId,
                                            final String nickName, final String thumbUrl) {
        mAccount = new PlatformAccount(platformToken, openId, platformId, nickName, thumbUrl);
    }

    @Override
    public void removeAccount(final AccountSwitchInfo account) {
        AccountStorage.removeAccount(account);
    }

    @Override
    public void logout() {
        AccountStorage.clearCurrentAccount();
    }

    @Override
    public SettingItem<Object> getEntryHolder() {
        return new AccountSwitchBinder();
    }

    @Override
    public void commitChanges(final User user) {
        // Without a prior save call this is a no-op; clearing after the hand-off keeps the same
        // credentials from being committed again with a later user.
        if(mAccount != null) {
            mAccount.accountInfo = user;
            AccountStorage.saveCurrentAccount(mAccount);
            mAccount = null;
        }
    }
}
