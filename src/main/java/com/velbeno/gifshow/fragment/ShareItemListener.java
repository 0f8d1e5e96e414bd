package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.account.SharePlatformGridItem;

/** Told which platform of a forward grid page was tapped, and its place on the page. */
public interface ShareItemListener {
    void onPlatformSelected(SharePlatformGridItem option, int position);
}
