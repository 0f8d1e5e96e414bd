// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid below 19, not served): the
// service the system binds for token refreshes; with no push registration, onTokenRefresh() is only
// called by whoever starts it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
