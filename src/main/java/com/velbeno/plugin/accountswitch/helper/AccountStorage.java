/*
 * Persists accounts as JSON strings in three private preference files, one per account type, keyed
 * by each account's getName, plus a separate file holding the current account and its type
 * ordinal. Each account file carries an integer version key, and when any checked file's version
 * is not 2 all three are wiped and re-stamped. loadAllAccounts concatenates phone, email and
 * platform entries in that order, while saveCurrentAccount both records the current account and
 * adds or overwrites it in its type's file.
 */
package com.velbeno.plugin.accountswitch.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchInfo;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;
import com.velbeno.plugin.accountswitch.model.EmailAccount;
import com.velbeno.plugin.accountswitch.model.PhoneAccount;
import com.velbeno.plugin.accountswitch.model.PlatformAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class AccountStorage {


    /**
     * Created when the class loads, from the application instance, which must already exist when
     * AccountStorage is first used.
     */
    private final static SharedPreferences userPrefs = GifshowApplication.getInstance().getSharedPreferences("user_pref_user", Context.MODE_PRIVATE);
    private final static SharedPreferences emailPrefs = GifshowApplication.getInstance().getSharedPreferences("user_pref_email", Context.MODE_PRIVATE);
    private final static SharedPreferences platformPrefs = GifshowApplication.getInstance().getSharedPreferences("user_pref_platform", Context.MODE_PRIVATE);

    /**
     * Returns null for a type outside the three cases; every caller here checks for null before
     * using it.
     */
    private static SharedPreferences getPrefs(AccountSwitchInfo userInfo) {
        SharedPreferences prefs = null;
        switch (userInfo.accountType) {
            case PHONE:
                prefs = userPrefs;
                break;
            case EMAIL:
                prefs = emailPrefs;
                break;
            case PLAFORM:
                prefs = platformPrefs;
                break;
        }
        return prefs;
    }

    public static List<AccountSwitchInfo> loadAllAccounts() {
        // The blank instances only tell loadAccountsFrom which file to read and which class to
        // deserialize into.
        List<AccountSwitchInfo> phoneUsers = loadAccountsFrom(new PhoneAccount());
        List<AccountSwitchInfo> userInfos = new ArrayList<>(phoneUsers);
        userInfos.addAll(loadAccountsFrom(new EmailAccount()));
        userInfos.addAll(loadAccountsFrom(new PlatformAccount()));
        return userInfos;
    }

    private static void clearPrefs(SharedPreferences prefs) {
        SharedPreferences.Editor userEditor = prefs.edit();
        userEditor.clear();
        // Stamps the version right after clearing so the next checkPrefsVersion does not clear
        // again.
        userEditor.putInt("version", 2);
        userEditor.apply();
    }

    public static void clearAllPrefs() {
        clearPrefs(userPrefs);
        clearPrefs(emailPrefs);
        clearPrefs(platformPrefs);
    }

    private static void checkPrefsVersion(SharedPreferences prefs) {
        int version = prefs.getInt("version", 0);
        // A missing key reads as 0, so a file never written by this code also triggers the wipe,
        // and the wipe covers all three files, not only the one checked.
        if (version != 2) {
            clearAllPrefs();
        }
    }

    private static List<AccountSwitchInfo> loadAccountsFrom(AccountSwitchInfo user) {
        List<AccountSwitchInfo> userInfos;
        SharedPreferences prefs = getPrefs(user);
        if (prefs == null) {
            userInfos = new ArrayList<>();
        } else {
            checkPrefsVersion(prefs);
            Gson gson = new Gson();
            Map<String, ?> map = prefs.getAll();
            // Dropping the version key leaves only account entries, each expected to be a JSON
            // string for the cast below.
            map.remove("version");
            Collection<?> values = map.values();
            userInfos = new ArrayList<>();
            for (Object value : values) {
                String v = (String) value;
                // user.getClass() picks the concrete model, for example PhoneAccount on the first
                // call from loadAllAccounts.
                userInfos.add(gson.fromJson(v, user.getClass()));
            }
        }
        return userInfos;
    }

    public static void removeAccount(AccountSwitchInfo userInfo) {
        SharedPreferences prefs = getPrefs(userInfo);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Uses the same key saveCurrentAccount wrote, so it only matches while getName returns
            // what it did at save time.
            editor.remove(userInfo.getName());
            editor.apply();
        }
    }

    public static void saveCurrentAccount(AccountSwitchInfo userInfo) {
        // This file holds a single account: its type ordinal and its JSON.
        SharedPreferences prefs = GifshowApplication.getPreferences("user_pref_current");
        Gson gson = new Gson();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("type", userInfo.accountType.ordinal());
        editor.putString("user", gson.toJson(userInfo));
        editor.apply();

        prefs = getPrefs(userInfo);
        if (prefs != null) {
            // The version is checked before writing so a stale file is wiped first and the new
            // entry survives.
            checkPrefsVersion(prefs);
            editor = prefs.edit();
            // Writing under getName replaces an earlier entry with the same id instead of adding a
            // second one.
            editor.putString(userInfo.getName(), new Gson().toJson(userInfo));
            editor.apply();
        }
    }

    public static void clearCurrentAccount() {
        SharedPreferences prefs = GifshowApplication.getPreferences("user_pref_current");
        SharedPreferences.Editor editor = prefs.edit();
        // Also removes the type, so the next loadCurrentAccount falls back to the PLAFORM ordinal
        // default.
        editor.clear();
        editor.apply();
    }

    public static AccountSwitchInfo loadCurrentAccount() {
        SharedPreferences prefs = GifshowApplication.getPreferences("user_pref_current");
        AccountSwitchInfo userInfo = null;
        String userJson = prefs.getString("user", "");
        // Default used when no type has been saved.
        int type = prefs.getInt("type", AccountSwitchPlugin.AccountType.PLAFORM.ordinal());
        Gson gson = new Gson();
        // Stored ordinal 0, 1 or 2 selects phone, email or platform deserialization, so a saved 1
        // yields an EmailAccount; any other value returns null.
        switch (type) {
            case 0:
                userInfo = gson.fromJson(userJson, PhoneAccount.class);
                break;
            case 1:
                userInfo = gson.fromJson(userJson, EmailAccount.class);
                break;
            case 2:
                userInfo = gson.fromJson(userJson, PlatformAccount.class);
                break;
        }
        return userInfo;
    }
}
