/*
 * Sends the store's install-referrer broadcast to the app's own package. It checks that the
 * referrer extra is stored unchanged as UserPrefs' install source, and that an empty referrer
 * leaves no install source at all.
 */
package com.velbeno.gifshow.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class GSCampaignTrackingReceiverTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private static void installReferrer(String referrer) {
    // setPackage confines delivery to this app's receivers. The idle() that follows runs the main
    // looper so the broadcast is handled before any assertion reads the prefs.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
        .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", referrer));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The store's install-referrer broadcast becomes the install source the app reports at start; an empty one clears it. */
  @Test public void installReferrerBecomesTheInstallSource() {
    installReferrer("utm_source=friend&utm_campaign=invite");
    assertEquals("utm_source=friend&utm_campaign=invite", UserPrefs.getInstallSource());
    // An empty referrer yields null, not a stored empty string.
    installReferrer("");
    assertNull(UserPrefs.getInstallSource());
  }
}
