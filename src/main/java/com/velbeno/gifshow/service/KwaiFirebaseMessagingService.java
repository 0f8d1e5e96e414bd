/*
 * Turns each incoming Firebase data message into a PushMessage and hands it to PushBroadcaster
 * with the "firebase" tag.
 */
package com.velbeno.gifshow.service;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.push.process.PushBroadcaster;
import com.velbeno.utility.Log;

public class KwaiFirebaseMessagingService extends FirebaseMessagingService {
  @Override public final void onMessageReceived(RemoteMessage remoteMessage) {
    // Messages where getData() is null are ignored.
    if (remoteMessage.getData() != null) {
      try {
        // The data map goes through a JSON round trip so Gson can map its keys onto PushMessage
        // fields; Gson skips keys that match no field.
        String json = new Gson().toJson(remoteMessage.getData());
        Log.d("firebase", "onMessageReceived " + json);
        PushMessage message = new Gson().fromJson(json, PushMessage.class);
        PushBroadcaster.send(message, "firebase");
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
}
