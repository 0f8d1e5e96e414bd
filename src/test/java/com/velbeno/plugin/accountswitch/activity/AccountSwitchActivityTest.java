/*
 * Runs the account switcher end to end. Two accounts are registered and signed in one after the
 * other through LoginManager. AccountSwitchActivity's list is then used to switch, remove one
 * account and clear all, with AccountStorage checked after each step. setUp forces
 * GifshowApplication.channel to "test", and tearDown puts the saved value back, so the override
 * lasts only for one test.
 */
package com.velbeno.plugin.accountswitch.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.kwai.mercury.R;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.plugin.accountswitch.helper.AccountStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class AccountSwitchActivityTest {
  private AppTestSupport api;
  /**
   * Holds the channel value found before setUp overwrote it; tearDown restores it.
   */
  private String channel;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    channel = GifshowApplication.channel;
    // the switcher keeps accounts in test-channel builds only
    GifshowApplication.channel = "test";
  }

  @After public void tearDown() throws Exception {
    GifshowApplication.channel = channel;
    api.stop();
  }

  /** Accounts signed in before are listed; a tap on one's row signs in as it, its Remove removes only it; Clear all accounts empties the list. */
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // text as a device measures it: the rows are laid out as a finger meets them
  @Test public void switchesToSavedAccount() throws Exception {
    // Registration sends the SHA-256 hex of the password, while loginWithPhone below gets the
    // plain text. The sign-ins only succeed if that path hashes the password in the same way.
    api.post("o/user/register/mobile", "mobile", "5550760", "password", sha256Hex("pw"), "userName", "mo");
    api.post("o/user/register/mobile", "mobile", "5550761", "password", sha256Hex("pw"), "userName", "ned");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550760", "pw"));
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550761", "pw"));
    // The later sign-in is the current one, which leaves the first account to show up as a saved
    // entry to switch to.
    assertEquals("ned", GifshowApplication.entityInfo.getName());
    AccountSwitchActivity activity = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "5550760"));
    RecyclerView accounts = (RecyclerView) activity.findViewById(R.id.accounts);
    // Every row the RecyclerView has laid out must be fully reachable on screen before any tap is
    // sent.
    for (int i = 0; i < accounts.getChildCount(); i++) assertTrue(AppTestSupport.onScreen(accounts.getChildAt(i)));
    AppTestSupport.tapRow(accounts.findContainingItemView(AppTestSupport.textView(accounts, "5550760")));
    AppTestSupport.waitFor(() -> "mo".equals(GifshowApplication.entityInfo.getName()));
    assertTrue(GifshowApplication.entityInfo.isLoggedIn());
    // The remove control is found inside the row holding the second number, so only that account
    // is targeted.
    AppTestSupport.tap(accounts.findContainingItemView(AppTestSupport.textView(accounts, "5550761")).findViewById(R.id.remove_account));
    // Exactly one account remains after the removal, and it is the first one.
    assertEquals("5550760", AccountStorage.loadAllAccounts().get(0).getDisplayName());
    assertEquals(1, AccountStorage.loadAllAccounts().size());
    AppTestSupport.tap(activity.findViewById(R.id.clear_all_accounts));
    assertTrue(AccountStorage.loadAllAccounts().isEmpty());
    assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.empty_view)));
  }
}
