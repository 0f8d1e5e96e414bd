/*
 * Drives the app's push path against the test server. Each push is built from JSON, handed to
 * PushBroadcaster.send with the literal "fcm", and then the paused main looper is advanced so the
 * delayed display can run. Results are read from the shadow NotificationManager and from the
 * server's push stats, whose entries look like "receive:<id>:<outcome>" and "click:<id>:...". One
 * test changes the shared ExperimentManager's overrides and puts them back in a finally block.
 * Another test inspects how PushReceiver2 was registered.
 */
package com.velbeno.gifshow.push.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.push.message.PushMessage;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PushReceiver2Test {
  /**
   * Built before each test and stopped after it. Its server field exposes the push stats the
   * assertions read.
   */
  private AppTestSupport api;
  private NotificationManager notifications;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    // This is the application's own service, so shadowOf(notifications) sees every notification
    // the app posts during the test.
    notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A push as a vendor SDK hands it on: shown after its one-second delay. */
  private void push(String id, String title, String uri) throws Exception {
    // The values are spliced into the JSON text raw, so ids, titles and uris passed here must not
    // contain quotes or backslashes.
    PushBroadcaster.send(new Gson().fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"body\":\"open me\",\"uri\":\"" + uri + "\"}", PushMessage.class), "fcm");
    // Advancing the main looper by one second runs the display step posted with that delay.
    // Without this step, nothing is shown yet when the caller checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test public void pushIsShownAndOpensItsUri() throws Exception {
    // Registers a user and cuts user_id out of the raw JSON with a regex, so the push uri names a
    // real profile.
    String uid = api.post("o/user/register/mobile", "mobile", "5550701", "password", "pw", "userName", "ida").replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
    push("push-open-1", "ida posted", "kwai://profile/" + uid);
    // The condition needs exactly one notification, so a stray second one keeps it false.
    AppTestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
    Notification shown = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("ida posted", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
    // The saved Intent inside the content PendingIntent is what a tap on the notification would
    // start.
    Intent open = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
    // Starting the profile from that Intent is what reports the click. Afterwards the stats hold
    // both the click and the receive with outcome notified.
    Robolectric.buildActivity(ProfileActivity.class, open).setup();
    AppTestSupport.waitFor(() -> api.server.pushStats().contains("click:push-open-1:"));
    assertTrue(api.server.pushStats().contains("receive:push-open-1:notified"));
  }

  /** Where a push held back by the frequency rule is kept for the unlock (an experiment), it waits and is shown at the unlock. */
  @Test public void pushHeldBackForTheUnlockIsShownAtTheUnlock() throws Exception {
    com.velbeno.gifshow.experiment.ExperimentManager experiments = com.velbeno.gifshow.experiment.ExperimentManager.getInstance();
    com.google.gson.JsonObject overrides = experiments.experimentOverrides;
    // A fresh object holding only push_frequency_to_unlock=1 replaces the overrides, so no other
    // override applies during this test.
    experiments.experimentOverrides = new com.google.gson.JsonObject();
    experiments.experimentOverrides.addProperty("push_frequency_to_unlock", 1);
    try {
      push("push-held-1", "first", "kwai://home");
      // The second push arrives one second after the first. Under the frequency rule with this
      // override, it is recorded as wait_unlock instead of being shown.
      push("push-held-2", "second", "kwai://home");
      AppTestSupport.waitFor(() -> api.server.pushStats().contains("receive:push-held-2:wait_unlock"));
      // an hour on (the frequency rule reads the wall clock, which the test cannot move): the pushes shown lie an hour back
      com.velbeno.gifshow.util.AppPreferences.setFirstPushTime(com.velbeno.gifshow.util.AppPreferences.getFirstPushTime() - 3600000L);
      com.velbeno.gifshow.util.AppPreferences.setSecondPushTime(com.velbeno.gifshow.util.AppPreferences.getSecondPushTime() - 3600000L);
      // The unlock broadcast makes the app process the held push. The one-second idle then runs
      // its delayed display.
      RuntimeEnvironment.getApplication().sendBroadcast(new Intent("kwai.intent.action.UNLOCK_PUSH_PROCESS"));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      AppTestSupport.waitFor(() -> api.server.pushStats().contains("receive:push-held-2:notified"));
    } finally {
      experiments.experimentOverrides = overrides;
    }
  }

  /** The push receiver takes its messages from the app alone: it is registered not exported. */
  @Test public void receiverIsRegisteredNotExported() throws Exception {
    boolean found = false;
    for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
      if (w.broadcastReceiver instanceof PushReceiver2) {
        found = true;
        // Masking with RECEIVER_NOT_EXPORTED isolates that bit, so other flags may be set without
        // failing the check.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
      }
    }
    // Without this check, the loop would pass vacuously if no PushReceiver2 were registered at
    // all.
    assertTrue(found);
  }

  /** The frequency rule holds back a push that comes right after another; the server hears why. */
  @Test public void aPushRightAfterAnotherIsHeldBack() throws Exception {
    push("push-freq-1", "first", "kwai://home");
    push("push-freq-2", "second", "kwai://home");
    // For the second push, the server records freqcontrol instead of notified.
    AppTestSupport.waitFor(() -> api.server.pushStats().contains("receive:push-freq-2:freqcontrol"));
    // Two more seconds pass the display delay, so a held push that was posted anyway would already
    // show up in the loop below.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    for (Notification n : shadowOf(notifications).getAllNotifications()) {
      assertNotEquals("second", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
  }
}
