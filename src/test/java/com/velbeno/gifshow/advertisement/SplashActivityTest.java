/*
 * Opens SplashActivity with an Advertisement in the advertisement extra and checks when the screen
 * closes. With a skippable ad it closes at once through the skip button. With an unskippable ad it
 * closes after its clamped display time. With no ad it closes straight away. Time moves only by
 * idling Robolectric's main looper, so the display timer runs without real waiting.
 */
package com.velbeno.gifshow.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.Image;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Every splash gets a jpg image with one URL, so the ad counts as having an image; only the skip
   * flag and the duration vary.
   */
  private static SplashActivity splash(boolean canSkip, int durationMs) {
    Advertisement ad = new Advertisement();
    ad.mCanSkip = canSkip;
    ad.mDisplayDuration = durationMs;
    ad.mImage = new Image();
    ad.mImage.mFormat = "jpg";
    ad.mImage.mUrls = Collections.singletonList("http://127.0.0.1/splash.jpg");
    return Robolectric.buildActivity(SplashActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("advertisement", ad)).setup().get();
  }

  /** A skippable ad shows its skip button, which closes the splash at once. */
  @Test public void skipClosesTheSplash() {
    SplashActivity activity = splash(true, 3000);
    View skip = activity.findViewById(R.id.splash_skip);
    assertEquals(View.VISIBLE, skip.getVisibility());
    skip.performClick();
    assertTrue(activity.isFinishing());
  }

  /** An ad without skip ignores back and stays for its time, at most 10 s; without an ad the splash closes at once. */
  @Test public void unskippableAdStaysItsClampedTime() {
    // 15000 ms asks for more than the cap. The screen is still open at 9900 ms and finishing by
    // 10100 ms, so it closed within that window rather than at 15000.
    SplashActivity activity = splash(false, 15000);
    assertEquals(View.GONE, activity.findViewById(R.id.splash_skip).getVisibility());
    // Back is pressed before any idling; the assertion after 9900 ms shows it did not close the
    // screen.
    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
    assertFalse(activity.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertTrue(activity.isFinishing());
    // Built with no intent at all, the splash is finishing as soon as setup returns.
    assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
  }
}
