/*
 * Shows the saved toast when run, at the top of the screen when showTopToast is true. saveImage
 * posts it 300 ms after a downloaded image is copied into DCIM and passes the activity as
 * appContext.
 */
package com.velbeno.gifshow.message.media;

import android.content.Context;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.ToastUtil;

final class ShowToastRunnable implements Runnable {
  private final boolean showTopToast;
  private final Context appContext;

  @Override
  public final void run() {
    if (this.showTopToast) {
      ToastUtil.notify(this.appContext.getResources().getString(R.string.chat_saved), ToastUtil.buildTopToastMaker());
    } else {
      ToastUtil.notify(this.appContext.getResources().getString(R.string.chat_saved));
    }
  }

  ShowToastRunnable(boolean showTopToast, Context appContext) {
    this.showTopToast = showTopToast;
    this.appContext = appContext;
  }
}
