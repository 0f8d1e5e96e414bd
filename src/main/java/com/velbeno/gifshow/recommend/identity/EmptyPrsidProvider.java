/*
 * Every call returns a fixed empty string as the identifier.
 */
package com.velbeno.gifshow.recommend.identity;

import com.velbeno.utility.PrsidProvider;

public final class EmptyPrsidProvider implements PrsidProvider {
  @Override
  public final Object getPrsid() {
    return "";
  }

}
