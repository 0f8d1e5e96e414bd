/*
 * Checks the QR scan screen under Robolectric against the local API server. scanPicture opens the
 * scan screen from home, taps through to the album picker, writes a QR picture of the given text
 * into the cache directory and hands its path back as the picker's result. One test expects an
 * ordinary page address to open in WebViewActivity; the other takes a web login code from the
 * server, confirms it, then scans the spent code again.
 */
package com.velbeno.plugin.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.WebViewActivity;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /** The scan screen the side menu opens, given the album's picture of a code, hands the code to its handler. */
  private QRCodeScanActivity scanPicture(String content) throws Exception {
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    PluginProvider.getQRCodePlugin().startQRCodeActivity(home);
    Intent started = AppTestSupport.nextStarted(home, QRCodeScanActivity.class);
    assertNotNull(started);
    QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class, started).setup().get();
    scan.findViewById(R.id.kh).performClick();
    assertNotNull(AppTestSupport.nextStarted(scan, MediaSelectorActivity.class));
    File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
    try (FileOutputStream out = new FileOutputStream(picture)) {
      // The text is encoded as a 400-pixel black code and saved as PNG, which is lossless, so
      // decoding the file gives the same text back.
      QRCodeEncoder.syncEncodeQRCode(content, 400, Color.BLACK).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // the album answers with the picked file's path, as MediaSelectorActivity does (request code 0, the scan screen's)
    ReflectionHelpers.callInstanceMethod(Activity.class, scan, "onActivityResult", ClassParameter.from(int.class, 0),
        ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(Uri.parse(picture.getAbsolutePath()))));
    // The result is already delivered when the screen is returned, but decoding and what follows
    // finish later, so callers poll for the outcome.
    return scan;
  }

  /** A page's code opens the page in the web view. */
  @Test public void scannedPageCodeOpensItsPage() throws Exception {
    QRCodeScanActivity scan = scanPicture("https://example.org/page");
    Intent[] page = new Intent[1];
    // Polls until the scan screen has started WebViewActivity; the local nextStarted wrapper lets
    // this lambda call it without a checked exception.
    AppTestSupport.waitFor(() -> (page[0] = nextStarted(scan, WebViewActivity.class)) != null);
    assertEquals("https://example.org/page", page[0].getStringExtra(WebViewActivity.KEY_URL));
  }

  /** A web login code the server knows asks to confirm, and confirming logs the page in as me; a spent one shows why on the mask. */
  @Test public void webLoginCodeLogsThePageInOnce() throws Exception {
    String me = api.signIn("5557421", "qrl");
    String code = api.server.qrLoginCode(AppPreferences.getQrDomain());
    QRCodeScanActivity scan = scanPicture(code);
    Intent[] confirm = new Intent[1];
    // The code still maps to "" on the server, so its o/qrcode/scan check answers without an error
    // and the scan screen opens the confirm page.
    AppTestSupport.waitFor(() -> (confirm[0] = nextStarted(scan, QRCodeLoginActivity.class)) != null);
    QRCodeLoginActivity login = Robolectric.buildActivity(QRCodeLoginActivity.class, confirm[0]).setup().get();
    login.findViewById(R.id.qrcode_login_confirm).performClick();
    AppTestSupport.waitFor(login::isFinishing);
    // Confirming stores the signed-in user against the token; qrLoggedIn finds the token after the
    // code's last '/'.
    assertEquals(me, api.server.qrLoggedIn(code));
    QRCodeScanActivity again = scanPicture(code);
    TextView message = again.findViewById(R.id.a2a);
    AppTestSupport.waitFor(() -> again.findViewById(R.id.a29).isShown());
    // The token now maps to a user instead of "", so the server answers result 2001 with this
    // message, which the screen shows.
    assertEquals("This QR code has expired.", message.getText().toString());
  }

  /**
   * Wraps AppTestSupport.nextStarted so that polling lambdas can call it; any exception fails the
   * test as an AssertionError.
   */
  private static Intent nextStarted(Activity from, Class<?> cls) {
    try {
      return AppTestSupport.nextStarted(from, cls);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
