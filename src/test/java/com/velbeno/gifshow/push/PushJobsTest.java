/*
 * Tests push handling across the app's start, device events and the wake-up job, each against a
 * fresh local server. runUntil drives both the Robolectric clock and real time, so delayed and
 * background work both get to run. Server-side pushes are built by serverPush and queued on the
 * test server. Results are read back as shown notifications, stored preferences and the server's
 * binding and stats lists.
 */
package com.velbeno.gifshow.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.push.PushPlugin;
import com.velbeno.gifshow.push.process.register.PushRegisterSender;
import com.velbeno.gifshow.util.AppPreferences;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push setup at the start, pulls on device events and the wake-up job. */
@RunWith(AppTestRunner.class)
public class PushJobsTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Runs the app's clock on until the condition holds (a minute at most: CI machines may be slow). */
  public static void runUntil(BooleanSupplier condition) throws InterruptedException {
    // Each pass moves the app clock 100 ms and sleeps 20 ms so background threads progress. A
    // 30-second app delay thus needs about 300 passes, at least 6 s of real sleep, well within the
    // one-minute deadline. The final assert fails the test if the condition never held.
    for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean(); ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** Whether a notification with the title is shown. */
  public static boolean shown(String title) {
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    for (Notification n : shadowOf(nm).getAllNotifications()) {
      // A notification without a title reads as the string "null", so it matches only that title.
      if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return true;
    }
    return false;
  }

  /** A push as the server holds it for the app's next pull, valid for an hour. */
  public static Map<String, Object> serverPush(String id, String title) {
    Map<String, Object> m = new HashMap<>();
    m.put("id", id);
    m.put("title", title);
    m.put("body", "open me");
    m.put("uri", "kwai://home");
    // Expiry is createTime plus offlineExpireMillis, one hour from now; tests move createTime back
    // to make a push stale.
    m.put("createTime", System.currentTimeMillis());
    m.put("offlineExpireMillis", 3600000L);
    return m;
  }

  @Test public void startCreatesTheChannelsAndRegisterAllBindsKnownTokensAgain() throws Exception {
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // Four channels already exist before the test does anything, so the app's start must have
    // created them.
    assertEquals(4, nm.getNotificationChannels().size());
    PushRegisterSender.sendRegisterBroadcast("firebase", "token-all");
    runUntil(() -> "token-all".equals(AppPreferences.getPushRegisterProviderTokens().get("firebase")));
    PluginLoader.getPlugin(PushPlugin.class).registerAllPush();
    // Bindings read "provider:token:source". A count of 2 means both the broadcast's own bind and
    // the one from registerAllPush, which reuses the stored token, reached the server.
    runUntil(() -> api.server.pushBindings().stream().filter(b -> b.startsWith("firebase:token-all:")).count() == 2);
  }

  /** A register broadcast that asks no reset, whose bind the server fails, binds again half a minute later. */
  @Test public void failedBindOfARegisterWithoutResetIsTriedAgain() throws Exception {
    java.util.concurrent.atomic.AtomicInteger failed = new java.util.concurrent.atomic.AtomicInteger();
    // Port 0 lets the system pick a free port. Every request gets a 500 and is counted, so the
    // first bind is sure to fail.
    com.sun.net.httpserver.HttpServer broken = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
    broken.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); failed.incrementAndGet(); });
    broken.start();
    try {
      com.velbeno.gifshow.debug.TestConfig.setTestIdc("127.0.0.1:" + broken.getAddress().getPort());
      // nanoTime makes the token unique, so a binding left by an earlier test cannot satisfy the
      // check.
      String token = "token-retry-" + System.nanoTime();
      RuntimeEnvironment.getApplication().sendBroadcast(new Intent("kwai.intent.action.PUSH_REGISTER").setPackage(RuntimeEnvironment.getApplication().getPackageName())
          .putExtra("kwai.intent.extra.PUSH_PROVIDER", "huawei").putExtra("kwai.intent.extra.PUSH_PROVIDER_TOKEN", token));
      runUntil(() -> failed.get() > 0);
      // The app is pointed back at the working server only after a failure was seen, so a later
      // binding can come only from the retry.
      com.velbeno.gifshow.debug.TestConfig.setTestIdc(api.server.hostSetting());
      runUntil(() -> api.server.pushBindings().stream().anyMatch(b -> b.startsWith("huawei:" + token + ":")));
    } finally {
      // The broken server is stopped even if an assert fails.
      broken.stop(0);
    }
  }

  @Test public void unlockingThePhonePullsAndShowsTheServersPush() throws Exception {
    api.server.queuePush(serverPush("push-unlock-1", "waiting since you locked"));
    // ACTION_USER_PRESENT is the unlock event that triggers a pull.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    runUntil(() -> shown("waiting since you locked"));
  }

  /** A pull keeps no push past its offline time; within the hour the next event hands on the kept queue without asking the server. */
  @Test public void pullDropsExpiredPushesAndComesAtMostHourly() throws Exception {
    Map<String, Object> late = serverPush("push-late", "too late");
    // Created two hours ago with a one-hour lifetime, this push expired an hour ago and must be
    // dropped by the pull.
    late.put("createTime", System.currentTimeMillis() - 7200000L);
    api.server.queuePush(late);
    api.server.queuePush(serverPush("push-kept-1", "kept one"));
    api.server.queuePush(serverPush("push-kept-2", "kept two"));
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    runUntil(() -> shown("kept one"));
    // Of the three queued pushes, one expired, one was shown and one is kept, so exactly one entry
    // remains, push-kept-2.
    assertEquals(1, AppPreferences.getNotPushedMessages().size());
    assertEquals("push-kept-2", AppPreferences.getNotPushedMessages().get(0).messageId);
    api.server.queuePush(serverPush("push-after", "after the pull"));
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    // The second unlock, within the hour, hands on the kept push-kept-2, which then shows up in
    // the server's stats.
    runUntil(() -> api.server.pushStats().toString().contains(":push-kept-2:"));
    Thread.sleep(500);
    // The half-second sleep and two more seconds of app time give any late pull time to land.
    // push-after being absent from the stats shows the server was not asked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(api.server.pushStats().toString().contains(":push-after:"));
  }

  @Test public void wakeUpJobRecordsItsStartupSourceForTheTokenBind() throws Exception {
    JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // The job id is read from the scheduler as the app's start left it, not built here.
    runUntil(() -> jobs.getPendingJob(12288) != null);
    JobInfo job = jobs.getPendingJob(12288);
    // The flag is reset so the job records its startup source again, as it would in a fresh
    // process.
    PushService.StartupInfo.recorded = false; // as in a new push process
    Robolectric.setupService(PushJobService.class).onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
    PushRegisterSender.sendRegisterBroadcast("firebase", "token-job");
    // The bind after the job carries the init_push source, showing that the job's recorded source
    // reached the token bind.
    runUntil(() -> api.server.pushBindings().contains("firebase:token-job:init_push"));
  }
}
