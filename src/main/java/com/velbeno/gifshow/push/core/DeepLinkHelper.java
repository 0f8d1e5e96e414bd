package com.velbeno.gifshow.push.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.util.IntentResolver;

/**
 * The app's own links (kwai://host/path) and the intents that open them.
 */
public final class DeepLinkHelper {
  private static final String SCHEME = "kwai";

  private DeepLinkHelper() {}

  public static Uri buildUri(String host, String path) {
    return new Uri.Builder().scheme(SCHEME).authority(host).appendPath(path).build();
  }

  /** Null when nothing opens the uri. */
  public static Intent createIntent(Context context, Uri uri) {
    return createIntent(context, uri, true);
  }

  public static Intent createIntent(Context context, Uri uri, boolean checkResolvable) {
    return IntentResolver.resolveIntent(context, uri, checkResolvable);
  }
}
