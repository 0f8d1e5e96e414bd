package com.velbeno.gifshow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner for tests that start App: each test is a new process, so EventBus's default
 * instance (which App installs once) and the cached preferences are cleared before the test's App is
 * made, also when a thread of the previous test asked for them after that test ended; the binders'
 * click guard, which a previous test's last click may have left shut (its reopening task dies with
 * that test's looper), is opened; the video proxy's cache folder is emptied.
 */
public class AppTestRunner extends RobolectricTestRunner {
  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    Class<?> busClass = sandbox.bootstrappedClass(org.greenrobot.eventbus.EventBus.class);
    // EventBus creates and installs its default instance under its class's lock; holding it until
    // App has installed its own keeps a late thread from making one in between.
    synchronized (busClass) {
      Field bus = busClass.getDeclaredField("defaultInstance");
      bus.setAccessible(true);
      bus.set(null, null);
      Field prefs = sandbox.bootstrappedClass(com.velbeno.utility.sharedpreferences.SharedPreferencesFactory.class).getDeclaredField("instance");
      prefs.setAccessible(true);
      prefs.set(null, null);
      Field clicks = sandbox.bootstrappedClass(butterknife.internal.DebouncingOnClickListener.class).getDeclaredField("enabled");
      clicks.setAccessible(true);
      clicks.set(null, true);
      super.beforeTest(sandbox, method, bootstrappedMethod);
    }
    // The response cache (a static singleton) reopens in this test's cache folder, emptied: what an
    // earlier test cached there (a hot-feed prefetch, my profile's works) would show in this one.
    Class<?> cacheManager = sandbox.bootstrappedClass(com.velbeno.gifshow.core.CacheManager.class);
    Object cache = cacheManager.getMethod("getInstance").invoke(null);
    Method initCache = cacheManager.getDeclaredMethod("initCache");
    initCache.setAccessible(true);
    initCache.invoke(cache);
    Object lruCache = cacheManager.getField("lruCache").get(cache);
    if (lruCache != null) lruCache.getClass().getMethod("clear").invoke(lruCache);
    // The video proxy's cache folder keeps its field's path on the machine itself, which outlives the run, while the
    // server's work ids start anew with each run: it is emptied, as a device starts with an empty cache.
    Object videoCache = sandbox.bootstrappedClass(com.velbeno.gifshow.GifshowApplication.class).getField("videoCacheDir").get(null);
    org.apache.commons.io.FileUtils.deleteDirectory((java.io.File) videoCache);
    // The post-work manager (a static singleton) is made anew with this test's App, as a new process would make
    // it: the first test's manager started a finished upload's share screen from that test's App, where this test
    // never sees it, and handed posts to pages that earlier tests left open.
    Class<?> works = sandbox.bootstrappedClass(com.velbeno.gifshow.postwork.PostWorkManager.class);
    Object app = sandbox.bootstrappedClass(org.robolectric.RuntimeEnvironment.class).getMethod("getApplication").invoke(null);
    Field context = works.getDeclaredField("context");
    context.setAccessible(true);
    if (context.get(works.getMethod("getInstance").invoke(null)) != app) {
      java.lang.reflect.Constructor<?> make = works.getDeclaredConstructor(sandbox.bootstrappedClass(android.content.Context.class));
      make.setAccessible(true);
      Field instance = works.getClassLoader().loadClass(works.getName() + "$InstanceHolder").getDeclaredField("instance");
      Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
      unsafeField.setAccessible(true);
      sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
      unsafe.putObjectVolatile(unsafe.staticFieldBase(instance), unsafe.staticFieldOffset(instance), make.newInstance(app));
    }
    // The downloader's message station (static) hands events to the main looper in batches; a batch posted in
    // the previous test died with that test's looper queue, and while it stays queued no event is handed on.
    Class<?> station = sandbox.bootstrappedClass(com.liulishuo.filedownloader.FileDownloadMessageStation.class);
    Object stationImpl = station.getMethod("getImpl").invoke(null);
    for (String queue : new String[] {"disposingList", "waitingQueue"}) {
      Field pending = station.getDeclaredField(queue);
      pending.setAccessible(true);
      ((java.util.Collection<?>) pending.get(stationImpl)).clear();
    }
  }

  /**
   * The app's default preferences are held in a static field made from the first test's App, so what
   * a test stored there is emptied before the next test, which starts as a new install.
   */
  @Override
  protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
    try {
      Class<?> appPreferences = Class.forName("com.velbeno.gifshow.util.AppPreferences", true, bootstrappedMethod.getDeclaringClass().getClassLoader());
      Object prefs = appPreferences.getField("prefs").get(null);
      Object editor = prefs.getClass().getMethod("edit").invoke(prefs);
      Class<?> editorType = appPreferences.getClassLoader().loadClass("android.content.SharedPreferences$Editor");
      editorType.getMethod("commit").invoke(editorType.getMethod("clear").invoke(editor));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    } finally {
      super.afterTest(method, bootstrappedMethod);
    }
  }
}
