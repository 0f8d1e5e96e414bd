/*
 * Holds reflective handles to hidden platform classes, fields and methods in public static fields,
 * filled by two one-shot initialisers. Each group of lookups sits in its own try block, so one
 * failure leaves the earlier and later groups intact; failures are printed and sent to
 * ExceptionReporter with a group-specific tag, and the handles that failed or were skipped stay
 * null. initRendererReflection only looks up anything on API 21 to 25, while initSystemReflection
 * also triples the finalizer watchdog timeout as a side effect. Both set their done flag even
 * after failures, so later calls return at once without retrying.
 */
package com.velbeno.gifshow.init.crashtracker;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionCache {
  /**
   * ActivityManager / ActivityThread / PackageManager
   */
  public static Class<?> activityThreadClass;
  public static Class<?> activityManagerNativeClass;
  public static Class<?> singletonClass;
  public static Class<?> iActivityManagerClass;
  public static Class<?> iPackageManagerClass;
  public static Field gDefaultField;
  public static Method currentActivityThreadMethod;
  public static Field handlerField;
  public static Field packageManagerField;
  public static Field activityManagerSingletonField;
  public static Field singletonInstanceField;

  /**
   * WindowManagerGlobal / ViewRootImpl
   */
  public static Class<?> windowManagerGlobalClass;
  public static Class<?> windowManagerImplClass;
  public static Field globalField;
  public static Field rootsField;
  public static Class<?> viewRootImplClass;
  public static Field traversalRunnableField;
  public static Class<?> traversalRunnableClass;

  /**
   * Window / DecorContext
   */
  public static Class<?> windowClass;
  public static Class<?> decorContextClass;
  public static Field phoneWindowField;

  /**
   * Handler.mCallback
   */
  public static Field callbackField;

  /**
   * ThreadedRenderer / FinalizerReference
   */
  public static Class<?> threadedRendererClass = null;
  public static Class<?> finalizerReferenceClass = null;
  public static Field headField = null;
  public static Field nextField = null;
  public static Field referentField = null;
  public static Method removeMethod = null;
  public static Method getThreadedRendererMethod = null;
  public static Field nativeProxyField = null;
  public static Method nDeleteProxyMethod = null;

  /**
   * 超时记录
   */
  public static Field maxFinalizeField;
  /**
   * Read back from the field after the update; on API 16 and below these two values are in
   * milliseconds, not nanoseconds.
   */
  public static long currentMaxFinalizeNanos;
  public static long originalMaxFinalizeNanos;

  private static volatile boolean activityInitDone = false;
  private static boolean rendererInitDone = false;

  public static void initRendererReflection() {
    if (rendererInitDone) {
      return;
    }
    // Lookups run only when the SDK is 21 or higher and below 26.
    if (!isSdkUnsupported()) {
      /**
       * removeStaleFinalizerRefs
       */
      try {
        threadedRendererClass = Class.forName("android.view.ThreadedRenderer");
        finalizerReferenceClass = Class.forName("java.lang.ref.FinalizerReference");
        headField = finalizerReferenceClass.getDeclaredField("head");
        headField.setAccessible(true);
        nextField = finalizerReferenceClass.getDeclaredField("next");
        nextField.setAccessible(true);
        referentField = Reference.class.getDeclaredField("referent");
        referentField.setAccessible(true);
        // getMethod finds only a public method taking a FinalizerReference argument.
        removeMethod = finalizerReferenceClass.getMethod("remove", finalizerReferenceClass);
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
        ExceptionReporter.logException("reflect_init_fr_error", e);
      }
    }

    // This block uses threadedRendererClass from the block above; if that lookup failed, the
    // getDeclaredField call throws and is reported under the renderer tag.
    if (!isSdkUnsupported()) {
      /**
       * destroyHardwareRenderer
       */
      try {
        // If getThreadedRenderer is absent, getHardwareRenderer is tried instead; if both are
        // absent, the outer catch reports the failure.
        try {
          getThreadedRendererMethod = View.class.getDeclaredMethod("getThreadedRenderer");
          getThreadedRendererMethod.setAccessible(true);
        } catch (NoSuchMethodException nsm) {
          ThrowableExtension.printStackTrace(nsm);
          getThreadedRendererMethod = View.class.getDeclaredMethod("getHardwareRenderer");
          getThreadedRendererMethod.setAccessible(true);
        }

        nativeProxyField = threadedRendererClass.getDeclaredField("mNativeProxy");
        nativeProxyField.setAccessible(true);
        nDeleteProxyMethod = threadedRendererClass.getDeclaredMethod("nDeleteProxy", long.class);
        nDeleteProxyMethod.setAccessible(true);
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
        ExceptionReporter.logException("reflect_init_tr_error", e);
      }
    }
    // Set even when lookups failed, so a failure is never retried in this process.
    rendererInitDone = true;
  }

  private static boolean isSdkUnsupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
      || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public static void initSystemReflection() {

    if (activityInitDone) {
      return;
    }

    /**
     * ActivityManagerNative / ActivityManager 单例
     */
    try {
      activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
      // On API 26 and up the cached ActivityManager comes from ActivityManager's singleton field;
      // below that, from ActivityManagerNative.gDefault. If ActivityManagerNative itself is not
      // found, neither field is set.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
        Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
        activityManagerSingletonField = activityManagerClass.getDeclaredField("IActivityManagerSingleton");
        activityManagerSingletonField.setAccessible(true);
      } else {
        gDefaultField = activityManagerNativeClass.getDeclaredField("gDefault");
        gDefaultField.setAccessible(true);
      }
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ExceptionReporter.logException("reflect_init_amn_error", e);
    }

    /**
     * Singleton / IActivityManager
     */
    try {
      singletonClass = Class.forName("android.util.Singleton");
      iActivityManagerClass = Class.forName("android.app.IActivityManager");
      singletonInstanceField = singletonClass.getDeclaredField("mInstance");
      singletonInstanceField.setAccessible(true);
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ExceptionReporter.logException("reflect_init_am_error", e);
    }

    /**
     * ActivityThread
     */
    try {
      activityThreadClass = Class.forName("android.app.ActivityThread");
      currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
      currentActivityThreadMethod.setAccessible(true);
      handlerField = activityThreadClass.getDeclaredField("mH");
      handlerField.setAccessible(true);
      callbackField = Handler.class.getDeclaredField("mCallback");
      callbackField.setAccessible(true);
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ExceptionReporter.logException("reflect_init_at_error", e);
    }

    /**
     * IPackageManager
     */
    try {
      iPackageManagerClass = Class.forName("android.content.pm.IPackageManager");
      // Relies on activityThreadClass from the ActivityThread block; if that block failed before
      // setting it, this lookup fails too and is reported under the package manager tag.
      packageManagerField = activityThreadClass.getDeclaredField("sPackageManager");
      packageManagerField.setAccessible(true);
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ExceptionReporter.logException("reflect_init_pm_error", e);
    }
    /**
     * WindowManagerGlobal / ViewRootImpl
     */
    try {
      // WindowManagerGlobal lookups run only on API 17 and up; below that these handles stay null
      // without any report.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
        windowManagerImplClass = Class.forName("android.view.WindowManagerImpl");
        globalField = windowManagerImplClass.getDeclaredField("mGlobal");
        globalField.setAccessible(true);
        rootsField = windowManagerGlobalClass.getDeclaredField("mRoots");
        rootsField.setAccessible(true);
        viewRootImplClass = Class.forName("android.view.ViewRootImpl");
        traversalRunnableField = viewRootImplClass.getDeclaredField("mTraversalRunnable");
        traversalRunnableField.setAccessible(true);
        traversalRunnableClass = Class.forName("android.view.ViewRootImpl$TraversalRunnable");
      }
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ExceptionReporter.logException("reflect_init_wmg_error", e);
    }

    /**
     * Window / DecorContext
     */
    try {
      windowClass = Class.forName("android.view.Window");
      // DecorContext lookups run only on API 24 and up.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        decorContextClass = Class.forName("com.android.internal.policy.DecorContext");
        phoneWindowField = decorContextClass.getDeclaredField("mPhoneWindow");
        phoneWindowField.setAccessible(true);
      }
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ExceptionReporter.logException("reflect_init_pw_error", e);
    }

    /**
     * FinalizerWatchdogExtendTimeout
     */
    try {
      Class<?> daemonClass = Class.forName("java.lang.Daemons");
      // API 17 and up reads the nanosecond constant; older levels read the millisecond one.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {// 17
        maxFinalizeField = daemonClass.getDeclaredField("MAX_FINALIZE_NANOS");
      } else {
        maxFinalizeField = daemonClass.getDeclaredField("MAX_FINALIZE_MILLIS");
      }
      maxFinalizeField.setAccessible(true);

      long originalFinalizeTimeout = (long) maxFinalizeField.get(null);
      // For an original of 10,000,000,000 ns this gives 30,000,000,000 ns; the stored value
      // triples.
      long timeOut = originalFinalizeTimeout * 3;
      // If tripling wraps past the long range, the product is not larger than the original, and
      // the field is left unchanged.
      if (timeOut > originalFinalizeTimeout) {// 防止溢出
        maxFinalizeField.set(null, timeOut);
      }
      originalMaxFinalizeNanos = originalFinalizeTimeout;
      // Equals the original when the set was skipped, and three times it otherwise.
      currentMaxFinalizeNanos = (long) maxFinalizeField.get(null);
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ExceptionReporter.logException("reflect_init_mf_error", e);
    }

    // Volatile, so a thread that sees true also sees the handles written above.
    activityInitDone = true;
  }
}
