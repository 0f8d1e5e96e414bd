/*
 * Holds an email login: address, password and remember flag, which the adapter passes to the email
 * login call. The no-arg constructor lets Gson and AccountStorage create instances with the EMAIL
 * type already set.
 */
package com.velbeno.plugin.accountswitch.model;

import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchInfo;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;

public class EmailAccount extends AccountSwitchInfo {
    public boolean remembered;

    public EmailAccount(boolean rem, String em, String pass) {
        super(AccountSwitchPlugin.AccountType.EMAIL);
        remembered = rem;
        email = em;
        password = pass;
    }

    public EmailAccount() {
        super(AccountSwitchPlugin.AccountType.EMAIL);
    }

    public final String getEmail() {
        return email;
    }

    protected String email;

    public String password;


    /**
     * The storage key comes from the account info id, not the email, so two entries with the same
     * id share one preference key.
     */
    @Override
    public final String getName() {
        return getAccountInfo().getId();
    }

    @Override
    public final String getDisplayName() {
        return email;
    }
}
