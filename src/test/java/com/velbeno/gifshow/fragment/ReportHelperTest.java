package com.velbeno.gifshow.fragment;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.FeedbackActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ReportHelperTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Signs in as a second user and opens the first one's profile by its link, then picks "report" in its avatar menu. */
  private ProfileActivity reportFromProfile(String uid, String name, String mobile) throws Exception {
    api.post("o/user/register/mobile", "mobile", mobile, "password", sha256Hex("pw"), "userName", "sam");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", mobile, "pw"));
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/" + uid))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(profile.getWindow().getDecorView(), name));
    profile.findViewById(R.id.avatar_icon).performClick();
    choose(profile, R.string.report);
    return profile;
  }

  private static void choose(ProfileActivity profile, int item) throws Exception {
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(item)));
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(item)));
  }

  /** Signed in, a profile's avatar menu reports the user: "Contact us" opens the feedback form that names the user. */
  @Test public void reportUserOpensTheFeedbackForm() throws Exception {
    String uid = api.post("o/user/profile", "token", api.publishAs("5557802", "rita", "a wren")).replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
    ProfileActivity profile = reportFromProfile(uid, "rita", "5557803");
    choose(profile, R.string.ek);
    Intent started = AppTestSupport.nextStarted(profile, FeedbackActivity.class);
    FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
    Uri page = Uri.parse(shadowOf(form.mWebView).getLastLoadedUrl());
    assertTrue(page.getPath().endsWith("/feedback/feedback-submit"));
    assertTrue(page.getQueryParameter("channel").equals("4") && page.getQueryParameter("ext").equals("{reportUserId=" + uid + "}"));
  }

  /** A profile opened by a link (no page before it) reports its user for a reason: the report goes out with no error. */
  @Test public void reportUserForAReasonFromALink() throws Exception {
    String uid = api.post("o/user/profile", "token", api.publishAs("5557804", "rod", "a kite")).replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
    ProfileActivity profile = reportFromProfile(uid, "rod", "5557805");
    choose(profile, R.string.q7);
    choose(profile, R.string.nk);
    Thread.sleep(1000); // the report goes out in the background; a failure to build it came back as a toast
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
  }
}
