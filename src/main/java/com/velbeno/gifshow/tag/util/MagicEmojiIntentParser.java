/*
 * Works out which magic face an intent refers to, and returns null when the intent has neither the
 * extra nor a data path with any segments.
 */
package com.velbeno.gifshow.tag.util;

import android.content.Intent;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.utility.CollectionUtils;

import java.util.List;

public final class MagicEmojiIntentParser {
    // Takes the parcelable extra, else the last path segment of the intent data as the id.
    public static MagicEmoji.MagicFace getMagicEmojiFromIntent(Intent intent) {
        MagicEmoji.MagicFace magicEmojiItem = (MagicEmoji.MagicFace) intent.getParcelableExtra("magicFace");
        if (magicEmojiItem == null && intent.getData() != null && !CollectionUtils.isEmpty(intent.getData().getPathSegments())) {
            List pathSegments = intent.getData().getPathSegments();
            magicEmojiItem = new MagicEmoji.MagicFace();
            // For data whose path ends in /faces/abc the id is "abc"; a face built this way
            // carries nothing but its id.
            magicEmojiItem.faceId = (String) pathSegments.get(pathSegments.size() - 1);
        }
        return magicEmojiItem;
    }
}
