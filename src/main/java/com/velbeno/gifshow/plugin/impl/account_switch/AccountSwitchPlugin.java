/*
 * Declares the account-switch operations: saving account details for each sign-in kind, removing
 * an account, committing a User, logging out, and exposing a settings entry.
 */
package com.velbeno.gifshow.plugin.impl.account_switch;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;
import com.velbeno.gifshow.setting.item.SettingItem;

public interface AccountSwitchPlugin extends PluginAvailability {
    /**
     * There is one constant for each save method below: phone, email and platform.
     */
    enum AccountType {
        PHONE,
        EMAIL,
        PLAFORM;
    }

    SettingItem<Object> getEntryHolder();

    void removeAccount(AccountSwitchInfo accountSwitchInfo);

    void saveAccountInfoWithPhone(boolean isNewUser, String phone, String sessionId, String verifyToken);

    void saveAccountInfoWithEmail(boolean isNewUser, String email, String sessionId);

    void saveAccountInfoWithPlatform(String userId, String userName, int gender, String headUrl, String sessionId);

    void commitChanges(User user);

    void logout();
}
