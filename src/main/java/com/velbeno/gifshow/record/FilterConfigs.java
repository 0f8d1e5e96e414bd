/*
 * Parses the filter list once with Gson from the text read under "filters", caches it statically,
 * and stamps each entry with its index. A parse or read failure caches an empty list, so later
 * calls get no filters and do not retry the load.
 */
package com.velbeno.gifshow.record;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbeno.utility.io.IoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterConfigs {
  private static List<FilterConfig> cachedFilters;

  private static void loadFilters() {
    try {
      cachedFilters = (List) new Gson().fromJson(IoUtils.readText("filters"), new TypeToken<List<FilterConfig>>() {}.getType());
      for (int i = 0; i < cachedFilters.size(); i++) {
        cachedFilters.get(i).setPosition(i);
      }
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      cachedFilters = new ArrayList<>();
    }
  }

  public static List<FilterConfig> copyFilters() {
    if (cachedFilters == null) {
      loadFilters();
    }
    List<FilterConfig> arrayList = new ArrayList<>();
    Iterator<FilterConfig> it = cachedFilters.iterator();
    while (it.hasNext()) {
      // Clones are handed out so callers, such as FilterAdapter setting mIntensity, never change
      // the cached entries.
      arrayList.add(it.next().clone());
    }
    return arrayList;
  }

  /**
   * Returns the first index whose mId matches, or -1 if none does.
   */
  public static int indexOfFilterId(int id) {
    if (cachedFilters == null) {
      loadFilters();
    }
    List<FilterConfig> list = cachedFilters;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).mId == id) {
        return i;
      }
    }
    return -1;
  }
}
