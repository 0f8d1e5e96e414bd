/*
 * Returns the identifier given to bindPrsid. When DebugFlags.enabled is set, reading it before any
 * bind throws.
 */
package com.velbeno.gifshow.recommend.identity;

import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.PrsidProvider;
import com.velbeno.utility.StringUtils;

public final class BindablePrsidProvider implements PrsidProvider {
  private String prsid;
  private boolean bound;

  @Override
  public final Object getPrsid() {
    if (DebugFlags.enabled && !bound) {
      throw new IllegalArgumentException("have you called the bindPrsid() method ?");
    }

    return prsid;
  }

  public final void bindPrsid(String prsid) {
    bound = true;

    // An empty value still marks the provider as bound but keeps the previous identifier, which is
    // null if none was ever bound.
    if (!StringUtils.isEmpty(prsid)) {
      this.prsid = prsid;
    }

  }

}
