package com.velbeno.gifshow.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebAuthActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * A ks://webauth link names the platform in its last segment. A platform that does not sign in through a web page
   * (Facebook signs in through its SDK) is refused at once: the screen closes before loading any page, hands back
   * RESULT_CANCELED, and nobody is signed in.
   */
  @Test public void platformWithoutWebSignInIsRefused() throws Exception {
    for (String platform : new String[] {"facebook"}) {
      Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://webauth/" + platform));
      ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
      assertEquals(WebAuthActivity.class.getName(), target.activityInfo.name);
      WebAuthActivity auth = Robolectric.buildActivity(WebAuthActivity.class,
          link.setClassName(target.activityInfo.packageName, target.activityInfo.name)).create().get();
      assertTrue(auth.isFinishing());
      assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
      assertFalse(GifshowApplication.entityInfo.isLogined());
    }
  }

  /** Sina Weibo signs in through a web page: its link opens that page, which stays open until its back arrow is tapped. */
  @Test public void sinaOpensItsWebSignInPage() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://webauth/sina"));
    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
    WebAuthActivity auth = Robolectric.buildActivity(WebAuthActivity.class,
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name)).setup().get();
    assertFalse(auth.isFinishing());
    assertEquals("about:blank", shadowOf(auth.webView).getLastLoadedUrl());
    AppTestSupport.tap(auth.findViewById(com.kwai.mercury.R.id.kg)); // the bar's back arrow
    assertTrue(auth.isFinishing());
  }
}
