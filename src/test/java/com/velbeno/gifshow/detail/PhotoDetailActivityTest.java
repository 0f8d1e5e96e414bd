package com.velbeno.gifshow.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;



import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PhotoDetailActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The list item (a RecyclerView's child) that shows the text. */
  static View itemWithText(View v, String text) {
    if (v.getParent() instanceof RecyclerView && AppTestSupport.hasText(v, text)) return v;
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = itemWithText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }


  /** Opens the work from the hot feed as a user does: click its item, start the intent the feed started. */
  static PhotoDetailActivity openFromHotFeed(String author) throws Exception {
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterFeed();
    AppTestSupport.waitFor(() -> itemWithText(home.getWindow().getDecorView(), author) != null);
    assertTrue(itemWithText(home.getWindow().getDecorView(), author).performClick());
    Intent started = AppTestSupport.nextStartedActivity();
    assertNotNull(started);
    assertEquals(PhotoDetailActivity.class.getName(), started.getComponent().getClassName());
    return Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();
  }

  /** A click on a hot-feed item opens the work's page, which lists the comments the server holds for it. */
  @Test public void feedItemOpensTheWorkWithItsComments() throws Exception {
    String json = api.post("o/user/register/mobile", "mobile", "5550701", "password", "pw", "userName", "dora_of_detail");
    String token = json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    String photoId = api.post("o/upload/video", "token", token, "caption", "lighthouse at dawn").replaceAll(".*\"photoId\":\"([^\"]+)\".*", "$1");
    api.post("o/photo/comment/add", "token", token, "photo_id", photoId, "content", "first light!");
    PhotoDetailActivity detail = openFromHotFeed("dora_of_detail");
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(detail.getWindow().getDecorView(), "first light!"));
    assertEquals(photoId, detail.photoParams.photo.getTitle());
  }
}
