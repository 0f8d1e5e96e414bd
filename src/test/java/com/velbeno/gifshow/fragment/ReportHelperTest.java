package com.velbeno.gifshow.fragment;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(AppTestRunner.class)
public class ReportHelperTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** Signed in, a profile's avatar menu reports the user: "Contact us" opens the feedback form that names the user. */
  @Test public void reportUserOpensTheFeedbackForm() throws Exception {
    String uid = api.post("o/user/profile", "token", api.publishAs("5557802", "rita", "a wren")).replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1");
    api.post("o/user/register/mobile", "mobile", "5557803", "password", sha256Hex("pw"), "userName", "sam");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557803", "pw"));
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/" + uid))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(profile.getWindow().getDecorView(), "rita"));
    profile.findViewById(R.id.avatar_icon).performClick();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.report)));
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.report)));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.ek)));
    assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.ek)));
    Intent started = AppTestSupport.nextStarted(profile, FeedbackActivity.class);
    FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
    Uri page = Uri.parse(shadowOf(form.mWebView).getLastLoadedUrl());
    assertTrue(page.getPath().endsWith("/feedback/feedback-submit"));
    assertTrue(page.getQueryParameter("channel").equals("4") && page.getQueryParameter("ext").equals("{reportUserId=" + uid + "}"));
  }
}
