/*
 * Hosts a single MyQRCodeFragment. getPageId forwards to the fragment stored by createFragment, so
 * createFragment must have run before getPageId is called.
 */
package com.velbeno.plugin.qrcode;

import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.SingleFragmentActivity;

public class MyQRCodeActivity extends SingleFragmentActivity {
  private MyQRCodeFragment mFragment;

  @Override
  protected final Fragment createFragment() {
    mFragment = new MyQRCodeFragment();
    return mFragment;
  }

  @Override
  public int getPageId() {
    return mFragment.getPageId();
  }

  @Override
  public String getUrl() {
    return "ks://myqrcode";
  }
}
