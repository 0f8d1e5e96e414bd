package com.velbeno.gifshow.activity.preview;

import android.graphics.RectF;
import android.util.Pair;

import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.StickerDrawable;
import com.velbeno.gifshow.widget.adv.TextBubbleDrawable;

import java.util.ArrayList;

/**
* The factory to create a BubbleTemplate instance.
*
*/
public final class BubbleTemplateFactory {

    /**
    * Converts an action to a bubble template instance.
    *
    * @param action   The action to be converted.
    * @param size     The width and height used to normalize the coordinates.
    */
    public static BubbleTemplate fromAction(final Action action, final Pair<Integer, Integer> size) {
        // frames starts empty; callers fill in the display ranges.
        final BubbleTemplate t = new BubbleTemplate();

        // Location and dimension information of the bubble
        RectF bound = action.content.getDisplayBounds();

        // No frames yet
        t.frames = new ArrayList<>();

        // For any other element, or a sticker drawable with no sticker, bubbleName and text stay
        // null.
        if (action.content instanceof TextBubbleDrawable) {
            t.bubbleName = ((TextBubbleDrawable) action.content).bubbleConfig.imageName;

            // This is a text bubble
            t.text = ((TextBubbleDrawable) action.content).text;
        } else if (action.content instanceof StickerDrawable && ((StickerDrawable) action.content).sticker != null) {
            t.bubbleName = ((StickerDrawable) action.content).sticker.getName();

            // This is a sticker bubble
            t.text = "";
        }

        // Corners come from the axis-aligned bounds, so the four points always form a rectangle.
        // E.g. bounds (100, 50, 300, 150) with size (400, 200) give topLeft (0.25, 0.25) and
        // bottomRight (0.75, 0.75).
        t.topLeft = toNormalizedPoint(bound.left, bound.top, size);
        t.topRight = toNormalizedPoint(bound.right, bound.top, size);
        t.bottomLeft = toNormalizedPoint(bound.left, bound.bottom, size);
        t.bottomRight = toNormalizedPoint(bound.right, bound.bottom, size);

        return t;
    }

    /**
     * size.first divides x and size.second divides y. A zero size with a zero coordinate gives
     * NaN, which the min/max clamp passes through unchanged.
     */
    private static BubbleTemplate.NormalizedPoint toNormalizedPoint(float x, float y, Pair<Integer, Integer> size) {
        // Normalize and clip the coordinate
        float normalizedX = x / size.first;
        float normalizedY = y / size.second;
        normalizedX = Math.min(Math.max(normalizedX, 0.0F), 1.0F);
        normalizedY = Math.min(Math.max(normalizedY, 0.0F), 1.0F);

        return new BubbleTemplate.NormalizedPoint(normalizedX, normalizedY);
    }
}
