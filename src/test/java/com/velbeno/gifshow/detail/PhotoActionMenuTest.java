/*
 * Drives the more menu and the share sheet of a work's detail page against the test server. Each
 * action is checked by what the server or the system holds afterwards: deletion, report, fewer
 * works like this, private and public, copying the link, and handing the cached clip to an
 * installed app. Menus are read from the latest dialog ShadowDialog recorded and clicked by their
 * visible text, and menuOfTheWork bundles those steps. hotFeedHas asks the hot feed, with a given
 * token, whether it still lists a photo id. sheet returns the dialog of the fragment tagged
 * forward. Server effects are polled with AppTestSupport.waitFor.
 */
package com.velbeno.gifshow.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.pulltozoom.PullToZoomStickyListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class PhotoActionMenuTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The author deletes the own work through the video page's more button: Delete, then the confirmation; the server no longer holds it. */
  @Test public void authorDeletesOwnWorkFromTheMoreMenu() throws Exception {
    api.signIn("5550721", "fin_of_menus");
    // The author uploads with the signed-in token, so the page opened from the hot feed shows the
    // author's own work, and its menu holds Delete.
    String photoId = PhotoDetailActivityTest.uploadClip(api, GifshowApplication.entityInfo.getToken(), "to be deleted");
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("fin_of_menus");
    // Waiting for a click listener, not just the view, keeps the click from landing before the
    // page has wired the button.
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.detail2_more) != null && detail.findViewById(R.id.detail2_more).hasOnClickListeners());
    View button = detail.findViewById(R.id.detail2_more);
    assertTrue(button.performClick());
    // The dialog is taken as soon as the button is clicked; its items can come later, so the test
    // waits for the Delete text.
    Dialog menu = ShadowDialog.getLatestDialog();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(menu.getWindow().getDecorView(), "Delete"));
    assertTrue(AppTestSupport.clickText(menu.getWindow().getDecorView(), "Delete"));
    Dialog confirm = ShadowDialog.getLatestDialog();
    // The first Delete must open a second, showing dialog; the second Delete is clicked in that
    // confirmation.
    assertTrue(confirm != menu && confirm.isShowing());
    assertTrue(AppTestSupport.clickText(confirm.getWindow().getDecorView(), "Delete"));
    AppTestSupport.waitFor(() -> {
      try {
        // The hot feed is asked without a token, and the work counts as gone once its photo_id
        // pair no longer appears.
        return !api.post("o/feed/hot").contains("\"photo_id\":\"" + photoId + "\"");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  /** The more menu on another's work from the hot feed offers Report, Block and Fewer works like this; Report opens the report page for that work. */
  @Test public void reportOpensTheReportPageForTheWork() throws Exception {
    PhotoDetailActivityTest.publishVideo(api, "5550722", "gil_of_menus", "report me");
    // The viewer signs in after the work is published, so the menu is for another user's work.
    api.signIn("5550723", "hal");
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("gil_of_menus");
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.detail2_more) != null && detail.findViewById(R.id.detail2_more).hasOnClickListeners());
    assertTrue(detail.findViewById(R.id.detail2_more).performClick());
    View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(menu, "Report"));
    assertTrue(AppTestSupport.hasText(menu, "Block user") && AppTestSupport.hasText(menu, "Fewer works like this"));
    assertTrue(AppTestSupport.clickText(menu, "Report"));
    Intent report = AppTestSupport.nextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
    // The report intent targets WebViewActivity, and its URI form must contain the value getTitle
    // returns for the work.
    assertTrue(report.toUri(0).contains(detail.photoParams.photo.getTitle()));
    assertFalse(detail.isFinishing());
  }

  /** "Fewer works like this" reaches the server: that viewer's hot feed no longer sends the work, another's still does. */
  @Test public void fewerWorksLikeThisLeavesTheWorkOutOfTheViewersHotFeed() throws Exception {
    String photoId = PhotoDetailActivityTest.publishVideo(api, "5550726", "kim_of_menus", "less of me");
    api.signIn("5550727", "lee");
    menuOfTheWork(PhotoDetailActivityTest.openFromHotFeed("kim_of_menus"), "Fewer works like this");
    // The viewer's feed is polled until the work drops out. A second, freshly registered user's
    // feed is then checked once and must still list the work, which ties the change to the viewer.
    AppTestSupport.waitFor(() -> !hotFeedHas(GifshowApplication.entityInfo.getToken(), photoId));
    assertTrue(hotFeedHas(AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5550728", "password", "pw", "userName", "max"), "token"), photoId));
  }

  /**
   * The author's "Make private" reaches the server: others no longer see the work in the hot feed or on the
   * profile; its author still finds it on the own page and makes it public again there.
   */
  @Test public void makePrivateHidesTheWorkFromOthers() throws Exception {
    // signIn's return value is passed below as the user_id of the author's profile feed.
    String author = api.signIn("5550729", "ned_of_menus");
    String photoId = PhotoDetailActivityTest.uploadClip(api, GifshowApplication.entityInfo.getToken(), "only mine");
    menuOfTheWork(PhotoDetailActivityTest.openFromHotFeed("ned_of_menus"), "Make private");
    String other = AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5550730", "password", "pw", "userName", "oli"), "token");
    AppTestSupport.waitFor(() -> !hotFeedHas(other, photoId));
    // Asked once, after the hot feed already lacks the work: the author's profile feed seen by the
    // other user must not list it either.
    assertFalse(api.post("o/feed/profile", "token", other, "user_id", author).contains(photoId));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    // scrollToWorks is retried until the page exists. The wait ends only when the first work view
    // also carries its Photo tag.
    AppTestSupport.waitFor(() -> scrollToWorks(home) && home.findViewById(R.id.profile_logo1) != null
        && home.findViewById(R.id.profile_logo1).getTag(R.id.photo_image_info_tag) != null);
    View work = home.findViewById(R.id.profile_logo1);
    assertEquals("only mine", ((Photo) work.getTag(R.id.photo_image_info_tag)).meta.caption);
    // The work view must be on screen as well as present, so the click reaches a visible item.
    assertTrue(AppTestSupport.onScreen(work));
    assertTrue(work.performClick());
    // The click started a PhotoDetailActivity; building it from that intent opens the same work,
    // whose menu now holds Make public.
    menuOfTheWork(Robolectric.buildActivity(PhotoDetailActivity.class, AppTestSupport.nextStarted(home, PhotoDetailActivity.class)).setup().get(), "Make public");
    // Others see the work in the hot feed again once the server has made it public.
    AppTestSupport.waitFor(() -> hotFeedHas(other, photoId));
  }

  /** Scrolls the own page to its first row of works, once the page is there. */
  private static boolean scrollToWorks(NewHomeActivity home) {
    // Returns false until the profile list exists, so a waitFor around it keeps retrying.
    if (home.findViewById(R.id.profile_rl) == null) return false;
    android.widget.ListView list = ((PullToZoomStickyListView) home.findViewById(R.id.profile_rl)).getPullRootView().getWrappedList();
    // Selecting the header count skips the header rows; with two headers, position 2 is the first
    // row of works.
    list.setSelection(list.getHeaderViewsCount());
    return true;
  }

  /**
   * Waits for the more button's click listener, opens the latest dialog, then waits for the item
   * text and fails if clickText reports false.
   */
  private static void menuOfTheWork(PhotoDetailActivity detail, String item) throws Exception {
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.detail2_more) != null && detail.findViewById(R.id.detail2_more).hasOnClickListeners());
    assertTrue(detail.findViewById(R.id.detail2_more).performClick());
    View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(menu, item));
    assertTrue(AppTestSupport.clickText(menu, item));
  }

  /**
   * An IOException is rethrown as an AssertionError, so callers inside polling lambdas need no try
   * block.
   */
  private boolean hotFeedHas(String token, String photoId) {
    try {
      return api.post("o/feed/hot", "token", token).contains("\"photo_id\":\"" + photoId + "\"");
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /** Forward: sharing a work opens the forward sheet, whose "Copy link" puts the work's link on the clipboard. */
  @Test public void forwardSheetCopiesTheWorksLink() throws Exception {
    api.publishAs("5550724", "ida_of_menus", "forward me");
    api.signIn("5550725", "jay");
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("ida_of_menus");
    // The share is started through a PhotoShareController built on the open page, not through the
    // page's share control.
    new PhotoShareController(detail, detail.photoParams.photo, (byte) 0).startShare(0);
    // Because && stops at the first false operand, sheet runs only after the forward fragment
    // exists; on a missing fragment, sheet would throw.
    AppTestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("forward") != null
        && AppTestSupport.hasText(sheet(detail), "Copy link"));
    java.util.ArrayList<View> copy = new java.util.ArrayList<>();
    sheet(detail).findViewsWithText(copy, "Copy link", View.FIND_VIEWS_WITH_TEXT);
    android.graphics.Rect shown = new android.graphics.Rect();
    // the item is wholly on the sheet (its page once cut each row of items short)
    assertTrue(copy.get(0).getGlobalVisibleRect(shown) && shown.height() == copy.get(0).getHeight());
    assertTrue(AppTestSupport.clickText(sheet(detail), "Copy link"));
    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    // The copied link must carry photoId= followed by the work's id.
    assertTrue(clipboard.getText().toString().contains("photoId=" + detail.photoParams.photo.getTitle()));
  }

  /** Share to WhatsApp hands over the played work's clip, which the video proxy cached while the page played it. */
  @Test public void whatsAppGetsThePlayedWorksClip() throws Exception {
    PackageInfo whatsapp = new PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    // The package is installed before the page opens, and the send below must be aimed at it.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    PhotoDetailActivityTest.publishVideo(api, "5550726", "kim_of_menus", "send me");
    api.signIn("5550727", "lou");
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("kim_of_menus");
    String clip = FileUtil.getCacheFileName(detail.photoParams.photo);
    // The test waits until the video proxy has cached the clip under the name FileUtil derives
    // from the photo, before the share starts.
    AppTestSupport.waitFor(() -> GifshowApplication.getVideoProxy().isCached(clip));
    AppTestSupport.tap(detail.findViewById(R.id.detail_scale_hint)); // the share control
    AppTestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("forward") != null
        && AppTestSupport.hasText(sheet(detail), "WhatsApp"));
    assertTrue(AppTestSupport.clickText(sheet(detail), "WhatsApp"));
    Intent send = AppTestSupport.nextStartedActivity();
    assertEquals("com.whatsapp", send.getPackage());
    // The stream URI's path is read as a local file, whose bytes must equal those served at the
    // work's video URL.
    File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    try (InputStream served = new URL(detail.photoParams.photo.getVideoUrl()).openStream()) {
      assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
    }
  }

  private static android.view.View sheet(PhotoDetailActivity detail) {
    // Throws when no forward fragment or dialog exists, so callers use it only after waiting for
    // the fragment.
    return ((android.support.v4.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("forward")).getDialog().getWindow().getDecorView();
  }
}
