package com.velbeno.gifshow.fragment;

/** One change of a FloatEditorFragment's text: the text, where and how much changed. */
public class ForwardConfig {
    public String label;
    public int flags;
    public int count;
    public int level;
}
