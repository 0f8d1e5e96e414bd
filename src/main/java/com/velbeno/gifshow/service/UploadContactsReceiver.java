package com.velbeno.gifshow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kwai.async.Async;
import com.velbeno.gifshow.util.ContactHelper;

public class UploadContactsReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    // The intent is ignored. The upload is handed to Async so onReceive returns without doing the
    // work.
    Async.submit(ContactHelper::uploadContacts);
  }
}
