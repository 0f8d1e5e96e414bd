/*
 * Scales raw pull offset by half: a 200-pixel drag gives 100.
 */
package com.velbeno.gifshow.recycler.widget;

import com.velbeno.widget.refresh.DragDistanceConverter;

public final class HalfPullDamping implements DragDistanceConverter {
    @Override // com.velbeno.widget.refresh.DragDistanceConverter
    public final float convert(float offset) {
        return 0.5f * offset;
    }
}
