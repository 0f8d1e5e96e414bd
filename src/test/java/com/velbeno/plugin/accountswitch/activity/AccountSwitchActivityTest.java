package com.velbeno.plugin.accountswitch.activity;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

@RunWith(AppTestRunner.class)
public class AccountSwitchActivityTest {
  private AppTestSupport api;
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

  /** Accounts signed in before are listed; clicking one signs in as it; Clear all accounts empties the list. */
  @Test public void switchesToSavedAccount() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5550760", "password", sha256Hex("pw"), "userName", "mo");
    api.post("o/user/register/mobile", "mobile", "5550761", "password", sha256Hex("pw"), "userName", "ned");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550760", "pw"));
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5550761", "pw"));
    assertEquals("ned", GifshowApplication.entityInfo.getName());
    AccountSwitchActivity activity = Robolectric.buildActivity(AccountSwitchActivity.class).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "5550760"));
    RecyclerView accounts = (RecyclerView) activity.findViewById(R.id.accounts);
    for (int i = 0; i < accounts.getChildCount(); i++) assertTrue(AppTestSupport.onScreen(accounts.getChildAt(i)));
    assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "5550760"));
    AppTestSupport.waitFor(() -> "mo".equals(GifshowApplication.entityInfo.getName()));
    assertTrue(GifshowApplication.entityInfo.isLoggedIn());
    View clear = activity.findViewById(R.id.clear_all_accounts);
    assertTrue(AppTestSupport.onScreen(clear));
    clear.performClick();
    assertTrue(AccountStorage.loadAllAccounts().isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.empty_view)));
  }
}
