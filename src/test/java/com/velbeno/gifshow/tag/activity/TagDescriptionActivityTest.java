package com.velbeno.gifshow.tag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.PicViewActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivityTest;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.tag.view.TagDetailHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class TagDescriptionActivityTest {
  /**
   * Made fresh before each test and stopped after it, so no server state carries over between
   * tests.
   */
  private AppTestSupport api;
  /**
   * Used only as a host: its window's decor view goes to the header helpers, and it is the context
   * of the hand-built intent in the empty-tag test.
   */
  private TagDetailActivity tagPage;
  /** A tag as the server's tag info carries it. */
  private final TagResponse tag = new Gson().fromJson(
      "{\"tag\":{\"tag\":\"sunset\",\"description\":\"evening skies\",\"coverUrls\":[{\"url\":\"http://127.0.0.1/sunset.png\"}]}}", TagResponse.class);

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
    // setup() takes the page through create, start and resume, so its window and decor view exist
    // before any test uses them.
    tagPage = Robolectric.buildActivity(TagDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tagdetail/sunset"))).setup().get();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The tag header's description link opens the introduction page, which shows the tag under its title; its back arrow closes it. */
  @Test public void descriptionLinkOpensTheTagIntroduction() throws Exception {
    // The helper gets only the tag and a view, so it must take its context from the view to start
    // the page.
    TagDetailHeaderView.openDescription(tag, tagPage.getWindow().getDecorView());
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals(TagDescriptionActivity.class.getName(), started.getComponent().getClassName());
    // Building from the started intent rather than a new one carries the tag extra over unchanged.
    TagDescriptionActivity intro = Robolectric.buildActivity(TagDescriptionActivity.class, started).setup().get();
    assertTrue(AppTestSupport.hasText(intro.getWindow().getDecorView(), "sunset"));
    assertTrue(AppTestSupport.hasText(intro.getWindow().getDecorView(), "Topic introduction"));
    AppTestSupport.tap(intro.findViewById(com.kwai.mercury.R.id.kg)); // the bar's back arrow
    assertTrue(intro.isFinishing());
  }

  /** Without a tag the introduction page closes. */
  @Test public void introductionWithoutATagCloses() throws Exception {
    // Gson leaves absent fields null, so "{}" yields a response whose tag is null, while the "tag"
    // extra itself is still present.
    Intent empty = new Intent(tagPage, TagDescriptionActivity.class).putExtra("tag", new Gson().fromJson("{}", TagResponse.class));
    assertTrue(Robolectric.buildActivity(TagDescriptionActivity.class, empty).setup().get().isFinishing());
  }

  /** The tag's cover opens the picture full screen; a tap on the picture closes it. */
  @Test public void coverOpensThePictureFullScreen() throws Exception {
    // The fixed tag has one cover entry, so the first image is its url, which the next assertion
    // expects as pic_url.
    TagDetailHeaderView.previewFirstImage(tag, tagPage.getWindow().getDecorView());
    Intent started = AppTestSupport.nextStartedActivity();
    assertEquals("http://127.0.0.1/sunset.png", started.getStringExtra("pic_url"));
    PicViewActivity picture = Robolectric.buildActivity(PicViewActivity.class, started).setup().get();
    android.view.View image = picture.findViewById(com.kwai.mercury.R.id.PicImageView);
    assertTrue(image.isShown());
    // performClick runs the view's click listener directly, with no touch events.
    image.performClick();
    assertTrue(picture.isFinishing());
  }
}
