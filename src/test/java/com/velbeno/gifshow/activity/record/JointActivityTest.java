package com.velbeno.gifshow.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class JointActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * ks://joint opens the join screen; without clips it has nothing to join: the screen closes in onCreate (with clips it
   * reads them through the native media library, which has no stand-in under Robolectric).
   */
  @Test public void linkWithoutClipsCloses() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://joint"));
    assertEquals(JointActivity.class.getName(),
        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
    JointActivity activity = Robolectric.buildActivity(JointActivity.class, link).create().get();
    assertTrue(activity.isFinishing());
  }
}
