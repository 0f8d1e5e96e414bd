/*
 * Implements QRCodePlugin by building per-user file paths under App.filesDir and by starting the
 * scan and my-card activities from the caller's activity.
 */
package com.velbeno.plugin.qrcode;

import android.content.Intent;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.qrcode.QRCodePlugin;

import java.io.File;

/**
 * The QR code plugin: the current user's cached QR image and card files, the my-card screen and the
 * scan screen.
 */
public class QRCodePluginImpl implements QRCodePlugin {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public File getQRCodeCardFile() {
    // The name is the interface's QRCODE_CARD_PATH format filled with the current user's id, so
    // each account gets its own file; nothing is created here.
    return new File(App.filesDir, String.format(QRCODE_CARD_PATH, App.entityInfo.getId()));
  }

  @Override
  public File getQRCodeImageFile() {
    return new File(App.filesDir, String.format(QRCODE_PATH, App.entityInfo.getId()));
  }

  @Override
  public void startMyQRCodeActivity(GifshowActivity gifshowActivity) {
    gifshowActivity.startActivity(new Intent(gifshowActivity, MyQRCodeActivity.class));
  }

  @Override
  public void startQRCodeActivity(GifshowActivity gifshowActivity) {
    gifshowActivity.startActivity(new Intent(gifshowActivity, QRCodeScanActivity.class));
  }
}
