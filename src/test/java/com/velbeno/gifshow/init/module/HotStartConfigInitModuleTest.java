package com.velbeno.gifshow.init.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.KwaiKoinDialogActivity;
import com.velbeno.gifshow.util.ChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class HotStartConfigInitModuleTest {
  private AppTestSupport api;

  public static class Seen {
    volatile boolean login, entrances;
    volatile int configs;
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(ChangeEvent.ConfigChanged e) { login = true; configs++; }
    @Subscribe public void onEvent(ChangeEvent.EntranceUpdated e) { entrances |= e.getClass() == ChangeEvent.EntranceUpdated.class; }
  }

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A startup config without ssl hosts and entrance info without settings are still applied (router, login event, entrances). */
  @Test public void startupConfigWithoutSslHostsOrSettingsIsApplied() throws Exception {
    Seen seen = new Seen();
    EventBus.getDefault().register(seen);
    new HotStartConfigInitModule.StartupTask().start();
    AppTestSupport.waitFor(() -> seen.login && seen.entrances);
    EventBus.getDefault().unregister(seen);
  }

  /** With the staff's switch on, the hot-start config opens the Koin promotion for a signed-in user once; off, or signed out, never. */
  @Test public void koinPromotionOpensOnceForASignedInUserWhenSwitchedOn() throws Exception {
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    Seen seen = new Seen();
    EventBus.getDefault().register(seen);
    api.post("admin/config", "koinEnabled", "true");
    assertNull(koinAfterConfig(home, seen));
    api.signIn("5550490", "kim");
    api.post("admin/config", "koinEnabled", "false");
    assertNull(koinAfterConfig(home, seen));
    api.post("admin/config", "koinEnabled", "true");
    assertNotNull(koinAfterConfig(home, seen));
    assertNull(koinAfterConfig(home, seen));
    EventBus.getDefault().unregister(seen);
  }

  /** The startup task, also without network, reopens the cache in a cache folder that changed; a file there that the cache doesn't hold (a thumbnail) is cleaned out. */
  @Test public void startupTaskCleansAStrayFileFromAChangedCacheFolder() throws Exception {
    org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
        .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    com.velbeno.gifshow.App.cacheDir = new java.io.File(com.velbeno.gifshow.App.cacheDir.getParentFile(), ".cache_moved");
    com.velbeno.gifshow.App.cacheDir.mkdirs();
    java.io.File stray = new java.io.File(com.velbeno.gifshow.App.cacheDir, "stray.thumb.jpg");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(stray)) {
      out.write(new byte[1024]);
    }
    new HotStartConfigInitModule.StartupTask().start();
    AppTestSupport.waitFor(() -> !stray.exists());
  }

  /** The Koin promotion the home opened once the next hot-start config arrived, or null. */
  private static android.content.Intent koinAfterConfig(NewHomeActivity home, Seen seen) throws Exception {
    int before = seen.configs;
    new HotStartConfigInitModule.StartupTask().start();
    AppTestSupport.waitFor(() -> seen.configs > before);
    return AppTestSupport.nextStarted(home, KwaiKoinDialogActivity.class);
  }
}
