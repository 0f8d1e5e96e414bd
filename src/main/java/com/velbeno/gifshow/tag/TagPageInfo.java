/*
 * Caller context handed to tag presenters, naming the hosting fragment and its activity.
 */
package com.velbeno.gifshow.tag;

import com.velbeno.gifshow.activity.GifshowActivity;

public final class TagPageInfo
{
    public GifshowActivity activity;
    public TagFragmentBase fragment;
}
