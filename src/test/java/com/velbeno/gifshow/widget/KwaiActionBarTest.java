/*
 * Checks, under the app's Robolectric runner, that several screens built without a left listener
 * of their own finish when the view under R.id.kg is tapped. setUp creates an AppTestSupport
 * before every test and tearDown stops it afterwards. The one test signs in, then hands each
 * screen class and its launch intent to closesFromTheArrow, which builds the screen, taps it and
 * asserts, in that order.
 */
package com.velbeno.gifshow.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.ContactsListActivity;
import com.velbeno.gifshow.activity.ModifyTrustDeviceNameActivity;
import com.velbeno.gifshow.activity.MoreRecommendUserActivity;
import com.velbeno.gifshow.activity.SelectCountryActivity;
import com.velbeno.gifshow.activity.preview.AdvEditorActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class KwaiActionBarTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A bar whose screen sets no left listener closes its screen from the back arrow (the layout's finishOnBack). */
  @Test public void backArrowClosesScreensThatSetNoLeftListener() throws Exception {
    // Signing in comes before any screen is built, so every screen below starts with a signed-in
    // session.
    api.signIn("5554801", "bea");
    Context app = RuntimeEnvironment.getApplication();
    closesFromTheArrow(SelectCountryActivity.class, new Intent(app, SelectCountryActivity.class)); // 5.10
    closesFromTheArrow(ContactsListActivity.class, new Intent(app, ContactsListActivity.class)); // 4.7
    closesFromTheArrow(MoreRecommendUserActivity.class, new Intent(app, MoreRecommendUserActivity.class)); // 4.8
    // This screen is launched with device name and id extras; the other screens here get bare
    // intents.
    closesFromTheArrow(ModifyTrustDeviceNameActivity.class, new Intent(app, ModifyTrustDeviceNameActivity.class)
        .putExtra("device_name", "my phone").putExtra("device_id", "d1")); // 5.13
    // The data URI points at the video file reached through the decoratorBuffer of
    // PreviewActivityTest.openPhotos.
    closesFromTheArrow(AdvEditorActivity.class, new Intent(app, AdvEditorActivity.class)
        .setData(Uri.fromFile(PreviewActivityTest.openPhotos().decoratorBuffer.videoBuffer.getFile()))); // 7.5, the older advanced editor
  }

  /**
   * Runs the screen through Robolectric's full setup lifecycle, taps the view with id R.id.kg, and
   * fails with the screen's simple class name if the activity is not finishing afterwards.
   */
  private static void closesFromTheArrow(Class<? extends Activity> screen, Intent intent) {
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    AppTestSupport.tap(activity.findViewById(R.id.kg));
    assertTrue(screen.getSimpleName(), activity.isFinishing());
  }
}
