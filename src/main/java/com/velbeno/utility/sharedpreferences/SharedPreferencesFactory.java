package com.velbeno.utility.sharedpreferences;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one SharedPreferences per name. The files are opened on the base context, because the
 * application routes its own getSharedPreferences through this factory.
 */
public final class SharedPreferencesFactory {

  private static SharedPreferencesFactory instance;

  private final Context context;
  private final Map<String, SharedPreferences> preferences = new HashMap<>();

  private SharedPreferencesFactory(Context context) {
    this.context = context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null
        ? ((ContextWrapper) context).getBaseContext() : context;
  }

  public static synchronized SharedPreferencesFactory getInstance(Context context) {
    if (instance == null) {
      instance = new SharedPreferencesFactory(context);
    }
    return instance;
  }

  public synchronized SharedPreferences get(String name) {
    SharedPreferences sp = preferences.get(name);
    if (sp == null) {
      sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
      preferences.put(name, sp);
    }
    return sp;
  }
}
