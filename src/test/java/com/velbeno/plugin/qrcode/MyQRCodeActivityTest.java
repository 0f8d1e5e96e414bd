/*
 * Checks the signed-in user's QR card under Robolectric against the local API server that
 * AppTestSupport wraps. Each test registers its own phone number, signs in, asks the QR plugin to
 * open the card from a home activity, and builds the card from the intent the home activity
 * started. The QR image file and the card file come from the plugin and are filled only after
 * setup returns. So the tests poll their length or existence, and they advance the main looper's
 * clock where the card drawing waits on it.
 */
package com.velbeno.plugin.qrcode;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.UserInfoEditActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.qrcode.QRCodePlugin;
import com.velbeno.gifshow.users.list.LoginManager;

import java.io.File;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQRCodeActivityTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** My card shows my name and id, and its QR code, cached in my QR file, links to my profile; its Share shares the card. */
  @Test public void myCardShowsAQRCodeOfMyProfile() throws Exception {
    // The server stores the password as the SHA-256 hex of "pw" and compares it verbatim, so the
    // sign-in below succeeds only if it sends the same digest. No country code is registered, so
    // the server accepts the "+1" the login names.
    api.post("o/user/register/mobile", "mobile", "5557411", "password", sha256Hex("pw"), "userName", "qri");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557411", "pw"));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    PluginLoader.getPlugin(QRCodePlugin.class).startMyQRCodeActivity(home);
    // nextStarted returns the intent home started for MyQRCodeActivity; building the card from it
    // gives the card the extras a real launch would.
    MyQRCodeActivity card = Robolectric.buildActivity(MyQRCodeActivity.class, AppTestSupport.nextStarted(home, MyQRCodeActivity.class)).setup().get();
    assertEquals("qri", ((TextView) card.findViewById(R.id.mn)).getText().toString());
    assertTrue(((TextView) card.findViewById(R.id.z4)).getText().toString().endsWith(App.entityInfo.getId()));
    File qr = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeImageFile();
    // The code image is written after setup, so the file is polled until it has bytes; reading it
    // earlier could give an empty or missing file.
    AppTestSupport.waitFor(() -> qr.length() > 0);
    byte[] bytes = java.nio.file.Files.readAllBytes(qr.toPath());
    String link = QRCodeDecoder.syncDecodeQRCode(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    // The decoded text doubles as the failure message, so a wrong link shows what was actually
    // encoded.
    assertTrue(link, link.startsWith("http://localhost/u/"));
    card.findViewById(R.id.kh).performClick(); // Share: the card is drawn to my card file and shared
    // A one-element array lets the lambda below store the chooser intent it finds, since a
    // captured local must be effectively final.
    Intent[] chooser = new Intent[1];
    AppTestSupport.waitFor(() -> { // the card is drawn a second after its code shows
      // Each poll moves the main looper's clock 100 ms, so about ten polls pass the one-second
      // delay before the card is drawn and shared.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      try {
        return (chooser[0] = AppTestSupport.nextStartedActivity()) != null;
      } catch (Exception e) {
        // The condition lambda cannot throw a checked exception, so a failure inside
        // nextStartedActivity fails the test instead.
        throw new AssertionError(e);
      }
    });
    File cardFile = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeCardFile();
    // The started activity is the chooser; the share intent it offers sits in its EXTRA_INTENT
    // extra.
    Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Uri.fromFile(cardFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
    assertTrue(BitmapFactory.decodeFile(cardFile.getPath()).getWidth() > 0);
  }

  /** Share tapped again while the card is still being drawn leaves the screen up and shares the card. */
  @Test public void shareTappedTwiceSharesTheCard() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5557413", "password", sha256Hex("pw"), "userName", "qrs");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557413", "pw"));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    PluginLoader.getPlugin(QRCodePlugin.class).startMyQRCodeActivity(home);
    MyQRCodeActivity card = Robolectric.buildActivity(MyQRCodeActivity.class, AppTestSupport.nextStarted(home, MyQRCodeActivity.class)).setup().get();
    File qr = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeImageFile();
    // Waits until the code is written and no fragment tagged "runner" is attached, so the first
    // tap does not land while that work is still in progress.
    AppTestSupport.waitFor(() -> qr.length() > 0 && card.getSupportFragmentManager().findFragmentByTag("runner") == null);
    AppTestSupport.tap(card.findViewById(R.id.kh));
    AppTestSupport.waitFor(() -> card.getSupportFragmentManager().findFragmentByTag("runner") == null); // the card's code shows; it is drawn a second later
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // past the bar's double-tap guard
    // This second tap comes while the card is still waiting to be drawn; the test expects it to
    // lead to the share chooser without finishing the screen.
    AppTestSupport.tap(card.findViewById(R.id.kh));
    Intent[] chooser = new Intent[1];
    AppTestSupport.waitFor(() -> {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      try {
        return (chooser[0] = AppTestSupport.nextStartedActivity()) != null;
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Uri.fromFile(PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeCardFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    assertFalse(card.isFinishing());
  }

  /** A new nickname drops my cached QR code, and my card opened again shows the new name and draws the code anew; its back arrow closes it. */
  @Test public void newNicknameDropsTheCachedQRCode() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5557412", "password", sha256Hex("pw"), "userName", "qro");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557412", "pw"));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    PluginLoader.getPlugin(QRCodePlugin.class).startMyQRCodeActivity(home);
    // The intent is kept so that the card can be built again from it after the rename.
    Intent cardIntent = AppTestSupport.nextStarted(home, MyQRCodeActivity.class);
    Robolectric.buildActivity(MyQRCodeActivity.class, cardIntent).setup();
    File qr = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeImageFile();
    AppTestSupport.waitFor(() -> qr.length() > 0);
    UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://profilesetting"))).setup().get();
    edit.findViewById(R.id.nickname_button).performClick();
    // The nickname editor is a fragment tagged with the activity's class name; it appears only
    // after the click, hence the wait.
    AppTestSupport.waitFor(() -> edit.getSupportFragmentManager().findFragmentByTag(UserInfoEditActivity.class.getName()) != null);
    android.view.View input = edit.getSupportFragmentManager().findFragmentByTag(UserInfoEditActivity.class.getName()).getView();
    ((EditText) input.findViewById(R.id.edit_tv)).setText("qro_renamed");
    input.findViewById(R.id.done_btn).performClick();
    edit.findViewById(R.id.kh).performClick();
    // The cached image is deleted after the new name is saved, not at once, so the test polls
    // until the file is gone.
    AppTestSupport.waitFor(() -> !qr.exists());
    assertEquals("qro_renamed", App.entityInfo.getName());
    // A new instance from the kept intent must read the new name and, with no cached file, write
    // the code again.
    MyQRCodeActivity card = Robolectric.buildActivity(MyQRCodeActivity.class, cardIntent).setup().get();
    assertEquals("qro_renamed", ((TextView) card.findViewById(R.id.mn)).getText().toString());
    AppTestSupport.waitFor(() -> qr.length() > 0);
    AppTestSupport.tap(card.findViewById(R.id.kg)); // the bar's back arrow
    assertTrue(card.isFinishing());
  }
}
