package com.velbeno.gifshow.fragment;

/** Told the border picked in the border panel: its code and its border images (none: no border). */
public interface ResultListener {
    void onResult(String borderCode, int[] borders);
}
