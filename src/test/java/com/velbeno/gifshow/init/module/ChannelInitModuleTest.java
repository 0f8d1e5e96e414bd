package com.velbeno.gifshow.init.module;

import static org.junit.Assert.assertEquals;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.retrofit.CommonParamsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ChannelInitModuleTest {
  /** The start reads the channel the build ships (assets/channel.mf), and the app's requests carry it. */
  @Test public void requestsCarryTheShippedChannel() {
    assertEquals("google", new CommonParamsProvider().getUrlParams().get("c"));
  }
}
