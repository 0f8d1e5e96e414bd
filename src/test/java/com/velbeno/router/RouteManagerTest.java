/*
 * Checks that the router speed-tests the hosts the startup config lists for the API route and
 * keeps the one that answers.
 */
package com.velbeno.router;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.init.module.HotStartConfigInitModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RouteManagerTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The startup config's API hosts are speed-tested; the one that answers, not the first listed, becomes the API host. */
  @Test public void speedTestPicksTheHostThatAnswers() throws Exception {
    String standIn = api.server.hostSetting();
    // The API route lists a host under the reserved .example name first and this server second, so
    // picking by list order alone would fail the final check.
    api.server.serveRoutes("api", "gone.example", standIn);
    RouteManager router = GifshowApplication.getRouterManager();
    // Runs the startup task whose config answer (o/config/hotStart) carries these hosts and
    // speedTestTypeAndOrder.
    new HotStartConfigInitModule.StartupTask().start();
    AppTestSupport.waitFor(() -> router.routerConfig != null && router.routerConfig.mSpeedTestTypeAndOrder != null);
    TestConfig.setTestIdc("");
    AppTestSupport.waitFor(() -> standIn.equals(router.getHost(RouteType.API)));
  }
}
