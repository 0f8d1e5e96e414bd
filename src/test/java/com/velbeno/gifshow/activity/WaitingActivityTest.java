package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.velbeno.gifshow.ActivityThreadHelper;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.init.module.LazyLoadDexInitModule;
import com.velbeno.gifshow.util.ProcessSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class WaitingActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Where the runtime does not load the secondary dex (before API 21; Robolectric runs 24 and up) the start leaves
   * it unloaded and the dex module hooks the activity factory: a screen opened before the load is made as the
   * waiting screen, which loads the dex and opens that screen again; later screens are made as asked.
   */
  @Test public void screenOpenedBeforeTheDexLoadsWaitsAndOpensAgain() throws Exception {
    GifshowApplication app = GifshowApplication.getInstance();
    // The start as such a process makes it: no dex loaded yet (this process' start on API 35 set the flag).
    ProcessSetup.install(app);
    ReflectionHelpers.setStaticField(LazyLoadDexInitModule.class, "dexLoaded", false);
    for (AppInitTask module : GifshowApplication.getInitRegistry().modules) {
      if (module instanceof LazyLoadDexInitModule) module.onAttachContext(app);
    }
    Instrumentation factory = ReflectionHelpers.getField(ActivityThreadHelper.getActivityThread(), "mInstrumentation");
    Intent settings = new Intent(app, SettingsActivity.class);
    Activity made = factory.newActivity(app.getClassLoader(), SettingsActivity.class.getName(), settings);
    assertTrue(made instanceof WaitingActivity);
    WaitingActivity waiting = ActivityController.of((WaitingActivity) made, settings).setup().get();
    AppTestSupport.waitFor(waiting::isFinishing);
    assertEquals(settings.getComponent(), AppTestSupport.nextStarted(waiting, SettingsActivity.class).getComponent());
    assertTrue(LazyLoadDexInitModule.isDexLoaded());
    assertTrue(factory.newActivity(app.getClassLoader(), SettingsActivity.class.getName(), settings) instanceof SettingsActivity);
  }
}
