/*
 * Color state list that, for each state set, blends a start and an end color by a shared ratio.
 * getColorForState scans the state sets in order and returns the blend for the first one that
 * matches, or the caller's default when none matches. setRatio clamps the ratio to 0..1 and stores
 * it only when the value changes.
 */
package com.velbeno.gifshow.detail.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.util.StateSet;

import java.util.List;

public class GradientColorStateList extends ColorStateList {

    @Keep
    public void setRatio(float ratio) {
        // Example: 1.4 becomes 1.0 and -0.2 becomes 0.0.
        ratio = Math.min(Math.max(0.0F, ratio), 1.0F);
        if (ratio != this.ratio) {
            this.ratio = ratio;
            if (!this.listeners.isEmpty()) {
                for (Object listener : this.listeners) {
                }
            }
        }
    }

    private int[][] stateSets;
    private int[] fromColors;
    private int[] toColors;
    private int defaultColor;
    private float ratio;
    private List<Object> listeners;

    private static int interpolate(int start, int end, float fraction) {
        // Adding 0.5 before the int cast rounds positive results. Example: 0 to 255 at 0.5 gives
        // 127.5 + 0.5 = 128.
        return (int) (start + (end - start) * fraction + 0.5F);
    }

    @Override
    public int getColorForState(int[] stateSets, int defaultColor) {
        for (int i = 0, j = this.stateSets.length; i < j; i++) {
            if (StateSet.stateSetMatches(this.stateSets[i], stateSets)) {
                int fromColor = this.fromColors[i];
                int toColor = this.toColors[i];
                float ratio = this.ratio;
                // Equal colors, or a ratio of 0, need no blending. A ratio of exactly 1 also skips
                // the channel math below.
                if ((fromColor == toColor) || (ratio == 0.0F)) {
                    return fromColor;
                }
                if (ratio == 1.0F) {
                    return toColor;
                }
                // Each channel, alpha included, is blended on its own and masked to a byte.
                // Example: 0xFF000000 to 0xFFFFFFFF at 0.5 gives alpha 255 and each color channel
                // 128, so the result is 0xFF808080.
                return Color.argb(interpolate(Color.alpha(fromColor), Color.alpha(toColor), ratio) & 0xFF,
                        interpolate(Color.red(fromColor), Color.red(toColor), ratio) & 0xFF,
                        interpolate(Color.green(fromColor), Color.green(toColor), ratio) & 0xFF,
                        interpolate(Color.blue(fromColor), Color.blue(toColor), ratio) & 0xFF
                );
            }
        }
        return defaultColor;
    }

    @Override
    public int getDefaultColor() {
        return defaultColor;
    }

    protected GradientColorStateList() {
        super(null, null);
    }
}
