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
 * made, also when a thread of the previous test asked for them after that test ended.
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
      super.beforeTest(sandbox, method, bootstrappedMethod);
    }
  }
}
