/*
 * Walks the rate-the-app prompt end to end. A signed-in user with seven watched videos launches
 * the home screen with a launcher intent, and fifteen minutes of main-looper time pass. A tap on
 * Rate now must then open the store page and turn the prompt preference off.
 */
package com.velbeno.gifshow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class RatingPromptTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A signed-in user who has watched seven videos is asked to rate the app a quarter hour after the launch; rating opens the store page and ends the prompts. */
  @Test public void launchAsksAnActiveUserToRateAndRatingOpensTheStore() throws Exception {
    api.signIn("5550811", "rae");
    // Seven increments of the watched-video count.
    for (int i = 0; i < 7; i++) AppPreferences.incrementWatchedVideoCount();
    Context context = RuntimeEnvironment.getApplication();
    // The package's launch intent makes the home screen start as an app launch rather than a bare
    // activity start.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, launch).setup().get();
    // Advances the paused main looper's clock by fifteen minutes, which runs every task posted
    // with a delay up to that point.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt.isShowing());
    assertTrue(AppTestSupport.hasText(prompt.getWindow().getDecorView(), "Enjoying the app? Rate us!"));
    assertTrue(AppTestSupport.clickText(prompt.getWindow().getDecorView(), "Rate now"));
    Intent store = AppTestSupport.nextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // details?id= is the path of an app's store page.
    assertTrue(store.getDataString().contains("details?id="));
    assertFalse(AppPreferences.isRateMePrompt());
  }
}
