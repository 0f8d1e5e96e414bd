/*
 * Keeps the last int for each key in one static map shared by all callers, and reports whether a
 * new value differs from it.
 */
package com.velbeno.gifshow.recommend;

import android.support.v4.util.ArrayMap;

public final class ChangeTracker {
  private static ArrayMap<String, Integer> values = new ArrayMap<>();

  /**
   * @param k 键
   * @param v 值
   * @return 值是否改变了？
   */
  public static boolean putIfChanged(String k, int v) {
    boolean changed;

    // Example: put("a",1) returns true, a second put("a",1) returns false, and put("a",2) returns
    // true and stores 2.
    if (values.containsKey(k)) {
      int preValue = values.get(k);
      if (preValue == v) {
        changed = false;
      } else {
        values.put(k, v);
        changed = true;
      }
    } else {
      values.put(k, v);
      changed = true;
    }

    return changed;
  }

  public static void clear() {
    values.clear();
  }
}
