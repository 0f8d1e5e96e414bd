/*
 * Builds the magic-face tag page from child presenters: the header, the action bar, and the camera
 * button under R.id.feed_upload, which wraps a MagicFaceItemPresenter in TagAnimationPresenter.
 * bind decides that button's visibility. The button is gone without the magic-emoji plugin,
 * visible when the face or its cached copy has an image, and invisible otherwise.
 */
package com.velbeno.plugin.tag.magicface.presenter;

import com.kwai.mercury.R;

import android.view.View;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.tag.TagPageInfo;
import com.velbeno.gifshow.tag.TagPresenter;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.gifshow.tag.presenter.TagAnimationPresenter;
import com.velbeno.plugin.magicemoji.MagicFaceCache;
import com.velbeno.plugin.tag.magicface.MagicFaceItemPresenter;
import com.velbeno.utility.StringUtils;

public final class MagicFaceBodyPresenter extends TagPresenter {
    public MagicFaceBodyPresenter() {
        addPresenter(0, new MagicFaceHeaderPresenter());
        addPresenter(R.id.actionbar, new MagicFaceActionBarPresenter());
        addPresenter(R.id.feed_upload, new TagAnimationPresenter(new MagicFaceItemPresenter()));
    }

    @Override
    protected final void bind(TagDetail tagDetail, TagPageInfo info) {
        View cameraBtn = findViewById(R.id.feed_upload);
        // Hidden first, so the button stays gone when the plugin is unavailable.
        cameraBtn.setVisibility(View.GONE);
        if (PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable()) {
            boolean needShow = true;
            // Without an icon of its own, fall back to the cached magic face.
            if (StringUtils.isEmpty(tagDetail.magicFace.image)) {
                // Example: a face with an empty image but a cached entry that has one still shows
                // the button. A missing cached entry, or one with an empty image, leaves the
                // button invisible, and it keeps its layout space.
                MagicEmoji.MagicFace magicEmojiItem = MagicFaceCache.findMagicFace(tagDetail.magicFace.faceId);
                if (magicEmojiItem == null || StringUtils.isEmpty(magicEmojiItem.image)) {
                    needShow = false;
                }
            }
            if (needShow) {
                cameraBtn.setVisibility(View.VISIBLE);
            } else {
                cameraBtn.setVisibility(View.INVISIBLE);
            }
        }
    }
}
