package com.velbeno.gifshow.tag;

/**
 * Lets a child ask its host screen to redraw its action bar, with the right button's resource
 * (-1 for none).
 */
public interface TagHost
{
    void updateActionBar(int visible);
}
