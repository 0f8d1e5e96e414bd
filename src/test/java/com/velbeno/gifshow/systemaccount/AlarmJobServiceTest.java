/*
 * Follows the periodic pull of server pushes. The test waits until the app has set an alarm whose
 * PendingIntent targets AlarmReceiver, queues a push on the server and fires that alarm. It then
 * waits until job 8192 is pending and runs AlarmJobService's job by hand. The queued push must
 * then appear as a notification.
 */
package com.velbeno.gifshow.systemaccount;

import static com.velbeno.gifshow.push.PushJobsTest.runUntil;
import static com.velbeno.gifshow.push.PushJobsTest.serverPush;
import static com.velbeno.gifshow.push.PushJobsTest.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(AppTestRunner.class)
public class AlarmJobServiceTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Five seconds after the start the half-hourly wake-up alarm is set; when it rings, its job pulls the server's pushes. */
  @Test public void wakeUpAlarmPullsTheServersPushes() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    ComponentName receiver = new ComponentName(app, AlarmReceiver.class);
    // A one-element array lets the lambda store the alarm it finds, since locals a lambda captures
    // must be effectively final.
    ScheduledAlarm[] wakeUp = new ScheduledAlarm[1];
    runUntil(() -> {
      for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
        // Alarms without a PendingIntent are skipped, and when several target AlarmReceiver, the
        // last one in the list is kept.
        if (a.operation != null && receiver.equals(shadowOf(a.operation).getSavedIntent().getComponent())) wakeUp[0] = a;
      }
      return wakeUp[0] != null;
    });
    // The push is queued before the alarm fires, so the job's pull can find it.
    api.server.queuePush(serverPush("alarm-1", "while you were away"));
    wakeUp[0].operation.send();
    JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // Firing the alarm only schedules job id 8192; the job does not run by itself here.
    runUntil(() -> jobs.getPendingJob(8192) != null);
    // The job is started by hand with null parameters, so onStartJob must work without them.
    Robolectric.setupService(AlarmJobService.class).onStartJob(null);
    runUntil(() -> shown("while you were away"));
  }
}
