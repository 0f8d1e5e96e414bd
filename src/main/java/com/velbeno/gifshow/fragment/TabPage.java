package com.velbeno.gifshow.fragment;

/** A page of a tab host that tells how many columns its list lays out. */
public interface TabPage {
    int getColumnCount();
}
