/*
 * Checks that the gender screen closes with result -1, which is Activity.RESULT_OK, whether a
 * gender is picked or skipped. Only a pick is recorded by the test server, under the device model.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ChooseGenderActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Picking "female" reports the gender for this device to the server, then the screen closes with OK. */
  @Test public void pickedGenderReachesTheServer() throws Exception {
    ChooseGenderActivity activity = Robolectric.buildActivity(ChooseGenderActivity.class).setup().get();
    AppTestSupport.assertOnScreen(activity, R.id.choose_gender_female);
    activity.findViewById(R.id.choose_gender_female).performClick();
    // Waited for, unlike the immediate check in the skip test, because the screen closes only
    // after the report to the server.
    AppTestSupport.waitFor(activity::isFinishing);
    assertEquals(-1, shadowOf(activity).getResultCode());
    assertEquals("F", api.server.genderOf(GifshowApplication.deviceModel));
  }

  /** Skipping closes with OK too, but tells the server nothing. */
  @Test public void skipReportsNothing() throws Exception {
    ChooseGenderActivity activity = Robolectric.buildActivity(ChooseGenderActivity.class).setup().get();
    activity.findViewById(R.id.choose_gender_skip).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(-1, shadowOf(activity).getResultCode());
    // Gives any report made in the background time to reach the server before asserting that none
    // arrived; checking at once could pass too early.
    Thread.sleep(200);
    assertNull(api.server.genderOf(GifshowApplication.deviceModel));
  }
}
