/*
 * Builds an ACTION_SEND intent that points at the card file and starts it through a chooser from
 * the given activity. The intent carries only the file's URI, so the receiving app reads the file
 * itself.
 */
package com.velbeno.plugin.qrcode;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.share.ShareBase;

import java.io.File;

/** Shares the rendered QR card image through the system's share sheet. */
public class QRCodeCardSaver extends ShareBase {
  private final BaseActivity activity;
  private final File cardFile;

  public QRCodeCardSaver(BaseActivity activity, File cardFile) {
    this.activity = activity;
    this.cardFile = cardFile;
  }

  @Override
  public void share() {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cardFile));
    activity.startActivity(Intent.createChooser(intent, null));
  }
}
