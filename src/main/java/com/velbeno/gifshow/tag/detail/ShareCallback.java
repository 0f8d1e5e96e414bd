/*
 * Logs which share target the user picked by wrapping the share type in a SharePackage and passing
 * it, along with the view that opened the share dialog, to the fragment's click logger.
 */
package com.velbeno.gifshow.tag.detail;

import android.view.View;

import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.account.PageShareHelper;

final class ShareCallback implements PageShareHelper.ShareTypeListener {
    private final TagMusicFragment owner;
    private final View view;

    @Override
    public final void onShareType(int shareType) {
        TagMusicFragment tagMusicFragment = this.owner;
        View view = this.view;
        StatPackets.SharePackage shareExtra = new StatPackets.SharePackage();
        shareExtra.shareType = shareType;
        // Code 843 is the same one onHeaderBound uses when it logs the share click that opens the
        // dialog.
        tagMusicFragment.logClickWithExtra(view, "share", 843, 38, shareExtra);
    }

    ShareCallback(TagMusicFragment tagMusicFragment, View view) {
        this.owner = tagMusicFragment;
        this.view = view;
    }
}
