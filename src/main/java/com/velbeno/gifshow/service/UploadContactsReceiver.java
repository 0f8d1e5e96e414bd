package com.velbeno.gifshow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kwai.async.AsyncTasks;
import com.velbeno.gifshow.util.ContactHelper;

public class UploadContactsReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    // The intent is ignored. The upload is handed to AsyncTasks so onReceive returns without doing the
    // work.
    AsyncTasks.submit(ContactHelper::uploadContacts);
  }
}
