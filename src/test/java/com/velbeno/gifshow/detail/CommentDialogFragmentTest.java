/*
 * End-to-end checks of the comment sheet on a work's detail page, run against the test server. The
 * tests post typed comments, copy and report from a comment's slide-out row, and mention a friend
 * chosen in the friend picker. Works and users are made through the server's REST paths. A viewer
 * is signed in by writing a token, user id and name into GifshowApplication.entityInfo before the
 * detail page opens. input and sheet find the text input and the comment sheet among the page's
 * fragments. typeComment fills and sends the input, then polls the comment list until the server
 * holds the text.
 */
package com.velbeno.gifshow.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.login.LoginActivityTest;
import com.velbeno.gifshow.users.SelectFriendsActivity;
import com.velbeno.gifshow.util.HashTagSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class CommentDialogFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  static TextInputFragment input(PhotoDetailActivity detail) {
    // Returns the first TextInputFragment in the detail page's fragment manager, or null while
    // none is attached.
    for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof TextInputFragment) return (TextInputFragment) f;
    return null;
  }

  /** The comment sheet's view. */
  static android.view.View sheet(PhotoDetailActivity detail) {
    // Gives null both when no CommentDialogFragment is attached and when it has no view yet;
    // callers check for null before searching in it.
    for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof CommentDialogFragment) return f.getView();
    return null;
  }

  /** Signed in, the comment sheet (opened by a finger on the work's comment count) posts each typed comment to the work. */
  @Test public void typedCommentReachesTheServer() throws Exception {
    PhotoDetailActivityTest.publishVideo(api, "5550711", "ed_of_comments", "harbour at night");
    String json = api.post("o/user/register/mobile", "mobile", "5550712", "password", "pw", "userName", "cy");
    // Each regex replaces the whole reply with the captured value, so a reply holding
    // "token":"abc" yields abc. If the key is absent, replaceAll returns the reply unchanged.
    GifshowApplication.entityInfo.apply().setToken(json.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"))
        .saveUserId(json.replaceAll(".*\"user_id\":\"([^\"]+)\".*", "$1")).saveName("cy").commitEdits();
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("ed_of_comments");
    // tap needs the comment count view to exist, so the test waits for the page to create it
    // first.
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.comment_count_text_view) != null);
    AppTestSupport.tap(detail.findViewById(R.id.comment_count_text_view));
    // The value getTitle returns is the photo_id that typeComment queries the comment list by.
    String photoId = detail.photoParams.photo.getTitle();
    typeComment(detail, photoId, "lovely lights");
    // The second comment is begun from the sheet's placeholder input row instead of from the
    // comment count.
    AppTestSupport.tap(sheet(detail).findViewById(R.id.place_holder_input_tv));
    typeComment(detail, photoId, "second glance");
  }

  /** The copy row slid out beside a comment in the sheet puts the comment's text on the clipboard. */
  @Test public void copyRowCopiesTheComment() throws Exception {
    // A freshly registered user writes the comment straight through the API. Nothing in this test
    // signs the viewer in, so the comment can only reach the screen through the sheet's list.
    String work = PhotoDetailActivityTest.publishVideo(api, "5550718", "ed_of_copies", "gulls");
    api.post("o/photo/comment/add", "token", AppTestSupport.field(api.post("o/user/register/mobile", "mobile", "5550719", "password", "pw", "userName", "di"), "token"), "photo_id", work, "content", "so many gulls");
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("ed_of_copies");
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.comment_count_text_view) != null);
    AppTestSupport.tap(detail.findViewById(R.id.comment_count_text_view));
    // Both the sheet's view and the comment's text must be present. sheet is called again on each
    // poll because its view may appear only later.
    AppTestSupport.waitFor(() -> sheet(detail) != null && AppTestSupport.textView(sheet(detail), "so many gulls") != null);
    // performClick returns true only when a click listener ran, so the assertion fails if the copy
    // row has none.
    assertTrue(PhotoDetailActivityTest.itemWithText(sheet(detail), "so many gulls").findViewById(R.id.copy_action_layout).performClick());
    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    // String.valueOf turns null clipboard text into "null", so an empty clipboard fails the
    // comparison instead of throwing.
    assertEquals("so many gulls", String.valueOf(clipboard.getText()));
  }

  /** Signed in, the report row slid out beside one's own comment opens the report page and leaves the comment be. */
  @Test public void reportRowOpensTheReportPage() throws Exception {
    String work = PhotoDetailActivityTest.publishVideo(api, "5550720", "ed_of_reports", "dunes");
    String json = api.post("o/user/register/mobile", "mobile", "5550721", "password", "pw", "userName", "dy");
    String token = AppTestSupport.field(json, "token");
    // The comment is added with the token the viewer then signs in with, so it is the viewer's own
    // comment in the sheet.
    api.post("o/photo/comment/add", "token", token, "photo_id", work, "content", "windy dunes");
    GifshowApplication.entityInfo.apply().setToken(token).saveUserId(AppTestSupport.field(json, "user_id")).saveName("dy").commitEdits();
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("ed_of_reports");
    AppTestSupport.waitFor(() -> detail.findViewById(R.id.comment_count_text_view) != null);
    AppTestSupport.tap(detail.findViewById(R.id.comment_count_text_view));
    AppTestSupport.waitFor(() -> sheet(detail) != null && AppTestSupport.textView(sheet(detail), "windy dunes") != null);
    assertTrue(PhotoDetailActivityTest.itemWithText(sheet(detail), "windy dunes").findViewById(R.id.report_action_layout).performClick());
    android.content.Intent started = shadowOf(detail).getNextStartedActivity();
    // A missing started intent compares as null rather than throwing, so the failure shows the
    // expected page URI.
    assertEquals("ks://report", started == null ? null : started.getStringExtra("page_uri"));
  }

  /** Types the text into the comment input once it opens, sends it, and waits until the server holds it. */
  private void typeComment(PhotoDetailActivity detail, String photoId, String text) throws Exception {
    // Waits for the view as well as the fragment, since a fragment can be attached before its view
    // is created.
    AppTestSupport.waitFor(() -> input(detail) != null && input(detail).getView() != null);
    TextInputFragment input = input(detail);
    ((EditText) input.getView().findViewById(R.id.edit_tv)).setText(text);
    AppTestSupport.tap(input.getView().findViewById(R.id.send_btn));
    // Polls the server rather than the screen: the reply must contain the exact JSON pair
    // "content":"<text>".
    AppTestSupport.waitFor(() -> {
      try {
        return api.post("o/photo/comment/list", "photo_id", photoId).contains("\"content\":\"" + text + "\"");
      } catch (Exception e) {
        // A failed request is rethrown as an AssertionError rather than read as the comment not
        // yet being there.
        throw new AssertionError(e);
      }
    });
  }

  /** Friends picked with @ go into the comment by name, as name(Oid); the posted comment shows the name, linked to them. */
  @Test public void mentionedFriendsAreWrittenByName() throws Exception {
    api.publishAs("5550713", "ed_of_mentions", "pier at noon");
    // Three users take part: the author, the friend to be mentioned, and the viewer, who follows
    // that friend and is then signed in.
    String pat = api.post("o/user/register/mobile", "mobile", "5550714", "password", "pw", "userName", "pat_mention");
    String json = api.post("o/user/register/mobile", "mobile", "5550715", "password", "pw", "userName", "cy2");
    api.post("o/relation/follow", "token", AppTestSupport.field(json, "token"), "touid", AppTestSupport.field(pat, "user_id"), "ftype", "1");
    GifshowApplication.entityInfo.apply().setToken(AppTestSupport.field(json, "token")).saveUserId(AppTestSupport.field(json, "user_id")).saveName("cy2").commitEdits();
    PhotoDetailActivity detail = PhotoDetailActivityTest.openFromHotFeed("ed_of_mentions");
    // The sheet is built and shown directly, with args taken from the open detail page and
    // showComments set, instead of by tapping the count.
    PhotoDetailActivity.DetailArgs args = new PhotoDetailActivity.DetailArgs(detail, detail.photoParams.photo);
    args.showComments = true;
    CommentDialogFragment sheet = new CommentDialogFragment();
    sheet.showCommentDialog(detail, args, false);
    AppTestSupport.waitFor(() -> sheet.getView() != null);
    sheet.getView().findViewById(R.id.at_friend).performClick();
    // The at-friend button starts the picker for a result. The picker is built from that intent,
    // and its result is fed back to the detail page by hand with the same request code.
    ShadowActivity.IntentForResult pick = LoginActivityTest.started();
    SelectFriendsActivity picker = Robolectric.buildActivity(SelectFriendsActivity.class, pick.intent).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(picker.getWindow().getDecorView(), "pat_mention"));
    assertTrue(AppTestSupport.clickText(picker.getWindow().getDecorView(), "pat_mention"));
    // Idling the main looper runs any work the name click posted before the kh view is clicked.
    shadowOf(Looper.getMainLooper()).idle();
    picker.findViewById(R.id.kh).performClick();
    shadowOf(detail).callOnActivityResult(pick.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    // The mention is the name followed by O and the user id in brackets; for user id 42 it reads
    // @pat_mention(O42).
    String mention = "@pat_mention(O" + AppTestSupport.field(pat, "user_id") + ")";
    // A one-element array lets the polling lambda hand the matching fragment out, since captured
    // locals must be effectively final. The loop keeps the last fragment that matches.
    Fragment[] typed = new Fragment[1];
    AppTestSupport.waitFor(() -> {
      for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
        if (f instanceof TextInputFragment && f.getView() != null
            && ((EditText) f.getView().findViewById(R.id.edit_tv)).getText().toString().contains(mention)) typed[0] = f;
      }
      return typed[0] != null;
    });
    assertTrue(typed[0].getView().findViewById(R.id.send_btn).performClick());
    AppTestSupport.waitFor(() -> sheet.getView().findViewById(R.id.comment_text) != null);
    TextView posted = sheet.getView().findViewById(R.id.comment_text);
    assertEquals("@pat_mention", posted.getText().toString().trim());
    assertEquals("ks://profile/O" + AppTestSupport.field(pat, "user_id"),
        ((Spanned) posted.getText()).getSpans(0, posted.length(), HashTagSpan.class)[0].mUrl);
  }
}
