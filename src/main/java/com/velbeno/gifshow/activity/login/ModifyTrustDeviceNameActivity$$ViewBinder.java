/*
 * Binds the annotated name field of ModifyTrustDeviceNameActivity from the view tree, failing with
 * a message naming the field when the view is missing, and sets it back to null on unbind.
 */
package com.velbeno.gifshow.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class ModifyTrustDeviceNameActivity$$ViewBinder<T extends ModifyTrustDeviceNameActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mTrustDeviceName = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.ts, "field 'mTrustDeviceName'"), R.id.ts, "field 'mTrustDeviceName'"));
  }

  @Override
  public void unbind(T target)
  {
    target.mTrustDeviceName = null;
  }
}
