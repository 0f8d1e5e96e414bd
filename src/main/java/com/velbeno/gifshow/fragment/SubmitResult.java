package com.velbeno.gifshow.fragment;

/**
 * What a FloatEditorFragment hands its listener: the text, and whether the editor was left
 * (back, tap outside, keyboard hidden) rather than finished.
 */
public class SubmitResult {
    public final boolean cancelled;
    public final String text;
    public final Object extraData;

    public SubmitResult(boolean cancelled, String text) {
        this(cancelled, text, null);
    }

    public SubmitResult(boolean cancelled, String text, Object extraData) {
        this.cancelled = cancelled;
        this.text = text;
        this.extraData = extraData;
    }
}
