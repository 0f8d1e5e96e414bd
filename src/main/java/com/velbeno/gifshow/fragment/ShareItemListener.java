package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.share.ShareOption;

/** Told which share option was tapped in a share panel, and its position there. */
public interface ShareItemListener {
    void onPlatformSelected(ShareOption option, int position);
}
