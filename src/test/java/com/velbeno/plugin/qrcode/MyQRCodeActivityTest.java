package com.velbeno.plugin.qrcode;

import static org.apache.commons.codec.digest.DigestUtils.sha256Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.NewHomeActivity;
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

  /** My card shows my name and id, and its QR code, cached in my QR file, links to my profile. */
  @Test public void myCardShowsAQRCodeOfMyProfile() throws Exception {
    api.post("o/user/register/mobile", "mobile", "5557411", "password", sha256Hex("pw"), "userName", "qri");
    AppTestSupport.await(new LoginManager().loginWithPhone(false, "+1", "5557411", "pw"));
    NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    PluginLoader.getPlugin(QRCodePlugin.class).startMyQRCodeActivity(home);
    MyQRCodeActivity card = Robolectric.buildActivity(MyQRCodeActivity.class, AppTestSupport.nextStarted(home, MyQRCodeActivity.class)).setup().get();
    assertEquals("qri", ((TextView) card.findViewById(R.id.mn)).getText().toString());
    assertTrue(((TextView) card.findViewById(R.id.z4)).getText().toString().endsWith(App.entityInfo.getId()));
    File qr = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeImageFile();
    AppTestSupport.waitFor(() -> qr.length() > 0);
    byte[] bytes = java.nio.file.Files.readAllBytes(qr.toPath());
    String link = QRCodeDecoder.syncDecodeQRCode(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    assertTrue(link, link.startsWith("http://localhost/u/"));
  }
}
