package com.velbeno.gifshow.fragment;

/**
 * A login tab: fills its form with an account the device knows, and hears when it is left.
 */
public interface FragmentVisibility {
    void prefillAccount();

    void onUnselected();
}
