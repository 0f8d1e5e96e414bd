package com.velbeno.gifshow.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.PicViewActivity;
import com.velbeno.gifshow.tag.activity.TagDescriptionActivity;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.gifshow.tag.detail.TagDetailFragment;
import com.velbeno.gifshow.widget.decoration.StickyHeaderItemDecoration;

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
   * tag's introduction below its icon and counts, and a finger on it opens the introduction, one on the icon its picture;
   * the back arrow closes the page.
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
    AppTestSupport.tap(activity.findViewById(R.id.detail_tag_avatar));
    assertEquals("sunset.jpg", AppTestSupport.nextStarted(activity, PicViewActivity.class).getStringExtra("pic_url"));
    AppTestSupport.tap(activity.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(activity.isFinishing());
  }

  /**
   * A tag with a banner draws it above its counts and introduction, and the "…" below those, not on the banner: a finger
   * on it opens the introduction; a finger on the banner opens its picture, and a tap on the picture closes it.
   */
  @Test @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void bannerTagPlacesTheMoreMarkBesideTheBanner() throws Exception {
    String token = api.publishAs("5550606", "uma", "plain");
    api.post("o/upload/video", "token", token, "caption", "ride #wave");
    api.post("n/tag/edit/desc", "token", token, "tag", "wave", "desc", "Boards at dawn");
    api.server.addTagBanner("wave", com.velbeno.gifshow.detail.PhotoDetailActivityTest.png(android.graphics.Color.BLUE));
    TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tagdetail/wave"))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(activity.getWindow().getDecorView(), "Boards at dawn") && activity.findViewById(R.id.cover).isShown());
    View banner = activity.findViewById(R.id.cover), more = activity.findViewById(R.id.expand_more);
    assertTrue(top(more) >= top(banner) + banner.getHeight());
    AppTestSupport.tap(more);
    assertNotNull(AppTestSupport.nextStarted(activity, TagDescriptionActivity.class));
    AppTestSupport.waitFor(() -> AppTestSupport.seen(banner) == android.graphics.Color.BLUE);
    AppTestSupport.tap(banner);
    Intent started = AppTestSupport.nextStarted(activity, PicViewActivity.class);
    assertEquals("http://" + api.server.hostSetting() + "/tag/wave.png", started.getStringExtra("pic_url"));
    PicViewActivity picture = Robolectric.buildActivity(PicViewActivity.class, started).setup().get();
    AppTestSupport.tap(picture.findViewById(R.id.PicImageView)); // a tap on the picture closes it
    assertTrue(picture.isFinishing());
  }

  private static int top(View v) {
    int[] xy = new int[2];
    v.getLocationInWindow(xy);
    return xy[1];
  }

  /** With two works the grid's "Latest works" header, reading "2 works", stands above both, side by side; a finger on the second opens it. */
  @Test public void gridHeaderStandsAboveBothWorks() throws Exception {
    String token = api.publishAs("5550605", "tia", "plain");
    for (String caption : new String[] {"dawn #dusk", "noon #dusk"}) api.post("o/upload/video", "token", token, "caption", caption);
    TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tagdetail/dusk"))).setup().get();
    TagDetailFragment list = (TagDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tag_fragment_container);
    int first = list.wrappedAdapter.headerViews.size();
    AppTestSupport.waitFor(() -> list.adapter.getItemCount() == 2 && list.recyclerView.getLayoutManager().findViewByPosition(first + 1) != null);
    View one = list.recyclerView.getLayoutManager().findViewByPosition(first), two = list.recyclerView.getLayoutManager().findViewByPosition(first + 1);
    View header = ((StickyHeaderItemDecoration) list.recyclerView.getItemDecorationAt(0)).getHeaderView(list.recyclerView, first);
    assertEquals("Latest works", ((TextView) header.findViewById(R.id.tag_good_photo_text)).getText().toString());
    assertEquals("2 works", ((TextView) header.findViewById(R.id.tag_photo_count_text)).getText().toString());
    assertEquals(top(one), top(two));
    assertTrue(top(one) >= top(list.recyclerView.getLayoutManager().findViewByPosition(first - 1)) + list.recyclerView.getLayoutManager().findViewByPosition(first - 1).getHeight() + header.getHeight());
    AppTestSupport.tap(two);
    assertNotNull(AppTestSupport.nextStarted(activity, com.velbeno.gifshow.detail.PhotoDetailActivity.class));
  }

  /** The bar's share button opens the share sheet; its "Copy link" row, on screen, puts the tag page's link on the clipboard. */
  @Test public void shareSheetCopiesThePagesLink() throws Exception {
    api.post("o/upload/video", "token", AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5550603", "password", "pw", "userName", "tara"), "token"),
        "caption", "swim #dune", "coverKey", "dune.jpg");
    api.signIn("5550604", "theo");
    TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tagdetail/dune"))).setup().get();
    TagDetailFragment list = (TagDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tag_fragment_container);
    AppTestSupport.waitFor(() -> !list.adapter.isEmpty());
    AppTestSupport.tap(activity.findViewById(R.id.kh));
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
    android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
    AppTestSupport.waitFor(() -> sheet.getDialog() != null && AppTestSupport.hasText(sheet.getDialog().getWindow().getDecorView(), "Copy link"));
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the sheet rises into place
    AppTestSupport.tapRow(AppTestSupport.textView(sheet.getDialog().getWindow().getDecorView(), "Copy link"));
    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    assertTrue(clipboard.getText().toString().contains("tagName=dune"));
  }

  /** A link's tag name is decoded once: ks://tagdetail/c%2B%2B titles the page "#c++". */
  @Test public void encodedTagNameInALinkIsDecodedOnce() throws Exception {
    TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tagdetail/c%2B%2B"))).setup().get();
    assertTrue(AppTestSupport.hasText(activity.getWindow().getDecorView(), "#c++"));
  }

  /** A link without a tag name closes the page before any list is added. */
  @Test public void linkWithoutATagCloses() throws Exception {
    TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, new Intent()).setup().get();
    assertTrue(activity.isFinishing());
  }
}
