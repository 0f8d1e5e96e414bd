/*
 * Drives the privacy settings page, reached from the settings page, against the test server
 * helper. Each test signs in first, either by registering and logging in through LoginManager or
 * by writing a session straight into GifshowApplication.entityInfo. It then opens the page through
 * openFromSettings. The switch tests find a row's SlipSwitchButton by the row's title with
 * switchOf and confirm or cancel the dialog the switch raises. They then compare the switch, the
 * device flag and the server's stored settings. The block list test sets a block on the server
 * first and expects the list page to show it and lift it.
 */
package com.velbeno.gifshow.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.widget.SlipSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class PrivateSettingsActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The settings page's privacy row opens the privacy page. */
  private PrivateSettingsActivity openFromSettings() throws Exception {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // The row may not be laid out when setup returns, so the test waits for its title before
    // clicking it.
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(settings.getWindow().getDecorView(), settings.getString(2131166338)));
    AppTestSupport.clickText(settings.getWindow().getDecorView(), settings.getString(2131166338));
    // Robolectric only records the start, so the privacy page is built from the intent the
    // settings page sent.
    Intent next = AppTestSupport.nextStarted(settings, PrivateSettingsActivity.class);
    PrivateSettingsActivity activity = Robolectric.buildActivity(PrivateSettingsActivity.class, next).setup().get();
    // The page counts as ready only once a switch can be found in the row with that title.
    AppTestSupport.waitFor(() -> switchOf(activity.getWindow().getDecorView(), activity.getString(2131166623)) != null);
    return activity;
  }

  /** Turning the private account on asks first; its confirm item stores the option on the server and on the device. */
  @Test public void privateAccountAsksThenIsSaved() throws Exception {
    // The server is given the SHA-256 hex of the password, while loginWithPhone below is given the
    // plain text.
    api.post("o/user/register/mobile", "mobile", "5557701", "password", sha256Hex("pw"), "userName", "lea");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557701", "pw"));
    // Taken after login so that the later server query runs under this same session.
    String token = GifshowApplication.entityInfo.getToken();
    PrivateSettingsActivity activity = openFromSettings();
    switchOf(activity.getWindow().getDecorView(), activity.getString(2131166623)).performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2131166241)));
    AppTestSupport.waitFor(() -> GifshowApplication.entityInfo.isPrivateUser());
    // Checks the server's copy as well, since the device flag alone would pass even if only local
    // storage had changed.
    assertTrue(api.post("o/user/settings/query", "token", token).contains("\"privacy_user\":true"));
  }

  /** A cancelled confirm, or an option the server refuses, turns the switch back; the device keeps the old value. */
  @Test public void cancelledOrRefusedOptionTurnsTheSwitchBack() throws Exception {
    // A session token the server never issued makes the server refuse the change, which is the
    // refused case this test needs.
    GifshowApplication.entityInfo.apply().setToken("token-the-server-never-gave").saveUserId("1").saveName("max").commitEdits();
    PrivateSettingsActivity activity = openFromSettings();
    SlipSwitchButton location = switchOf(activity.getWindow().getDecorView(), activity.getString(2131166622));
    location.performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    // Cancelling the confirm dialog must put the switch back to off.
    ShadowDialog.getLatestDialog().cancel();
    AppTestSupport.waitFor(() -> !location.getSwitch());
    location.performClick();
    AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(2131166241)));
    // Right after the confirm, the switch shows on, before the server has answered.
    assertTrue(location.getSwitch());
    // The server's refusal then turns the switch back off, and the device flag checked below stays
    // false.
    AppTestSupport.waitFor(() -> !location.getSwitch());
    assertFalse(GifshowApplication.entityInfo.isPrivateLocation());
  }

  /** The block list row lists whom the user blocked; a row's toggle lifts the block on the server. */
  @Test public void blockListShowsAndUnblocks() throws Exception {
    // field pulls the new user's id out of the registration response so that user can be blocked.
    String bo = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5557702", "password", sha256Hex("pw"), "userName", "bo"), "user_id");
    api.post("o/user/register/mobile", "mobile", "5557703", "password", sha256Hex("pw"), "userName", "cy");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557703", "pw"));
    String token = GifshowApplication.entityInfo.getToken();
    // The block is made directly on the server, so the list page has to load it from there.
    api.post("o/relation/block/add", "token", token, "blockedUid", bo);
    PrivateSettingsActivity settings = openFromSettings();
    assertTrue(AppTestSupport.clickText(settings.getWindow().getDecorView(), settings.getString(2131165343)));
    BlacklistActivity list = Robolectric.buildActivity(BlacklistActivity.class, AppTestSupport.nextStarted(settings, BlacklistActivity.class)).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(list.getWindow().getDecorView(), "bo"));
    // Only one user is blocked, so the first toggle found by id belongs to that user's row.
    list.findViewById(com.kwai.mercury.R.id.block_user_toggle).performClick();
    AppTestSupport.waitFor(() -> {
      try {
        // Quoting the name matches only the whole JSON string value, not a longer name that
        // contains it.
        return !api.post("o/relation/block/query", "token", token).contains("\"bo\"");
      } catch (java.io.IOException e) {
        // waitFor takes a lambda that cannot throw a checked IOException, so the exception is
        // rethrown unchecked.
        throw new java.io.UncheckedIOException(e);
      }
    });
  }

  /** The bar's back arrow closes the privacy page. */
  @Test public void backArrowClosesThePage() throws Exception {
    PrivateSettingsActivity activity = openFromSettings();
    AppTestSupport.tap(activity.findViewById(com.kwai.mercury.R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /** The switch in the row that shows the title. */
  private static SlipSwitchButton switchOf(View root, String title) {
    // Climbs from the TextView holding the title through each ancestor and searches that
    // ancestor's subtree depth first. The first SlipSwitchButton found is therefore the one
    // nearest the title. Returns null when the title or any switch is missing.
    for (View v = textView(root, title); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      SlipSwitchButton found = find(v);
      if (found != null) return found;
    }
    return null;
  }

  /**
   * Depth-first search for the first TextView whose text equals the given text exactly; returns
   * null if there is none.
   */
  private static View textView(View v, String text) {
    // contentEquals compares the TextView's CharSequence, which may carry styling, against the
    // plain String.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = textView(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Depth-first search of the subtree, starting with the view itself, for the first
   * SlipSwitchButton; returns null if there is none.
   */
  private static SlipSwitchButton find(View v) {
    if (v instanceof SlipSwitchButton) return (SlipSwitchButton) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        SlipSwitchButton found = find(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
