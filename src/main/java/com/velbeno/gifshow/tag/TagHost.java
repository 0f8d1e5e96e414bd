package com.velbeno.gifshow.tag;

/**
 * Lets a child ask its host to select the tab at position pos.
 */
public interface TagHost
{
    void switchTab(int pos);
}
