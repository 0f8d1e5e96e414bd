/*
 * Gives access to the current fragment and to a fragment by position.
 */
package com.velbeno.gifshow.log;

import android.support.v4.app.Fragment;

public interface FragmentProvider {
    Fragment getCurrentFragment();

    Fragment getFragment(int position);
}
