/*
 * Holds a phone login: number, display name, password and remember flag, used by the phone login
 * call. The no-arg constructor fixes the PHONE type so Gson-created and template instances map to
 * the phone preference file.
 */
package com.velbeno.plugin.accountswitch.model;

import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchInfo;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;

public class PhoneAccount extends AccountSwitchInfo {
    public PhoneAccount(boolean remember, String p, String name, String passw) {
        super(AccountSwitchPlugin.AccountType.PHONE);
        remembered = remember;
        phone = p;
        displayName = name;
        password = passw;
    }


    public PhoneAccount() {
        super(AccountSwitchPlugin.AccountType.PHONE);
    }

    public boolean remembered;
    public String phone;

    /**
     * Returns the same field as getDisplayName; the adapter uses this one when building the phone
     * login request.
     */
    public final String getDisplayName2() {
        return displayName;
    }

    protected String displayName;

    public String password;

    @Override
    public final String getName() {
        return  getAccountInfo().getId();
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

}
