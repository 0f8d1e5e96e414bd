/*
 * Hosts a sync adapter that the system binds to for account syncs. Each sync run schedules a push
 * with the "system_account" tag and asks the push plugin for an API push.
 */
package com.velbeno.gifshow.systemaccount;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;
import com.velbeno.gifshow.push.PushScheduler;

public class AccountSyncService extends Service {
  private SyncAdapter syncAdapter = null;

  @Override
  public IBinder onBind(Intent intent) {
    // The adapter is created on the first bind and reused for later binds, so every client gets
    // the same binder.
    if (syncAdapter == null) {
      syncAdapter = new SyncAdapter(getApplicationContext());
    }
    return syncAdapter.getSyncAdapterBinder();
  }


  final class SyncAdapter extends AbstractThreadedSyncAdapter {
    public SyncAdapter(Context context) {
      // Passing true asks the framework to initialize the adapter automatically.
      super(context, true);
    }

    @Override
    public final void onPerformSync(Account account, Bundle extras, String authority,
                                    ContentProviderClient provider, SyncResult syncResult) {
      PushScheduler.schedulePush(GifshowApplication.getAppContext(), "system_account");
      PluginLoader.getPlugin(PushPlugin.class).requestApiPush(1);
    }
  }
}
