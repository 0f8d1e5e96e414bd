package com.velbeno.gifshow.log;

import static org.junit.Assert.assertTrue;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class CrashLoggerTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The start installs the crash handler: a thread's uncaught exception is kept as the last crash log, with its trace. */
  @Test public void uncaughtExceptionIsKeptAsTheLastCrashLog() throws Exception {
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    assertTrue(handler instanceof CrashLogger);
    Thread crashing = new Thread(() -> {
      throw new IllegalStateException("crash of the logger test");
    });
    // The handler hands on to the one it replaced, which Robolectric's JVM does not have.
    ((CrashLogger) handler).defaultHandler = (t, e) -> { };
    crashing.start();
    crashing.join();
    File log = new File((String) ReflectionHelpers.getStaticField(CrashLogger.class, "logDir"), "last_crash_log.txt");
    String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    assertTrue(text.contains("IllegalStateException: crash of the logger test"));
    assertTrue(text.contains("CrashLoggerTest"));
  }
}
