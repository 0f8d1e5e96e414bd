/*
 * Small text helpers: formatNumber prints a double with at most two decimals and falls back to
 * String.valueOf on failure, and measureTextWidth rounds the view paint's text width up, e.g. 41.2
 * px to 42.0.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.widget.TextView;

import java.text.DecimalFormat;

public final class TextMeasureUtil {
    public static String formatNumber(double value) {
        String result;
        try {
            result = new DecimalFormat("#.##").format(value);
        } catch (Exception e) {
            result = String.valueOf(value);
        }
        return result;
    }

    public static double measureTextWidth(TextView textView, String text) {
        return Math.ceil(textView.getPaint().measureText(text));
    }
}
