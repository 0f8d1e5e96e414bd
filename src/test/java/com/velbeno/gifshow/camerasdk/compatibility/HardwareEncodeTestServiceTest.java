package com.velbeno.gifshow.camerasdk.compatibility;

import static com.velbeno.gifshow.push.PushJobsTest.runUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Process;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(AppTestRunner.class)
public class HardwareEncodeTestServiceTest {
  private AppTestSupport api;
  private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    // The service runs in its own process, which it ends: here the test's process stays.
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(java.security.Permission permission) {
      }

      @Override public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
  }

  @After public void tearDown() throws Exception {
    System.setSecurityManager(null);
    ShadowProcess.clearKilledProcesses();
    api.stop();
  }

  /** With no result stored, the bound test service probes the encoder, stores the verdict, then ends its process. */
  @Test public void probeStoresItsVerdictAndEndsItsProcess() throws Exception {
    assertNull(HardwareEncodeCompatibilityTool.getHardwareEncodeTestResult());
    CameraSdkTool.bindHardwareTestService(RuntimeEnvironment.getApplication());
    Robolectric.setupService(HardwareEncodeTestService.class);
    Thread.setDefaultUncaughtExceptionHandler(handler); // its own would end the test run at any thread's crash
    runUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
    assertNotNull(HardwareEncodeCompatibilityTool.getHardwareEncodeTestResult());
  }

  /** An encode probe begun under an hour ago (its file left behind) is not run again; the service still ends its process. */
  @Test public void recentProbeIsNotRepeatedAndTheProcessEnds() throws Exception {
    java.io.File begun = HardwareEncodeCompatibilityTool.getEncodeFile();
    begun.getParentFile().mkdirs();
    begun.createNewFile();
    begun.setLastModified(System.currentTimeMillis() - 60_000L);
    CameraSdkTool.bindHardwareTestService(RuntimeEnvironment.getApplication());
    Robolectric.setupService(HardwareEncodeTestService.class);
    Thread.setDefaultUncaughtExceptionHandler(handler);
    runUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
    assertNull(HardwareEncodeCompatibilityTool.getHardwareEncodeTestResult());
  }
}
