package com.velbeno.gifshow.profile;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.KwaiKoinActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.users.list.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SelfProfileFragmentTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  private NewHomeActivity signInAndOpenMe(String mobile, String caption) throws Exception {
    api.post("o/user/register/mobile", "mobile", mobile, "password", sha256Hex("pw"), "userName", "ivy");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", mobile, "pw"));
    api.post("o/upload/video", "token", GifshowApplication.entityInfo.getToken(), "caption", caption);
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    return home;
  }

  /** The caption of the first work the list shows; the own header is taller than the test screen, so the list scrolls to it. */
  private static String firstWork(NewHomeActivity home) throws Exception {
    AppTestSupport.waitFor(() -> home.profileFragment != null && home.profileFragment.isVisible() && captionShown(home) != null);
    return captionShown(home);
  }

  /** Signed in, the "me" button shows my own profile with the work I posted, and no Follow button for myself. */
  @Test public void meTabShowsMyWorks() throws Exception {
    NewHomeActivity home = signInAndOpenMe("5557501", "my first kite");
    assertEquals("my first kite", firstWork(home));
    home.profileFragment.listView.getWrappedList().setSelection(0);
    AppTestSupport.waitFor(() -> home.profileFragment.headerView.isShown());
    assertFalse(home.profileFragment.followButton.isShown());
  }

  /** My own page names me once, in its bar: no other user's row (blank avatar, name, "|") above my header, whose avatar a finger opens. */
  @Test public void ownHeaderHasNoOtherUsersRow() throws Exception {
    NewHomeActivity home = signInAndOpenMe("5557507", "a dune");
    AppTestSupport.waitFor(() -> home.profileFragment != null && home.profileFragment.profileLoaded);
    home.profileFragment.listView.getWrappedList().setSelection(0);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(AppTestSupport.hasText(home.profileFragment.headerView, "ivy"));
    assertFalse(home.profileFragment.headerView.findViewById(R.id.avatar_icon).isShown());
    AppTestSupport.tap(home.profileFragment.headerView.findViewById(R.id.profile_self_avatar));
    assertTrue(AppTestSupport.nextStarted(home, com.velbeno.gifshow.activity.AvatarActivity.class).getBooleanExtra("isMe", false));
  }

  /**
   * The header's tabs and public button say what they are, the works tab checked at first; the likes tab tapped shows
   * the works I liked, the works tab my own again.
   */
  @Test public void likesAndWorksTabsSwitchTheList() throws Exception {
    String other = api.publishAs("5557502", "jon", "jon's heron");
    String heron = api.post("o/feed/profile", "user_id", api.uidOf(other)).replaceAll(".*\"photo_id\":\"([^\"]+)\".*", "$1");
    NewHomeActivity home = signInAndOpenMe("5557503", "my own owl");
    api.post("o/photo/like", "token", GifshowApplication.entityInfo.getToken(), "photo_id", heron);
    assertEquals("my own owl", firstWork(home));
    for (int word : new int[] {R.string.user_list_likers, R.string.s_7f07054b, R.string.public_plural}) {
      assertTrue(AppTestSupport.hasText(home.profileFragment.headerView, home.getString(word)));
    }
    assertTrue(((android.widget.RadioButton) headerShown(home).findViewById(R.id.profile_tab_works)).isChecked()); // the open tab reads as such
    AppTestSupport.tap(headerShown(home).findViewById(R.id.profile_tab_likes));
    AppTestSupport.waitFor(() -> "jon's heron".equals(captionShown(home)));
    AppTestSupport.tap(headerShown(home).findViewById(R.id.profile_tab_works));
    AppTestSupport.waitFor(() -> "my own owl".equals(captionShown(home)));
  }

  /** The me tab's Koin row, shown for the Koin the server holds, opens the wallet, which shows the balance in Koin. */
  @Test public void koinRowOpensTheWallet() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5557504", "password", sha256Hex("pw"), "userName", "kim");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557504", "pw"));
    api.server.creditKoin(GifshowApplication.entityInfo.getId(), 12500);
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    AppTestSupport.waitFor(() -> home.profileFragment != null && home.profileFragment.koinLayout != null && home.profileFragment.koinLayout.isShown());
    assertTrue(home.profileFragment.koinTextView.getText().toString().endsWith("12")); // whole Koin, as the wallet's 12.5
    home.profileFragment.koinLayout.performClick();
    KwaiKoinActivity wallet = Robolectric.buildActivity(KwaiKoinActivity.class, AppTestSupport.nextStarted(home, KwaiKoinActivity.class)).setup().get();
    // 12500 thousandths, in the device's number format (an earlier test may have picked another language)
    AppTestSupport.waitFor(() -> String.format("%.1f", 12.5f).contentEquals(((android.widget.TextView) wallet.findViewById(R.id.value)).getText()));
  }

  /** The caption of the first work in the list's first row (works still uploading, left by earlier posts, come first). */
  private static String captionShown(NewHomeActivity home) {
    scrollToWorks(home.profileFragment);
    for (int id : new int[] {R.id.profile_logo1, R.id.profile_logo2, R.id.profile_logo3}) {
      android.view.View logo = home.findViewById(id);
      Object photo = logo == null ? null : logo.getTag(R.id.photo_image_info_tag);
      if (photo != null) return ((Photo) photo).meta.caption;
    }
    return null;
  }

  /** The header, the list scrolled back so that its foot (the tabs) is in sight. */
  private static android.view.View headerShown(NewHomeActivity home) {
    android.widget.ListView list = home.profileFragment.listView.getWrappedList();
    list.setSelectionFromTop(0, Math.min(0, list.getHeight() - home.profileFragment.headerView.getHeight()));
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    return home.profileFragment.headerView;
  }

  private static boolean scrollToWorks(SelfProfileFragment fragment) {
    android.widget.ListView list = fragment.listView.getWrappedList();
    list.setSelection(list.getHeaderViewsCount());
    return true;
  }

  /** With two works on the server, the me header's works tab counts both. */
  @Test public void headerCountsMyWorks() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5557505", "password", sha256Hex("pw"), "userName", "ivy");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557505", "pw"));
    for (String caption : new String[] {"a gull", "a tern"}) {
      api.post("o/upload/video", "token", GifshowApplication.entityInfo.getToken(), "caption", caption);
    }
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    home.enterMyProfile();
    AppTestSupport.waitFor(() -> home.profileFragment != null && home.findViewById(R.id.profile_tab_works) != null
        && ((TextView) home.findViewById(R.id.profile_tab_works)).getText().toString().startsWith("2 "));
  }

  /**
   * With a messenger that takes a profile card installed (BBM), the me page's menu offers Share; a finger on the sheet's BBM row
   * sends my card (my name and page's link) to it. The card is made from my avatar (without one nothing is shared), which I give first.
   */
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // Fresco decodes into a reused bitmap, which the legacy graphics drop
  @Test public void menuOffersShare() throws Exception {
    PackageInfo bbm = new PackageInfo();
    bbm.packageName = "com.bbm";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bbm);
    NewHomeActivity home = signInAndOpenMe("5557506", "a pier");
    java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
      android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    // The page's own profile answer lands first, as before a user opens the avatar page: a late one would put back the old (empty) avatar.
    AppTestSupport.waitFor(() -> home.profileFragment != null && home.profileFragment.profileLoaded);
    Thread upload = new Thread(() -> GifshowApplication.entityInfo.updateAvatar(picture)); // as the avatar page uploads a new one
    upload.start();
    AppTestSupport.waitFor(() -> home.profileFragment != null && home.profileFragment.isVisible() && !upload.isAlive());
    Thread.sleep(500); // the menu asks the platforms in the background as the page opens
    shadowOf(Looper.getMainLooper()).idle();
    AppTestSupport.tap(home.profileFragment.actionBar.findViewById(R.id.kg));
    AppTestSupport.waitFor(() -> AppTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.s_7f0705a5)));
    AppTestSupport.tapRow(AppTestSupport.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.s_7f0705a5)));
    AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("forward") != null);
    android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("forward");
    AppTestSupport.waitFor(() -> sheet.getDialog() != null && AppTestSupport.hasText(sheet.getDialog().getWindow().getDecorView(), "BBM"));
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the sheet rises into place
    AppTestSupport.tapRow(AppTestSupport.textView(sheet.getDialog().getWindow().getDecorView(), "BBM"));
    android.content.Intent[] sent = {null};
    AppTestSupport.waitFor(() -> {
      try { sent[0] = AppTestSupport.nextStartedActivity(); } catch (Exception e) { throw new AssertionError(e); }
      return sent[0] != null && "com.bbm".equals(sent[0].getPackage());
    });
    assertTrue(sent[0].getStringExtra(android.content.Intent.EXTRA_SUBJECT).startsWith("ivy:"));
    assertTrue(sent[0].getStringExtra(android.content.Intent.EXTRA_SUBJECT).contains("/" + GifshowApplication.entityInfo.getId() + "?appType=mercury"));
  }
}
