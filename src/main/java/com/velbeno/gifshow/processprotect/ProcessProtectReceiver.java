package com.velbeno.gifshow.processprotect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velbeno.utility.Log;

public class ProcessProtectReceiver extends BroadcastReceiver {

    private final String tag = "ProcessProtectReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.info(tag, "onReceive");
    }
}
