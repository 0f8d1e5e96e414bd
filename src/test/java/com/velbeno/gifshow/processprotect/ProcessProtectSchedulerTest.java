/*
 * Checks the keep-alive scheduling the app sets up on start. The test advances the main looper's
 * clock, reads the pending job from JobScheduler, and checks its service and its 30-minute
 * interval. It then runs the job service by hand and collects every service start the job
 * requested.
 */
package com.velbeno.gifshow.processprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ProcessProtectSchedulerTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Five seconds after the start a persisted half-hourly job is set; when it runs and the protect service is gone, it starts it again. */
  @Test public void startSchedulesTheKeepAliveJobThatRestartsTheProtectService() throws Exception {
    JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // Advancing the looper by 6 seconds runs the start-up work delayed by five seconds, with no
    // real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    AppTestSupport.waitFor(() -> jobs.getPendingJob(18) != null);
    JobInfo keepAlive = jobs.getPendingJob(18);
    assertEquals(ProcessProtectJobService.class.getName(), keepAlive.getService().getClassName());
    assertEquals(TimeUnit.MINUTES.toMillis(30), keepAlive.getIntervalMillis());
    // The job is run directly through onStartJob instead of waiting a half hour for the scheduler.
    ProcessProtectJobService job = Robolectric.setupService(ProcessProtectJobService.class);
    job.onStartJob(null);
    // This runs what the job posted to the main looper, so its service start is recorded before
    // the list below is drained.
    shadowOf(Looper.getMainLooper()).idle();
    java.util.List<String> started = new java.util.ArrayList<>();
    // Every recorded start is drained; an implicit intent is named by its action, so a failed
    // assert prints every service that was started.
    for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
      started.add(String.valueOf(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName()));
    }
    assertTrue(started.toString(), started.contains(ProcessProtectService.class.getName()));
  }
}
