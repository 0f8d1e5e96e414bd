/*
 * Finds the magic-face list carried by a video context. The context and its parsed subContexts are
 * collected breadth-first. The first context in that order whose magic-emoji JSON array is
 * non-empty and parses completely is turned into MagicFace objects with Gson. Returns null for a
 * null context or when no context yields a list.
 */
package com.velbeno.gifshow.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.VideoContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MagicEmojiUtil {
    public static List<MagicEmoji.MagicFace> findMagicEmojis(VideoContext videoContext) {
        if (videoContext == null) {
            return null;
        }

        // Collects the context and all nested contexts breadth-first.
        Queue<VideoContext> remainingDecorations = new LinkedBlockingDeque<>();
        List<VideoContext> children = new ArrayList<>();
        remainingDecorations.add(videoContext);

        while (!remainingDecorations.isEmpty()) {
            VideoContext exploring = remainingDecorations.poll();
            if (exploring == null) {
                continue;
            }

            if (exploring.subContexts != null) {
                remainingDecorations.addAll(VideoContext.parseSubContexts(exploring.subContexts));
            }

            // A parent enters children before any of its sub-contexts, so a parent's list wins
            // over its descendants' lists.
            children.add(exploring);
        }

        List<MagicEmoji.MagicFace> magicEmojiList = null;

        for (VideoContext child : children) {
            magicEmojiList = parseMagicEmojis(child);
            // The first non-null list ends the search: for a root without emojis and a child with
            // some, the child's list is returned.
            if (magicEmojiList != null) {
                break;
            }
        }

        return magicEmojiList;
    }

    /**
     * 获取魔法表情列表
     * @return List<MagicFace>
     */
    private static List<MagicEmoji.MagicFace> parseMagicEmojis(VideoContext videoContext) {
        try {
            if (videoContext != null && videoContext.getMagicEmojiArray() != null) {
                JSONArray magicEmojiArray = videoContext.getMagicEmojiArray();
                // An empty array returns null rather than an empty list, so the caller moves on to
                // the next context.
                if (magicEmojiArray != null && magicEmojiArray.length() > 0) {
                    List<MagicEmoji.MagicFace> magicEmojiInfo = new ArrayList<>();
                    for (int i = 0; i < magicEmojiArray.length(); i++) {
                        JSONObject magicEmojiObj = magicEmojiArray.getJSONObject(i);
                        MagicEmoji.MagicFace emoji = com.velbeno.gifshow.retrofit.GsonHolder.GSON.fromJson(magicEmojiObj.toString(), MagicEmoji.MagicFace.class);
                        magicEmojiInfo.add(emoji);
                    }
                    return magicEmojiInfo;
                }
            }
        } catch (Exception e) {
            // A failure on any one element discards the whole list for this context, and null lets
            // the search continue.
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
