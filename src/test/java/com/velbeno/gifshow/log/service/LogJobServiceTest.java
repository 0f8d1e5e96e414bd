/*
 * Checks that a custom log event goes through the scheduled LogJobService to the server's log
 * upload and is then removed from local storage. The test logs an event, then keeps starting each
 * pending job aimed at LogJobService until the event appears in an uploaded batch and is gone from
 * the writer's stored records. stored reads the writer's records, and uploaded decodes the batches
 * the server received.
 */
package com.velbeno.gifshow.log.service;

import static com.velbeno.gifshow.push.PushJobsTest.runUntil;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.init.module.LogManagerInitModule;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.base.packages.ClientLog.LogEventBatch;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LogJobServiceTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Returns the first stored record whose text contains key, skipping null slots; null when
   * nothing matches, when the writer is not created yet, or when it returns no records.
   */
  private static LogEvent stored(String key) {
    LogEvent[] events = LogManagerImpl.getInstance().logWriter == null ? null : LogManagerImpl.getInstance().logWriter.loadRecords();
    for (int i = 0; events != null && i < events.length; i++) {
      if (events[i] != null && events[i].toString().contains(key)) return events[i];
    }
    return null;
  }

  /** A logged event goes to the log job, which stores it and uploads it to the log host (the test idc), then drops it. */
  @Test public void loggedEventIsStoredByTheJobAndUploaded() throws Exception {
    JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    LogManagerInitModule.getLogManager().logCustomEvent("log_job_test", "sent");
    LogJobService service = Robolectric.setupService(LogJobService.class);
    Set<Integer> run = new HashSet<>();
    runUntil(() -> {
      for (JobInfo job : jobs.getAllPendingJobs()) {
        // run.add is false for an id that was already started, so each scheduled job runs once
        // while the loop polls again and again; jobs scheduled later are still picked up.
        if (job.getService().getClassName().equals(LogJobService.class.getName()) && run.add(job.getId())) {
          // The job's own id and extras are passed so the service sees what was scheduled; the
          // other constructor arguments are left null or false.
          service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
      }
      // Both conditions are needed, because the upload alone could pass before the service has
      // dropped its stored copy.
      return uploaded("log_job_test") && stored("log_job_test") == null;
    });
  }

  /**
   * Decodes each received body as a LogEventBatch; a body that fails to parse fails the test
   * instead of being skipped.
   */
  private boolean uploaded(String key) {
    for (byte[] body : api.server.logBatches()) {
      try {
        for (LogEvent event : MessageNano.mergeFrom(new LogEventBatch(), body).events) {
          if (event.toString().contains(key)) return true;
        }
      } catch (InvalidProtocolBufferNanoException e) {
        throw new AssertionError(e);
      }
    }
    return false;
  }
}
