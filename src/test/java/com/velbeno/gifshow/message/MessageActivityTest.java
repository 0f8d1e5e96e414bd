package com.velbeno.gifshow.message;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.core.SdkSession;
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
import org.robolectric.shadows.ShadowDialog;
@RunWith(AppTestRunner.class)
public class MessageActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** A new user with one work, and another signed in (the IM too): the first one's id. */
  private String signInAndFind(String mobile, String name, String myMobile) throws Exception {
    String uid = api.uidOf(api.publishAs(mobile, name, "a quiet pier"));
    api.post("o/user/register/mobile", "mobile", myMobile, "password", sha256Hex("pw"), "userName", "hal");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", myMobile, "pw"));
    EventBus.getDefault().post(new RefreshEvent()); // as the login screen does: the IM signs in
    String me = GifshowApplication.entityInfo.getId();
    AppTestSupport.waitFor(() -> SdkSession.getInstance().getConfig().loggedIn && me.equals(SdkSession.getInstance().getConfig().userId));
    return uid;
  }

  /** The chat the user's profile's message button starts. */
  static Intent openChat(String uid, String name) throws Exception {
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profile/" + uid))).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(profile.getWindow().getDecorView(), name));
    assertTrue(AppTestSupport.onScreen(profile.findViewById(R.id.kh)));
    profile.findViewById(R.id.kh).performClick();
    Intent started = AppTestSupport.nextStarted(profile, MessageActivity.class);
    assertNotNull(started);
    return started;
  }

  static TextInputFragment input(MessageActivity chat) {
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof TextInputFragment) return (TextInputFragment) f;
    return null;
  }

  /** Signed in, the profile's message button opens the chat; a typed message shows there, in the chat list and in the chat reopened, whose back arrow closes it. */
  @Test public void messageSentFromTheProfileShowsInTheChat() throws Exception {
    String uid = signInAndFind("5550801", "gil_of_the_chat", "5550802");
    Intent started = openChat(uid, "gil_of_the_chat");
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
    assertTrue(AppTestSupport.onScreen(chat.findViewById(R.id.editor_holder)));
    chat.findViewById(R.id.editor_holder).performClick();
    AppTestSupport.waitFor(() -> input(chat) != null && input(chat).getView() != null);
    ((EditText) input(chat).getView().findViewById(R.id.edit_tv)).setText("see you at the pier");
    assertTrue(input(chat).getView().findViewById(R.id.send_btn).performClick());
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(chat.getWindow().getDecorView(), "see you at the pier"));
    // 11.1: sent, its status line shows when (the server's seq is the send time)
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(chat.getWindow().getDecorView(), TimeFormatter.format(chat, System.currentTimeMillis())));
    AppTestSupport.waitFor(() -> {
      for (MessageItem item : IMClient.getConversationList(0)) if (uid.equals(item.getKey())) return true;
      return false;
    });
    // Reopened, the chat reads the message back from the store (a chat under one page long showed nothing).
    MessageActivity again = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(again.getWindow().getDecorView(), "see you at the pier"));
    AppTestSupport.tap(again.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(again.isFinishing());
  }

  /** 11.2: a photo picked in the chat is sent, and the chat shows it. */
  @Test public void photoPickedInTheChatIsSent() throws Exception {
    String uid = signInAndFind("5550803", "ida_of_the_photos", "5550804");
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, openChat(uid, "ida_of_the_photos")).setup().get();
    File photo = new File(chat.getCacheDir(), "pier.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    MessagesFragment messages = null;
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof MessagesFragment) messages = (MessagesFragment) f;
    messages.onActivityResult(100, Activity.RESULT_OK,
        new Intent().putStringArrayListExtra("SELECTED_MEDIA", new ArrayList<>(Arrays.asList(photo.getPath()))));
    MessagesFragment shown = messages;
    // Sent: the chat's status line shows its time, not "sending" (0) or "failed" (2).
    AppTestSupport.waitFor(() -> shown.adapter.getItemCount() == 1 && shown.adapter.getItem(0) instanceof ImageMessage
        && shown.adapter.getItem(0).getSendStatus() == 1);
  }

  /** Picks the item with this text in the option dialog shown last. */
  static void choose(String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    ListView list = dialog.findViewById(R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (text.contentEquals(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item)).getText())) {
        list.performItemClick(null, i, i);
        return;
      }
    }
    throw new AssertionError("no item " + text);
  }

  /** A sent message's menu (a tap on it) offers copy, and deletes it after a confirm: the store no longer holds it. */
  @Test public void sentMessageIsDeletedFromItsMenu() throws Exception {
    String uid = signInAndFind("5550805", "jo_of_the_menu", "5550806");
    MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, openChat(uid, "jo_of_the_menu")).setup().get();
    chat.findViewById(R.id.editor_holder).performClick();
    AppTestSupport.waitFor(() -> input(chat) != null && input(chat).getView() != null);
    ((EditText) input(chat).getView().findViewById(R.id.edit_tv)).setText("a word to take back");
    assertTrue(input(chat).getView().findViewById(R.id.send_btn).performClick());
    MessagesFragment messages = null;
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof MessagesFragment) messages = (MessagesFragment) f;
    MessagesFragment shown = messages;
    android.view.View root = chat.getWindow().getDecorView();
    AppTestSupport.waitFor(() -> shown.adapter.getItemCount() == 1 && shown.adapter.getItem(0).getSendStatus() == 1
        && AppTestSupport.hasText(root, "a word to take back"));
    int category = shown.adapter.getItem(0).getCategory();
    assertFalse(MessageSDKClient.getLocalMessagesAsc(uid, category, -1, 0, 30).isEmpty());
    assertTrue(AppTestSupport.clickText(root, "a word to take back"));
    choose("Copy"); // a sent text offers copy and delete
    assertTrue(AppTestSupport.clickText(root, "a word to take back"));
    choose("Delete");
    choose("Confirm"); // "Delete this message?" (its confirm read "Log out")
    AppTestSupport.waitFor(() -> MessageSDKClient.getLocalMessagesAsc(uid, category, -1, 0, 30).isEmpty());
  }
}
