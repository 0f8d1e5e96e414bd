package com.velbeno.gifshow.fragment;

/** The settled top of a FloatEditorFragment's field on screen; -1 once the editor stops. */
public class IntValueHolder {
    public final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
