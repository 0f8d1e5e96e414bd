/*
 * Overwrites the message's provider with the given channel, which changes the caller's object,
 * then broadcasts it to this app's own package as PUSH_PROCESS, where PushReceiver2 handles it.
 */
package com.velbeno.gifshow.push.process;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.push.message.PushMessage;

public final class PushBroadcaster {
    public static void send(PushMessage message, String channel) {
        message.provider = channel;
        Intent intent = new Intent("kwai.intent.action.PUSH_PROCESS");
        intent.setPackage(GifshowApplication.getInstance().getPackageName());
        intent.putExtra("kwai.intent.extra.PUSH_MESSAGE", message);
        GifshowApplication.getInstance().sendBroadcast(intent);
    }
}
