package com.velbeno.gifshow.systemaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

/**
 * The app's system account, of the app's package as account type, and its sync (the sync adapter
 * of AccountSyncService, under the authority package + ".account").
 */
final class SystemAccountHelper {
    private SystemAccountHelper() {
    }

    /**
     * Asks the system to sync each of the app's accounts now; with no such account nothing runs.
     */
    static void requestSync(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        for (Account account : AccountManager.get(context).getAccountsByType(context.getPackageName())) {
            ContentResolver.requestSync(account, context.getPackageName() + ".account", extras);
        }
    }
}
