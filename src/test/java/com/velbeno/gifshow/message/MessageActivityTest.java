/*
 * Tests the one-to-one chat end to end under Robolectric. signInAndFind publishes one user, then
 * signs a second user into both the app and the messaging SDK. openChat opens the chat from the
 * first user's profile. Each test calls them in that order, because the chat needs the SDK session
 * logged in as the current user. The tests then send, store, show, pick as photos and delete
 * messages. input and the MessagesFragment loops reach fragments the activity adds itself. choose
 * drives the option dialogs that a message's menu opens.
 */
package com.velbeno.gifshow.message;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.MessageProto;
import com.kwai.chat.sdk.core.SdkSession;
import com.kwai.chat.sdk.internal.dao.MessageDao;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.MessageItem;
import com.kwai.imsdk.message.ImageMessage;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.message.photo.MessagePickPhotoActivity;
import com.velbeno.gifshow.users.list.LoginManager;
import com.velbeno.gifshow.util.TimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
@RunWith(AppTestRunner.class)
public class MessageActivityTest {
  /**
   * A fresh helper per test, stopped in tearDown.
   */
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A new user with one work, and another signed in (the IM too): the first one's id. */
  private String signInAndFind(String mobile, String name, String myMobile) throws Exception {
    // The other party: the published user whose id the chat targets.
    String uid = api.uidOf(api.publishAs(mobile, name, "a quiet pier"));
    // Registers the viewer with the SHA-256 hex of "pw". loginWithPhone below gets the plain "pw".
    api.post("o/user/register/mobile", "mobile", myMobile, "password", sha256Hex("pw"), "userName", "hal");
    // await blocks until the login call completes, so the app's user id is set before the next
    // lines read it.
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", myMobile, "pw"));
    EventBus.getDefault().post(new RefreshEvent()); // as the login screen does: the IM signs in
    // Read after login so the wait can match the SDK session's user to the app's user.
    String me = GifshowApplication.entityInfo.getId();
    // Both conditions are needed: a session logged in as some other user would pass the first one
    // alone.
    AppTestSupport.waitFor(() -> SdkSession.getInstance().getConfig().loggedIn && me.equals(SdkSession.getInstance().getConfig().userId));
    return uid;
  }

  /** The chat the user's profile's message button starts. */
  static Intent openChat(String uid, String name) throws Exception {
    // The profile is opened through a VIEW intent on its profile URI, the same way a link would
    // open it.
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/" + uid))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(profile.getWindow().getDecorView(), name));
    // The message button must be visible on screen, not merely present in the layout.
    assertTrue(AppTestSupport.onScreen(profile.findViewById(R.id.kh)));
    profile.findViewById(R.id.kh).performClick();
    // nextStarted returns the MessageActivity intent the profile started, or null if it started
    // none.
    Intent started = AppTestSupport.nextStarted(profile, MessageActivity.class);
    assertNotNull(started);
    return started;
  }

