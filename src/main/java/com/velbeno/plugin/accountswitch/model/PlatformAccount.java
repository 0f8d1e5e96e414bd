/*
 * Holds a third-party login: open id, access token, expiry, nickname and avatar URL, which the
 * adapter forwards to the platform login call instead of a password. The no-arg constructor sets
 * the PLAFORM type so Gson-created and template instances map to the platform preference file.
 */
package com.velbeno.plugin.accountswitch.model;

import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchInfo;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;

public class PlatformAccount extends AccountSwitchInfo {
    public PlatformAccount(String oId, String access, int expires, String name, String avatarUrl) {
        super(AccountSwitchPlugin.AccountType.PLAFORM);
        openId = oId;
        accessToken = access;
        expiresIn = expires;
        nickname = name;
        this.avatarUrl = avatarUrl;
    }

    public int expiresIn;
    public String nickname;
    public String avatarUrl;
    protected String openId;
    protected String accessToken;

    public PlatformAccount() {
        super(AccountSwitchPlugin.AccountType.PLAFORM);
    }

    public final String getOpenId() {
        return openId;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    @Override
    public final String getName() {
        return getAccountInfo().getId();
    }

    /**
     * The list title shows the open id, since nickname is not used for display.
     */
    @Override
    public final String getDisplayName() {
        return openId;
    }

}
