package com.velbeno.plugin.qrcode;

import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.SingleFragmentActivity;

public class QRCodeLoginActivity extends SingleFragmentActivity {
  private QRCodeLoginFragment mFragment;

  @Override
  protected final Fragment createFragment() {
    mFragment = new QRCodeLoginFragment();
    return mFragment;
  }

  @Override
  public int getPageId() {
    // Relies on createFragment having run first; before that mFragment is null and this throws.
    return mFragment.getPageId();
  }

  @Override
  public String getUrl() {
    return "ks://qrcodelogin";
  }
}
