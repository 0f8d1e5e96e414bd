/*
 * Checks what a click on an ad banner does once AdHelper.bindBanner has wired it. A web action
 * opens AdWebViewActivity with the landing URL. A report action reaches the test server only when
 * its URL is not empty. An inner redirect opens the activity its link resolves to, with the ad's
 * keyword attached. Each test makes a bare host Activity to own the banner view and reads the
 * started intents through AppTestSupport.
 */
package com.velbeno.gifshow.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.Action;
import com.velbeno.gifshow.model.ActionType;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.Image;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AdHelperTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * Builds an action with only a type, a URL and an echo; the tests pass a null echo for actions
   * that report nothing.
   */
  private static Action action(ActionType type, String url, String echo) {
    Action action = new Action();
    action.mActionType = type;
    action.mUrl = url;
    action.mEcho = echo;
    return action;
  }

  /**
   * A banner's click runs each of its actions: the web one opens the ad's landing page, the report one tells the
   * server (at the API host) its echo; the landing page, left alone in its task, hands back to the home screen.
   */
  @Test public void bannerClickOpensLandingPageAndReports() throws Exception {
    Advertisement ad = new Advertisement();
    ad.mType = AdType.DISCOVERY;
    ad.mImage = new Image();
    ad.mImage.mFormat = "jpg";
    ad.mImage.mUrls = Collections.singletonList("http://127.0.0.1/ad.jpg");
    // The third action is a report with an empty URL; the exact-list assertion below shows that
    // only banner-7 is sent and the echo dropped never arrives.
    ad.mActions = Arrays.asList(action(ActionType.WEB, "http://127.0.0.1/landing", null),
        action(ActionType.REPORT, "/rest/o/ad/report", "banner-7"), action(ActionType.REPORT, "", "dropped"));
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    KwaiImageView banner = new KwaiImageView(host);
    // The no-op lambda fills bindBanner's callback argument; everything checked comes from the
    // click listener it sets.
    AdHelper.bindBanner(ad, banner, () -> { });
    banner.performClick();
    Intent landing = AppTestSupport.nextStarted(host, AdWebViewActivity.class);
    assertEquals("http://127.0.0.1/landing", landing.getStringExtra("web_url"));
    // Polls until the server records any echo, then compares the whole list, which must hold
    // banner-7 alone.
    AppTestSupport.waitFor(() -> !api.server.reportedEchoes().isEmpty());
    assertEquals(Collections.singletonList("banner-7"), api.server.reportedEchoes());
    // The landing page is built from the very intent the click produced, so its web_url extra is
    // the one checked above.
    AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class, landing).setup().get();
    page.finish();
    assertNotNull(AppTestSupport.nextStarted(page, NewHomeActivity.class));
  }

  /** A redirect action opens the in-app page its link names, with the ad's keyword as an extra; one whose link nothing handles starts nothing. */
  @Test public void redirectOpensTheLinkedPageWithTheKeyword() throws Exception {
    Advertisement ad = new Advertisement();
    ad.mType = AdType.DISCOVERY;
    ad.mKeyword = "summer";
    ad.mImage = new Image();
    ad.mImage.mFormat = "jpg";
    ad.mImage.mUrls = Collections.singletonList("http://127.0.0.1/ad.jpg");
    // The first link names profile 77; the second uses a scheme that no in-app page handles.
    ad.mActions = Arrays.asList(action(ActionType.INNER_REDIRECT, "kwai://profile/77", null), action(ActionType.INNER_REDIRECT, "gopher://nowhere/x", null));
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    KwaiImageView banner = new KwaiImageView(host);
    AdHelper.bindBanner(ad, banner, () -> { });
    banner.performClick();
    Intent profile = AppTestSupport.nextStarted(host, ProfileActivity.class);
    assertEquals("77", profile.getData().getLastPathSegment());
    assertEquals("summer", profile.getStringExtra("keyword"));
    // Both the host's own queue and the global one are checked, so the unhandled link started
    // nothing anywhere.
    assertNull(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
    assertNull(AppTestSupport.nextStartedActivity());
  }
}
