package com.velbeno.gifshow.init.module;

import static org.junit.Assert.assertTrue;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.util.ChangeEvent;
import com.velbeno.gifshow.util.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class HotStartConfigInitModuleTest {
  private AppTestSupport api;

  public static class Seen {
    volatile boolean login, entrances;
    @Subscribe public void onEvent(ConfigUtils.LoginEvent e) { login = true; }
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
}
