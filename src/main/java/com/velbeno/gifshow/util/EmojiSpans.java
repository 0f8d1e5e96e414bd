package com.velbeno.gifshow.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.velbeno.gifshow.util.emoji.EmojiHelper;

/** Spans that show an emoji: in the text colour where the platform draws emoji, else as its image. */
public final class EmojiSpans {
    public static CharacterStyle createSpan(Resources resources, String emoji, String text, int color) {
        if (EmojiHelper.isEmojiLoaded()) {
            return new ForegroundColorSpan(color);
        }
        Drawable drawable = EmojiHelper.loadFallbackDrawable(emoji);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, resources.getDisplayMetrics());
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, text);
    }
}
