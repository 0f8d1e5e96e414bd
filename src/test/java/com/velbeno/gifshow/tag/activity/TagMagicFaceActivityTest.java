package com.velbeno.gifshow.tag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.plugin.tag.magicface.MagicFaceListFragment;
import com.velbeno.plugin.tag.magicface.TagMagicFaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
    // The work published here carries no magicFaceIds, so it is the one the list must leave out;
    // the count of one below depends on that.
    String token = api.publishAs("5550901", "max", "plain face");
    // The ids form a comma-separated list and f9 is the second entry, so the page has to match a
    // work by any listed face, not only the first.
    api.post("o/upload/video", "token", token, "caption", "cat ears", "magicFaceIds", "f5,f9");
    TagMagicFaceActivity activity = Robolectric.buildActivity(TagMagicFaceActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tag/magicFace/f9"))).setup().get();
    // The checks run in order and stop at the first false: no fragments yet, no list tab, no
    // adapter, then an empty adapter.
    AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0 && list(activity) != null
        && list(activity).adapter != null && !list(activity).adapter.isEmpty());
    // Only "cat ears" names f9, so exactly one work is listed.
    assertEquals(1, list(activity).adapter.getItemCount());
    assertEquals("cat ears", list(activity).adapter.getItem(0).meta.caption);
  }

  /** Share: a magic face's page, opened as a work's magic-face label opens it, shares through the share sheet, whose "Copy link" puts the page's link on the clipboard. */
  @Test public void shareSheetCopiesThePagesLink() throws Exception {
    String token = api.publishAs("5550902", "mia", "plain face");
    api.post("o/upload/video", "token", token, "caption", "bunny nose", "magicFaceIds", "f7");
    // The sharer is signed in as a different user from the author, since sharing needs a signed-in
    // user.
    api.signIn("5550903", "ned");
    MagicEmoji.MagicFace face = new MagicEmoji.MagicFace();
    face.faceId = "f7";
    face.name = "Bunny";
    // This start call uses the application context; its intent is picked up next instead of a
    // link, so the name set on the face reaches the page.
    PluginLoader.getPlugin(MagicEmojiPlugin.class).startTagMagicFaceActivity(RuntimeEnvironment.getApplication(), face);
    TagMagicFaceActivity activity = Robolectric.buildActivity(TagMagicFaceActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    AppTestSupport.waitFor(() -> list(activity) != null && list(activity).adapter != null && !list(activity).adapter.isEmpty());
    android.view.View share = activity.findViewById(com.kwai.mercury.R.id.share_btn);
    android.graphics.Rect shareRect = new android.graphics.Rect(), backRect = new android.graphics.Rect();
    // the share button is on screen, clear of the bar's back arrow (the bar once stacked its buttons at its left edge)
    assertTrue(share.getGlobalVisibleRect(shareRect) && shareRect.height() == share.getHeight() && shareRect.height() > 0
        && activity.findViewById(com.kwai.mercury.R.id.kg).getGlobalVisibleRect(backRect) && !android.graphics.Rect.intersects(shareRect, backRect));
    share.performClick();
    AppTestSupport.waitFor(() -> sheet(activity) != null && AppTestSupport.hasText(sheet(activity), "Copy link"));
    // clickText's result is asserted, so a missing row fails here rather than at the clipboard
    // check.
    assertTrue(AppTestSupport.clickText(sheet(activity), "Copy link"));
    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    // The link carries both the face id and the name set on the face before the page was opened.
    assertTrue(clipboard.getText().toString().contains("magicFaceId=f7&magicName=Bunny"));
  }

  /** Signed out, sharing asks for a sign-in first; the sheet opens once the sign-in comes back done. */
  @Test public void signedOutShareSignsInFirst() throws Exception {
    String token = api.publishAs("5550904", "oli", "plain face");
    api.post("o/upload/video", "token", token, "caption", "fox tail", "magicFaceIds", "f8");
    MagicEmoji.MagicFace face = new MagicEmoji.MagicFace();
    face.faceId = "f8";
    face.name = "Fox";
    // Nobody is signed in before this point, unlike in the share test, so the share button has to
    // take the sign-in path.
    PluginLoader.getPlugin(MagicEmojiPlugin.class).startTagMagicFaceActivity(RuntimeEnvironment.getApplication(), face);
    TagMagicFaceActivity activity = Robolectric.buildActivity(TagMagicFaceActivity.class, AppTestSupport.nextStartedActivity()).setup().get();
    AppTestSupport.waitFor(() -> list(activity) != null && list(activity).adapter != null && !list(activity).adapter.isEmpty());
    activity.findViewById(com.kwai.mercury.R.id.share_btn).performClick();
    // The peeked entry holds the login intent; the intent is kept so its result can be delivered
    // back to the page.
    android.content.Intent login = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent;
    assertEquals(null, sheet(activity));
    // The sign-in is made before the result arrives, so the page sees a signed-in user when it
    // reopens the share.
    api.signIn("5550905", "pam");
    // Robolectric matches this intent to the earlier start-for-result and passes RESULT_OK to the
    // page's onActivityResult.
    org.robolectric.Shadows.shadowOf(activity).receiveResult(login, android.app.Activity.RESULT_OK, new Intent());
    AppTestSupport.waitFor(() -> sheet(activity) != null && AppTestSupport.hasText(sheet(activity), "Copy link"));
  }

  /** A magic face's page counts its works (the server's photo count), and each work carries the cover its author uploaded. */
  @Test public void pageCountsItsWorksWithTheirCovers() throws Exception {
    // The signed-in token is the one later read from entityInfo for the upload call.
    api.signIn("5550906", "rex");
    java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
    // Five bytes are written, the length the downloaded cover is checked against at the end.
    java.nio.file.Files.write(picture.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
    // The list is filled from the upload's callback and read by the waiting test, which may be on
    // another thread, so a copy-on-write list is used.
    java.util.List<String> keys = new java.util.concurrent.CopyOnWriteArrayList<>();
    com.velbeno.gifshow.GifshowApplication.getUploadService()
        .uploadCover(com.velbeno.networking.request.multipart.MultipartHelper.createPlainFilePart("cover", picture))
        .subscribe(r -> keys.add(r.data.getCoverKey()));
    AppTestSupport.waitFor(() -> !keys.isEmpty());
    // The coverKey returned by the upload links the new work to the uploaded picture.
    api.post("o/upload/video", "token", com.velbeno.gifshow.GifshowApplication.entityInfo.getToken(), "caption", "owl eyes",
        "magicFaceIds", "f4", "coverKey", keys.get(0));
    TagMagicFaceActivity activity = Robolectric.buildActivity(TagMagicFaceActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("ks://tag/magicFace/f4"))).setup().get();
    AppTestSupport.waitFor(() -> list(activity) != null && list(activity).adapter != null && !list(activity).adapter.isEmpty());
    // photoCount sits on TagFeedAdapter, so the list's adapter is cast to reach it.
    assertEquals(1, ((com.velbeno.gifshow.tag.TagFeedAdapter) list(activity).adapter).photoCount);
    String cover = list(activity).adapter.getItem(0).coverUrl;
    // The cover url is fetched for real; reading back five bytes shows it serves the uploaded file
    // unchanged.
    try (java.io.InputStream in = new java.net.URL(cover).openStream()) {
      assertEquals(5, in.readAllBytes().length);
    }
  }

  /**
   * Returns null while the share fragment or its dialog is missing, so it can be polled inside
   * waitFor.
   */
  private static android.view.View sheet(TagMagicFaceActivity activity) {
    android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
    return sheet == null || sheet.getDialog() == null ? null : sheet.getDialog().getWindow().getDecorView();
  }

  /**
   * Walks the page's fragments and then each one's child fragments, returning the first visible
   * MagicFaceListFragment. The visibility check skips tabs that are attached but hidden. It
   * returns null while the tabs are not attached yet.
   */
  private static MagicFaceListFragment list(TagMagicFaceActivity activity) {
    for (android.support.v4.app.Fragment tag : activity.getSupportFragmentManager().getFragments()) {
      for (android.support.v4.app.Fragment tab : tag.getChildFragmentManager().getFragments()) {
        if (tab instanceof MagicFaceListFragment && tab.isVisible()) return (MagicFaceListFragment) tab;
      }
    }
    return null;
  }
}
