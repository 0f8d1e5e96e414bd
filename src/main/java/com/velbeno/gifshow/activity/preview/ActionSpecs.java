/*
 * Builds the ActionSpec of one editor Action by copying its type name, timing, scale and rotation,
 * and for a text bubble its words and bubble image name. The centre is divided by the view size so
 * that the spec is a fraction of the view, not screen pixels.
 */
package com.velbeno.gifshow.activity.preview;

import android.util.Pair;

import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ActionContent;
import com.velbeno.gifshow.widget.adv.TextBubbleDrawable;

/**
 * Makes the ActionSpec of an editor action laid on a view of the given size (width, height).
 */
public final class ActionSpecs {
    private ActionSpecs() {
    }

    public static ActionSpec create(Action action, Pair<Integer, Integer> viewSize) {
        ActionSpec spec = new ActionSpec();
        // A missing type gives a null type name instead of failing.
        spec.type = action.type != null ? action.type.name() : null;
        spec.start = action.getStart();
        spec.duration = action.getDuration();
        ActionContent content = action.content;
        if (content != null) {
            // An axis whose view size is zero or negative stores 0, so the division never runs on
            // a zero size.
            spec.centerX = viewSize.first > 0 ? content.centerX / viewSize.first : 0;
            spec.centerY = viewSize.second > 0 ? content.centerY / viewSize.second : 0;
            spec.scale = content.scale;
            spec.rotation = content.rotation;
        }
        // A null content fails this check too, so such a spec keeps zeroed place fields and null
        // text and bubbleName.
        if (content instanceof TextBubbleDrawable) {
            TextBubbleDrawable text = (TextBubbleDrawable) content;
            spec.text = text.text;
            spec.bubbleName = text.bubbleConfig != null ? text.bubbleConfig.imageName : null;
        }
        return spec;
    }
}
