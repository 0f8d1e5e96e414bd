/*
 * Walks the friends guide from the profile of a newly signed-in account. The stored guide step is
 * set to 1 before the home screen is built. The profile's right title button then starts
 * FriendsGuideActivity, which the test builds from that intent. Skip advances the stored step to 2
 * and swaps the Facebook layout for the contacts one, whose button starts ContactsListActivity
 * with isFromGuide set.
 */
package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class FriendsGuideActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A new account's friend finding starts at Facebook; skipping moves on to contacts, whose button opens the contacts list. */
  @Test public void guideStepsFromFacebookToContacts() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5557901", "password", sha256Hex("pw"), "userName", "ola");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557901", "pw"));
    // Set before the home activity is built, so the profile and the guide read step 1 from the
    // start.
    AppPreferences.setFriendsGuideStep(1);
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    // The profile's view exists only after the looper has run, so the title bar is looked up after
    // this wait.
    AppTestSupport.waitFor(() -> home.profileFragment.getView() != null);
    ((com.velbeno.gifshow.widget.KwaiActionBar) home.profileFragment.getView().findViewById(R.id.title_root)).getRightButton().performClick();
    Intent next = AppTestSupport.nextStarted(home, FriendsGuideActivity.class);
    FriendsGuideActivity guide = Robolectric.buildActivity(FriendsGuideActivity.class, next).setup().get();
    assertTrue(guide.findViewById(R.id.friends_guide_facebook_layout).isShown());
    assertFalse(guide.findViewById(R.id.friends_guide_contacts_layout).isShown());
    guide.findViewById(R.id.guide_skip).performClick();
    // The step is stored in preferences, so it is read back from there rather than from the
    // activity.
    assertEquals(2, AppPreferences.getFriendsGuideStep());
    assertTrue(guide.findViewById(R.id.friends_guide_contacts_layout).isShown());
    AppTestSupport.waitFor(() -> true); // ButterKnife lets the next click through once the looper ran
    guide.findViewById(R.id.friends_guide_contacts_btn).performClick();
    AppTestSupport.waitFor(() -> true); // and lets clicks through again: its switch is static, so it would hold for the next test
    Intent contacts = AppTestSupport.nextStarted(guide, ContactsListActivity.class);
    assertTrue(contacts.getBooleanExtra("isFromGuide", false));
  }
}
