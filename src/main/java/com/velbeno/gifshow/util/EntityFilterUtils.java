/*
 * Removes unwanted Photo entries from a collection in place, using Iterator.remove so the
 * collection is never changed behind the running loop; the collection must support that removal.
 */
package com.velbeno.gifshow.util;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.widget.reduce.ReduceFilter;

import java.util.Collection;
import java.util.Iterator;

/**
 * 从列表中移除不需要显示的Entity
 */
public final class EntityFilterUtils {

  public static void removeSwiped(Collection<Photo> entities) {
    Iterator<Photo> it = entities.iterator();
    while (it.hasNext()) {
      Photo e = it.next();
      // Drops live-stream entries; every other entry stays.
      if (e.isLiveStream()) {
        it.remove();
      }
    }
  }

  public static void removeBlocked(Collection<Photo> entities) {
    Iterator<Photo> it = entities.iterator();
    while (it.hasNext()) {
      Photo e = it.next();
      // ReduceFilter decides for each photo whether it is removed.
      if (ReduceFilter.shouldReduce(e)) {
        it.remove();
      }
    }
  }

}
