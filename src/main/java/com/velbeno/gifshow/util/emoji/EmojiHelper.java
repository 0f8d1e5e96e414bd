package com.velbeno.gifshow.util.emoji;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.text.emoji.EmojiCompat;
import android.text.Spannable;

import com.velbeno.gifshow.GifshowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji the app knows (the names in EmojiOrderLoader's order, e.g. "0xd83d0xdca5", one UTF-16
 * unit per "0x" group): finding them in text, their images for text that the platform cannot draw,
 * and the picker's adapter. EmojiInitModule switches emoji support on once EmojiCompat starts.
 */
public final class EmojiHelper {
    private static volatile boolean emojiSupported;
    private static volatile EmojiTrie trie;

    /** The emoji picker's grid: system-drawn emoji from Android 6, images before. */
    public static class EmojiSpan extends EmojiTextHelper.EmojiTextAdapter {
    }

    public static void setEmojiSupported(boolean supported) {
        emojiSupported = supported;
    }

    /** True once EmojiCompat is up and emoji support is on. */
    public static boolean isEmojiLoaded() {
        if (!emojiSupported) {
            return false;
        }
        try {
            return EmojiCompat.get() != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Loads the emoji order and builds the matcher over it. */
    public static synchronized void init() {
        EmojiOrderLoader.refreshOrder();
        List<String> alternatives = new ArrayList<>();
        for (String code : new ArrayList<>(EmojiOrderLoader.emojiOrder)) {
            String emoji = decodeHexString(code);
            if (!emoji.isEmpty() && emoji.indexOf('|') < 0) {
                alternatives.add(emoji);
            }
        }
        if (!alternatives.isEmpty()) {
            trie = EmojiTrie.compile(android.text.TextUtils.join("|", alternatives));
        }
    }

    /** "0xd83d0xdca5" as the text it stands for; groups that are no hex number are left out. */
    public static String decodeHexString(String code) {
        StringBuilder result = new StringBuilder();
        if (code == null) {
            return "";
        }
        for (String unit : code.split("0x")) {
            if (unit.isEmpty()) {
                continue;
            }
            try {
                result.append((char) Integer.parseInt(unit, 16));
            } catch (NumberFormatException e) {
                // not a code unit
            }
        }
        return result.toString();
    }

    /** A matcher that finds the known emoji in text, one after another (find, position, match). */
    public static EmojiTrie.EmojiMatcher createEmojiSpan(String text) {
        if (trie == null) {
            init();
        }
        // Without a known emoji the matcher looks for NUL, which text does not hold: it finds none.
        EmojiTrie current = trie != null ? trie : EmojiTrie.compile("\u0000");
        return current.new EmojiMatcher(text == null ? "" : text);
    }

    /** The emoji's image, for drawing where the platform font has none. */
    public static Drawable loadFallbackDrawable(String emoji) {
        return EmojiDrawableHelper.loadSoftBankDrawable(emoji);
    }

    /** Marks the emoji in the text: through EmojiCompat once it is loaded, else with their images. */
    public static CharSequence replaceEmoji(Spannable text) {
        if (isEmojiLoaded()) {
            return EmojiTextHelper.applyEmojiCompat(text);
        }
        return EmojiDrawableHelper.addEmojiSpans(GifshowApplication.getInstance().getResources(), text);
    }
}
