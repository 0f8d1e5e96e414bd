package com.velbeno.gifshow.fragment;

/** Receives the frame indices a BitmapPickerFragment leaves selected when it is confirmed. */
public interface IndexSelectionCallback {
    void onIndicesSelected(int[] indices);
}
