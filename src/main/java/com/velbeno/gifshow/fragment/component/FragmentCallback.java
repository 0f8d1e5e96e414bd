package com.velbeno.gifshow.fragment.component;

/**
 * What a host activity tells the panel fragment it shows (CameraActivity's camera panel): a back
 * press it may consume, and the panel being selected or left.
 */
public interface FragmentCallback {
    boolean onBackPressed();

    void onPageSelected();

    void onPageUnselected();
}
