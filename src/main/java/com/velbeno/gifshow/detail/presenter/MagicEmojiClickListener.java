/*
 * Forwards a click on a magic-emoji span to the magic-emoji plugin, which opens the tag page for
 * the clicked face, using the host text presenter's activity.
 */
package com.velbeno.gifshow.detail.presenter;

import com.velbeno.gifshow.camera.model.MagicEmoji.MagicFace;
import com.velbeno.gifshow.camera.span.MagicEmojiSpans;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;

final class MagicEmojiClickListener implements MagicEmojiSpans.OnMagicEmojiClickListener {
    private final PhotoDetailItemsPresenter.MagicEmojiTextPresenter host;
    /**
     * The host is kept so that its activity field is read at click time rather than at
     * construction.
     */
    MagicEmojiClickListener(PhotoDetailItemsPresenter.MagicEmojiTextPresenter host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(MagicFace model) {
        PluginLoader.getPlugin(MagicEmojiPlugin.class).startTagMagicFaceActivity(host.activity, model);
    }
}
