/*
 * Reaches InAppBillingActivity through repeated clicks on AboutUsActivity's billing row. It checks
 * that, without a billing service in the Robolectric environment, the setup failure appears in an
 * alert, and that a click on the view under R.id.fh starts no activity.
 */
package com.velbeno.plugin.inappbilling;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class InAppBillingActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Eight taps on the about page's billing row open the purchase page; with no Play billing on the device it says so, and its button buys nothing. */
  @Test public void withoutPlayBillingNothingIsBought() throws Exception {
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    // Robolectric only records the intent these clicks start, so the billing screen is then built
    // from that intent by hand.
    for (int i = 0; i < 8; i++) about.findViewById(R.id.rl_billing).performClick();
    Intent started = AppTestSupport.nextStarted(about, InAppBillingActivity.class);
    InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class, started).setup().get();
    // Takes the most recent AlertDialog, which the billing screen raised during its setup.
    AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(shown).getMessage().toString().startsWith("Problem setting up in-app billing: billing result: Billing service unavailable"));
    android.view.View reward = billing.findViewById(R.id.fh);
    android.graphics.Rect onScreen = new android.graphics.Rect();
    // the Reward button is on screen and says what it is
    assertTrue(reward.getGlobalVisibleRect(onScreen) && onScreen.height() == reward.getHeight() && onScreen.height() > 0
        && reward instanceof android.widget.TextView && ((android.widget.TextView) reward).length() > 0);
    reward.performClick();
    // No intent was recorded after the click, so nothing was launched to carry out a purchase.
    assertNull(shadowOf(billing).getNextStartedActivity());
  }
}
