package com.velbeno.gifshow.fragment;

/** Told a filter's new value: its code, its id and the value (0..100) chosen in the filter panel. */
public interface ValueListener {
    void onValueChanged(String filterCode, int id, float value);
}
