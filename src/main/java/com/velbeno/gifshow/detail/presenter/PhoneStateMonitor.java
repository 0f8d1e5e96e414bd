/*
 * Holds the activity, photo and registered receiver that DetailRootPresenter creates per bind and
 * later unregisters.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.BroadcastReceiver;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;

public final class PhoneStateMonitor
{
  BroadcastReceiver receiver;
  final GifshowActivity activity;
  final Photo photo;
  
  public PhoneStateMonitor(GifshowActivity activity, Photo photo)
  {
    this.activity = activity;
    this.photo = photo;
  }
}
