package com.velbeno.gifshow.init.module;

import static org.junit.Assert.assertTrue;

import com.velbeno.gifshow.AppTestRunner;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class GrowingIoInitModuleTest {
  /** After the home is stopped and started again, location and refresh events reach the module once more. */
  @Test public void homeStartedAgainListensAgain() {
    GrowingIoInitModule module = new GrowingIoInitModule();
    module.onHomeActivityCreate(null, null);
    module.onHomeActivityStop(null);
    module.onHomeActivityStart(null);
    try {
      assertTrue(EventBus.getDefault().isRegistered(module));
    } finally {
      EventBus.getDefault().unregister(module);
    }
  }
}
