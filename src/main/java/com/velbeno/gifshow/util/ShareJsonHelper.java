package com.velbeno.gifshow.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects too big or too rich for an Intent extra from one screen to the next: toJson keeps
 * the object and returns the key that goes into the extra; the receiving screen reads it back by
 * that key (parseProjects, load) and removes it when done.
 */
public final class ShareJsonHelper {
  private static final ShareJsonHelper INSTANCE = new ShareJsonHelper();
  private static final Map<String, Object> objects = new ConcurrentHashMap<>();

  private ShareJsonHelper() {}

  public static ShareJsonHelper getInstance() {
    return INSTANCE;
  }

  /** The store is ready from class load; kept for the callers that call it first. */
  public static void init() {}

  public static void ensureLoaded() {}

  public static String toJson(Object object) {
    String key = UUID.randomUUID().toString();
    if (object != null) {
      objects.put(key, object);
    }
    return key;
  }

  public static Object load(String key) {
    return key == null ? null : objects.get(key);
  }

  public static Object parseProjects(String key) {
    return load(key);
  }

  public static void remove(String key) {
    if (key != null) {
      objects.remove(key);
    }
  }
}
