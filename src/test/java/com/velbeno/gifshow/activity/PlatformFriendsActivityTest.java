/*
 * Checks that each platform friends page opens and closes for a signed-in user who has linked
 * neither platform. Each test gets a fresh AppTestSupport, which is stopped afterwards. For both
 * friend sources, the test launches the page from a bare host activity and builds it from the
 * intent the host recorded. It then waits for the page's title and checks that the page is still
 * open, lists nothing, and finishes when its back arrow is tapped.
 */
package com.velbeno.gifshow.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.model.response.StartupResponse.FriendSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PlatformFriendsActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Not signed in to Facebook or Twitter, each friends page opens under its title with no friends listed; its back arrow closes it. */
  @Test public void friendPagesOpenWithoutTheirSignIn() throws Exception {
    api.signIn("5557810", "ona");
    android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    for (FriendSource source : new FriendSource[] {FriendSource.FACEBOOK, FriendSource.TWITTER}) {
      PlatformFriendsActivity.launch(host, source);
      // Under Robolectric, launch only records the start on the host, so the page must be built
      // from the recorded intent.
      PlatformFriendsActivity page = Robolectric.buildActivity(PlatformFriendsActivity.class, AppTestSupport.nextStarted(host, PlatformFriendsActivity.class)).setup().get();
      AppTestSupport.waitFor(() -> AppTestSupport.hasText(page.getWindow().getDecorView(), page.getString(page.titleResId)));
      // Gives work queued after the title appeared time to run, so that a late close or a late
      // list fill would show in the checks below.
      Thread.sleep(500);
      AppTestSupport.waitFor(() -> true);
      assertFalse(page.isFinishing());
      // The user's own name is the only name the test knows, so its absence is what shows that no
      // row was filled.
      assertFalse(AppTestSupport.hasText(page.getWindow().getDecorView(), "ona"));
      AppTestSupport.tap(page.findViewById(com.kwai.mercury.R.id.kg)); // the bar's back arrow
      assertTrue(page.isFinishing());
    }
  }
}
