/*
 * Starts a push token registration by broadcasting the provider and token to PushRegisterReceiver
 * within the app's own package. Force and reset are always true, so the token is bound even when
 * unchanged and its retry count restarts at zero.
 */
package com.velbeno.gifshow.push.process.register;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;

public final class PushRegisterSender
{

    public PushRegisterSender()
    {
    }

    public static void sendRegisterBroadcast(String provider, String token)
    {
        Intent intent = new Intent("kwai.intent.action.PUSH_REGISTER");
        intent.putExtra("kwai.intent.extra.PUSH_PROVIDER", provider);
        intent.putExtra("kwai.intent.extra.PUSH_PROVIDER_TOKEN", token);
        intent.putExtra("kwai.intent.extra.FORCE_REGISTER", true);
        intent.putExtra("kwai.intent.extra.RESET_REGISTER", true);
        intent.setPackage(GifshowApplication.getInstance().getPackageName());
        GifshowApplication.getInstance().sendBroadcast(intent);
    }
}
