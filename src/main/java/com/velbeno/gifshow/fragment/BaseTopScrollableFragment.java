/*
 * Declares an abstract BaseFragment subclass that adds no members of its own.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;

public abstract class BaseTopScrollableFragment
        extends BaseFragment {
}