  /**
   * Returns the first TextInputFragment, or null while the editor has not been added yet. Callers
   * poll until the result is non-null.
   */
  static TextInputFragment input(MessageActivity chat) {
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof TextInputFragment) return (TextInputFragment) f;
    return null;
  }

  /** Signed in, the profile's message button opens the chat; a typed message shows there, in the chat list and in the chat reopened, whose back arrow closes it. */
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
  @Test public void messageSentFromTheProfileShowsInTheChat() throws Exception {
    String uid = signInAndFind("5550801", "gil_of_the_chat", "5550802");
    Intent started = openChat(uid, "gil_of_the_chat");
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
    assertTrue(AppTestSupport.onScreen(chat.findViewById(R.id.editor_holder)));
    // Tapping the editor holder is what brings up the input fragment waited for next.
    chat.findViewById(R.id.editor_holder).performClick();
    AppTestSupport.waitFor(() -> input(chat) != null && input(chat).getView() != null);
    // The text is long on purpose, so the status line check below runs beside a long message.
    String said = "see you at the pier, by the blue boats past the lighthouse, where the gulls sit on the old posts at dusk";
    ((EditText) input(chat).getView().findViewById(R.id.edit_tv)).setText(said);
    AppTestSupport.tap(input(chat).getView().findViewById(R.id.send_btn));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(chat.getWindow().getDecorView(), said));
    // 11.1: sent, its status line shows when (the server's seq is the send time), beside a long message too
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(chat.getWindow().getDecorView(), TimeFormatter.format(chat, System.currentTimeMillis())));
    // getGlobalVisibleRect fills seen with the visible part of the status view. A 120-pixel-wide
    // view cut in half would give a width of 60 and fail the equality check.
    android.graphics.Rect seen = new android.graphics.Rect();
    assertTrue(chat.findViewById(R.id.message_status).getGlobalVisibleRect(seen) && seen.width() == chat.findViewById(R.id.message_status).getWidth());
    // Polls the SDK's conversation list until it holds an entry keyed by the other user's id.
    AppTestSupport.waitFor(() -> {
      for (MessageItem item : IMClient.getConversationList(0)) if (uid.equals(item.getKey())) return true;
      return false;
    });
    // Reopened, the chat reads the message back from the store (a chat under one page long showed nothing).
    MessageActivity again = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(again.getWindow().getDecorView(), said));
    AppTestSupport.tap(again.findViewById(R.id.kg)); // the bar's back arrow
    // Checked right after the tap, with no wait.
    assertTrue(again.isFinishing());
  }

  /** 11.2: the picker's first cell shows the camera's picture and a finger on it opens the camera; a photo picked in the chat is sent, and the chat shows it. */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void photoPickedInTheChatIsSent() throws Exception {
    String uid = signInAndFind("5550803", "ida_of_the_photos", "5550804");
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, openChat(uid, "ida_of_the_photos")).setup().get();
    // Granted before the picker is built, so it can read media and start the camera.
    shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MessagePickPhotoActivity picker = Robolectric.buildActivity(MessagePickPhotoActivity.class, new Intent(chat, MessagePickPhotoActivity.class)).setup().get();
    android.support.v7.widget.RecyclerView grid = picker.findViewById(R.id.recycler_view);
    // A small 40x40 target into which the preview is drawn for sampling.
    Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    AppTestSupport.waitFor(() -> {
      if (grid.getChildCount() == 0) return false;
      android.view.View preview = grid.getChildAt(0).findViewById(R.id.preview_image);
      // Cleared to transparent on each poll, so pixels left from an earlier draw cannot pass the
      // check.
      drawn.eraseColor(0);
      android.graphics.Canvas canvas = new android.graphics.Canvas(drawn);
      // Scales the whole preview to fit 40x40. A 200x200 preview gets a scale of 0.2 on both axes.
      canvas.scale(40f / preview.getWidth(), 40f / preview.getHeight());
      preview.draw(canvas);
      // Samples the centre pixel. Only a fully opaque pixel (alpha 255) counts as a drawn picture.
      return android.graphics.Color.alpha(drawn.getPixel(20, 20)) == 255; // the camera cell's picture, drawn (it stayed blank)
    });
    AppTestSupport.tap(grid.getChildAt(0).findViewById(R.id.preview_photo_wrapper));
    AppTestSupport.waitFor(() -> {
      // peek leaves the started intent in place, so the test can poll until a started activity
      // uses the image-capture action.
      org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(picker).peekNextStartedActivityForResult();
      return camera != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction());
    });
    // A real 8x8 PNG is written, so the send path gets a file it can decode.
    File photo = new File(chat.getCacheDir(), "pier.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    MessagesFragment messages = null;
    // The loop keeps the last MessagesFragment it finds.
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof MessagesFragment) messages = (MessagesFragment) f;
    // Delivers the pick result straight to the fragment with request code 100, skipping the
    // picker. SELECTED_MEDIA carries the chosen file paths.
    messages.onActivityResult(100, Activity.RESULT_OK,
        new Intent().putStringArrayListExtra("SELECTED_MEDIA", new ArrayList<>(Arrays.asList(photo.getPath()))));
    // Copied into an effectively final variable so the lambda below can use it.
    MessagesFragment shown = messages;
    // Sent: the chat's status line shows its time, not "sending" (0) or "failed" (2).
    AppTestSupport.waitFor(() -> shown.adapter.getItemCount() == 1 && shown.adapter.getItem(0) instanceof ImageMessage
        && shown.adapter.getItem(0).getSendStatus() == 1);
  }

  /** Two photos of one name from two folders, sent together: each message shows its own picture (both showed the later one). */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void photosOfOneNameFromTwoFoldersKeepTheirPictures() throws Exception {
    String uid = signInAndFind("5550807", "una_of_the_albums", "5550808");
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, openChat(uid, "una_of_the_albums")).setup().get();
    ArrayList<String> paths = new ArrayList<>();
    // The same file name, pier.png, is written under two folders, one red and one blue.
    for (String folder : new String[] {"red", "blue"}) {
      File photo = new File(new File(chat.getCacheDir(), folder), "pier.png");
      // Creates the folder first; writing a file into a missing folder would throw.
      photo.getParentFile().mkdirs();
      // png(...) is given the colour that matches each folder's name.
      java.nio.file.Files.write(photo.toPath(), com.velbeno.gifshow.detail.PhotoDetailActivityTest.png(
          folder.equals("red") ? android.graphics.Color.RED : android.graphics.Color.BLUE));
      paths.add(photo.getPath());
    }
    MessagesFragment messages = null;
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof MessagesFragment) messages = (MessagesFragment) f;
    messages.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_MEDIA", paths));
    MessagesFragment shown = messages;
    AppTestSupport.waitFor(() -> shown.adapter.getItemCount() == 2
        && shown.adapter.getItem(0).getSendStatus() == 1 && shown.adapter.getItem(1).getSendStatus() == 1);
    // Counts how many sent pictures decode as red. Each message's title is a URL whose path is
    // decoded, and pixel (4,4) is sampled.
    int reds = 0;
    for (int i = 0; i < 2; i++) {
      String url = ((ImageMessage) shown.adapter.getItem(i)).getTitle();
      int pixel = android.graphics.BitmapFactory.decodeFile(Uri.parse(url).getPath()).getPixel(4, 4);
      // A pixel counts as red when red is above 200 and blue below 50. Pure red (255, 0) passes;
      // pure blue (0, 255) does not.
      if (android.graphics.Color.red(pixel) > 200 && android.graphics.Color.blue(pixel) < 50) reds++;
    }
    assertEquals(1, reds); // one red, one blue
  }

  /** Picks the item with this text in the option dialog shown last. */
  static void choose(String text) {
    // Uses the most recently shown dialog and matches its rows by the text in R.id.item.
    Dialog dialog = ShadowDialog.getLatestDialog();
    ListView list = dialog.findViewById(R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // getView with a null convertView builds a fresh row for each position, just to read its
      // text. contentEquals compares that text against the CharSequence.
      if (text.contentEquals(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item)).getText())) {
        // Clicks with a null view; both the position and the id are the row index.
        list.performItemClick(null, i, i);
        return;
      }
    }
    // Fails the test when no row shows the text.
    throw new AssertionError("no item " + text);
  }

  /** A plain-text message (type 10) the other user sent, in the chat's store, shows its text in the chat. */
  @Test public void plainTextMessageShowsItsText() throws Exception {
    String uid = signInAndFind("5550807", "kit_of_the_notes", "5550808");
    // Builds the received message directly in the local store, with no server round trip.
    KwaiMessage received = new KwaiMessage(MessageDao.newRecord());
    received.setCategory(10);
    received.setClientId(received.createClientId());
    // Sender, target and target id all carry the other user's id.
    received.setSender(uid);
    received.setTarget(uid);
    received.setTargetId(uid);
    received.setTargetType(0);
    received.setSeq(1);
    received.setCreateTime(System.currentTimeMillis());
    // The body is a Text protobuf serialised with MessageNano, holding the line checked below.
    MessageProto.Text text = new MessageProto.Text();
    text.content = "the ferry leaves at nine";
    received.setContent(MessageNano.toByteArray(text));
    // A positive return is taken as a successful insert.
    assertTrue(MessageDao.insertMessage(received, false) > 0);
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, openChat(uid, "kit_of_the_notes")).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(chat.getWindow().getDecorView(), "the ferry leaves at nine"));
  }

  /** A sent message's menu (a tap on it) offers copy, and deletes it after a confirm: the store no longer holds it. */
  @Test public void sentMessageIsDeletedFromItsMenu() throws Exception {
    String uid = signInAndFind("5550805", "jo_of_the_menu", "5550806");
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, openChat(uid, "jo_of_the_menu")).setup().get();
    chat.findViewById(R.id.editor_holder).performClick();
    AppTestSupport.waitFor(() -> input(chat) != null && input(chat).getView() != null);
    ((EditText) input(chat).getView().findViewById(R.id.edit_tv)).setText("a word to take back");
    // performClick returns true only if a click listener handled the tap.
    assertTrue(input(chat).getView().findViewById(R.id.send_btn).performClick());
    MessagesFragment messages = null;
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof MessagesFragment) messages = (MessagesFragment) f;
    MessagesFragment shown = messages;
    android.view.View root = chat.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> shown.adapter.getItemCount() == 1 && shown.adapter.getItem(0).getSendStatus() == 1
        && AppTestSupport.hasText(root, "a word to take back"));
    // The category is read from the sent message, so the store queries below look in the same
    // place.
    int category = shown.adapter.getItem(0).getCategory();
    // The store must hold the message before deletion, so the empty check at the end shows it was
    // removed and not simply never saved.
    assertFalse(MessageSDKClient.getLocalMessagesAsc(uid, category, -1, 0, 30).isEmpty());
    // clickText returns whether a view with this text was found and clicked.
    assertTrue(AppTestSupport.clickText(root, "a word to take back"));
    choose("Copy"); // a sent text offers copy and delete
    // The menu is opened again for the delete choice.
    assertTrue(AppTestSupport.clickText(root, "a word to take back"));
    choose("Delete");
    choose("Confirm"); // "Delete this message?" (its confirm read "Log out")
    // Polled, since the store may be updated after the confirm returns.
    AppTestSupport.waitFor(() -> MessageSDKClient.getLocalMessagesAsc(uid, category, -1, 0, 30).isEmpty());
  }
}
