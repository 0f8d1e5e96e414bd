package com.velbeno.gifshow.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.tag.activity.TagDescriptionActivity;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.gifshow.tag.detail.TagDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class TagDetailActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * ks://tagdetail/<name> titles the page with the tag and lists only the works that name it; the header shows the
   * tag's introduction below its icon and counts, and a finger on it opens the introduction; the back arrow closes the page.
   */
  @Test public void tagLinkShowsTheTagsWorksFromTheServer() throws Exception {
    String tess = api.post("o/user/register/mobile", "mobile", "5550601", "password", "pw", "userName", "tess");
    String token = AppTestSupport.field(tess, "token");
    api.post("o/upload/video", "token", token, "caption", "walk #sunset", "coverKey", "sunset.jpg");
    api.post("n/tag/edit/desc", "token", token, "tag", "sunset", "desc", "Evening light over the water");
    api.publishAs("5550602", "tom", "no tag here");
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tagdetail/sunset"));
    TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, link).setup().get();
    TagDetailFragment list = (TagDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tag_fragment_container);
    AppTestSupport.waitFor(() -> !list.adapter.isEmpty());
    assertTrue(AppTestSupport.hasText(activity.getWindow().getDecorView(), "#sunset"));
    assertEquals(1, list.adapter.getItemCount());
    assertEquals("walk #sunset", list.adapter.getItem(0).meta.caption);
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Evening light over the water"));
    View description = activity.findViewById(R.id.detail_tag_description);
    for (int above : new int[] {R.id.detail_tag_avatar, R.id.detail_tag_count}) {
      assertTrue(top(description) >= top(activity.findViewById(above)) + activity.findViewById(above).getHeight());
    }
    AppTestSupport.tap(description);
    assertNotNull(AppTestSupport.nextStarted(activity, TagDescriptionActivity.class));
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  private static int top(View v) {
    int[] xy = new int[2];
    v.getLocationInWindow(xy);
    return xy[1];
  }

  /** A link without a tag name closes the page before any list is added. */
  @Test public void linkWithoutATagCloses() throws Exception {
    TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, new Intent()).setup().get();
    assertTrue(activity.isFinishing());
  }
}
