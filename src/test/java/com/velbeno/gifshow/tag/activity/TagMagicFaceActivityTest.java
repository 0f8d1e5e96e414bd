package com.velbeno.gifshow.tag.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.plugin.tag.magicface.MagicFaceListFragment;
import com.velbeno.plugin.tag.magicface.TagMagicFaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class TagMagicFaceActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A magic face's link lists the works made with that face only. */
  @Test public void magicFaceLinkListsTheWorksMadeWithIt() throws Exception {
    String token = api.publishAs("5550901", "max", "plain face");
    api.post("o/upload/video", "token", token, "caption", "cat ears", "magicFaceIds", "f5,f9");
    TagMagicFaceActivity activity = Robolectric.buildActivity(TagMagicFaceActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tag/magicFace/f9"))).setup().get();
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0 && list(activity) != null
        && list(activity).adapter != null && !list(activity).adapter.isEmpty());
    assertEquals(1, list(activity).adapter.getItemCount());
    assertEquals("cat ears", list(activity).adapter.getItem(0).meta.caption);
  }

  private static MagicFaceListFragment list(TagMagicFaceActivity activity) {
    for (android.support.v4.app.Fragment tag : activity.getSupportFragmentManager().getFragments()) {
      for (android.support.v4.app.Fragment tab : tag.getChildFragmentManager().getFragments()) {
        if (tab instanceof MagicFaceListFragment && tab.isVisible()) return (MagicFaceListFragment) tab;
      }
    }
    return null;
  }
}
