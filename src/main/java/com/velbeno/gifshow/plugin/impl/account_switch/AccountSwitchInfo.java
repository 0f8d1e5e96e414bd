/*
 * Holds a switchable account's type and its user record; subclasses supply the name and display
 * name that stand in when no record is stored.
 */
package com.velbeno.gifshow.plugin.impl.account_switch;

import com.velbeno.gifshow.entity.User;

public abstract class AccountSwitchInfo {
    public AccountSwitchPlugin.AccountType accountType;
    public User accountInfo;

    public abstract String getName();

    public abstract String getDisplayName();

    public AccountSwitchInfo(AccountSwitchPlugin.AccountType accountType) {
        this.accountType = accountType;
    }

    public AccountSwitchInfo() {
    }

    public final User getAccountInfo() {
        // While accountInfo is null this builds a fresh User on every call from getName and
        // getDisplayName, with the other three arguments null; the result is not kept in the
        // field.
        return this.accountInfo == null ? new User(getName(), getDisplayName(), null, null, null) : this.accountInfo;
    }
}
