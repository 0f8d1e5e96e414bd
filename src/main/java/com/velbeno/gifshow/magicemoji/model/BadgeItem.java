/*
 * Mutable holder pairing a string key and a display label with an icon bitmap and an integer
 * index.
 */
package com.velbeno.gifshow.magicemoji.model;

import android.graphics.Bitmap;

public final class BadgeItem {

  public BadgeItem(String key, CharSequence label, Bitmap icon, int index) {
    this.key = key;
    this.label = label;
    this.icon = icon;
    this.index = index;
  }

  public int index;
  public String key;
  public CharSequence label;
  public Bitmap icon;
}
