/*
 * Tracks the binding to a remote service, storing its interface in the manager's remoteService
 * field while connected and setting it to null on disconnect, so code using that field must handle
 * null.
 */
package com.velbeno.gifshow.postwork;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velbeno.gifshow.debuglog.DebugLog;

final class PostWorkManager$5 implements ServiceConnection {
    final PostWorkManager manager;

    PostWorkManager$5(final PostWorkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        this.manager.remoteService = RemoteServiceStub.asInterface(binder);
        DebugLog.debugLog("ks://PostWorkManager", "onServiceConnected");
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // Android calls this when the service process goes away, and clearing the field stops
        // later calls on a dead binder.
        this.manager.remoteService = null;
        DebugLog.debugLog("ks://PostWorkManager", "onServiceDisconnected");
    }
}
