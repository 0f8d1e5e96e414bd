/*
 * Works around a hidden renderer cleanup path on API 21 to 25. One step walks the runtime's
 * finalizer reference list on a background thread and unlinks each entry whose referent is exactly
 * a ThreadedRenderer, recording the renderer's string form. The other step, given a view, reads
 * its renderer's native proxy handle and deletes it on the main thread, but only for a renderer
 * that the walk recorded. A renderer can therefore have its native proxy deleted only after the
 * walk has run over it; otherwise the delete is refused.
 */
package com.velbeno.gifshow.init.crashtracker;

import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.finalizerReferenceClass;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.getThreadedRendererMethod;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.headField;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.initRendererReflection;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.nDeleteProxyMethod;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.nativeProxyField;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.nextField;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.referentField;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.removeMethod;
import static com.velbeno.gifshow.init.crashtracker.ReflectionCache.threadedRendererClass;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.async.AsyncTasks;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.DebugFlags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashTracker {
  static {
    // Runs the reflective lookups once when the class loads, so the static handles below are
    // filled or left null before either method reads them.
    initRendererReflection();
  }

  /**
   * 在后台从 FinalizerReference 队列中移除 ThreadedRenderer 的引用，最多遍历 5 秒
   */
  public static void removeStaleFinalizerRefs() {
    // Any missing handle means the SDK is outside 21 to 25 or a lookup failed; the method then
    // does nothing.
    if (threadedRendererClass == null
      || finalizerReferenceClass == null || headField == null || nextField == null
      || referentField == null || removeMethod == null) {
      return;
    }

    final Class<?> rendererClass = threadedRendererClass;

    AsyncTasks.submit(() -> {
      try {
        // Holding the lock keeps two submitted walks from traversing and unlinking the list at the
        // same time.
        synchronized (lock) {
          final long startMillis = System.currentTimeMillis();
          Object ref = headField.get(null);
          while (ref != null) {
            // The walk gives up after 5000 ms; the absolute value also ends it if the wall clock
            // moves back by 5 s or more.
            if (Math.abs(System.currentTimeMillis() - startMillis) >= 5000) {
              if (DebugFlags.DEBUG) {
                Log.e("CrashTrackerFinalizerReference", "removeReferenceInner timeout");
              }
              return;
            }

            final Object referent = referentField.get(ref);
            // The successor is read before the remove call, so the walk goes on from the original
            // next entry whatever remove does to this one.
            final Object next = nextField.get(ref);
            // Class equality means subclasses of the renderer are not matched.
            if (referent != null && referent.getClass() == rendererClass) {
              // At most 101 names are kept; past that, entries are still unlinked but not
              // recorded, so destroyHardwareRenderer will refuse those renderers.
              if (removedReferences.size() <= 100) {
                removedReferences.put(referent.toString(), true);
              }
              removeMethod.invoke(null, ref);
              if (DebugFlags.DEBUG) {
                Log.e("CrashTrackerFinalizerReference", "removeReferenceInner " + referent);
              }
            }

            ref = next;
          }
        }
      } catch (Exception e) {
        // Any reflection failure ends the walk; entries already unlinked stay unlinked.
        ThrowableExtension.printStackTrace(e);
      }
    });
  }

  /**
   * 对已从 FinalizerReference 中移除的 ThreadedRenderer，在 main 线程删除其 nativeProxy
   */
  public static void destroyHardwareRenderer(View view) {
    if (view == null || getThreadedRendererMethod == null) {
      return;
    }
    String rendererName = "";
    try {
      final Object renderer = getThreadedRendererMethod.invoke(view);
      if (renderer != null) {
        rendererName = renderer.toString();
      }
      // The handle is read on the calling thread, before posting, so the later delete uses the
      // value at call time.
      final long nativeProxy = (long) nativeProxyField.get(renderer);
      final String finalRendererName = rendererName;
      AppUtils.mainHandler.post(() -> {
        try {
          // Only a renderer whose finalizer entry was unlinked is deleted here.
          if (!removedReferences.containsKey(finalRendererName)) {
            if (DebugFlags.DEBUG) {
              Log.e("CrashTrackerFinalizerReference", "destroyHardwareRenderer nativeProxy deny");
            }
            return;
          }
          nDeleteProxyMethod.invoke(null, nativeProxy);
          // Dropping the name after the delete means a second call for the same renderer is
          // refused.
          removedReferences.remove(finalRendererName);
          if (DebugFlags.DEBUG) {
            Log.e("CrashTrackerFinalizerReference", "destroyHardwareRenderer nativeProxy =" + nativeProxy + "," + finalRendererName);
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
          // On a failed delete the name is dropped too, so the same renderer is not tried again.
          removedReferences.remove(finalRendererName);
        }
      });
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      removedReferences.remove(rendererName);
    }
  }

  private static final Object lock = new Object();

  // 已从 FinalizerReference 中移除的 ThreadedRenderer
  private static Map<String, Boolean> removedReferences = new ConcurrentHashMap<>();
}
