/*
 * Supplies a Boolean that is true whenever the stored debug flag is above zero, for example 1.
 */
package com.velbeno.gifshow.image;

import com.facebook.common.internal.Supplier;
import com.velbeno.gifshow.util.AppPreferences;

public final class DebugFlagSupplier implements Supplier {
  @Override
  public Object get() {
    return AppPreferences.getDebugFlag() > 0;
  }
}
