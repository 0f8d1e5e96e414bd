/*
 * Adds to the inherited string helpers: blank checks, null-safe EditText text, joins, query
 * building, time labels, and bold or coloured spans. Several methods are aliases that forward to a
 * single implementation.
 */
package com.velbeno.gifshow.util;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;

import java.util.Map;

/**
 * The string helpers of com.velbeno.utility.StringUtils, which this one takes over, and those that
 * the callers of this name use besides.
 */
public class StringUtils extends com.velbeno.utility.StringUtils {
    /**
     * Null counts as blank, as does whitespace-only text; for example, "  " gives true.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static Editable getText(EditText view) {
        // A null view, or a view without text, yields a fresh empty Editable, so callers never get
        // null.
        Editable text = view == null ? null : view.getText();
        return text != null ? text : Editable.Factory.getInstance().newEditable("");
    }

    public static Editable getInputText(EditText view) {
        return getText(view);
    }

    public static Editable getTextValue(EditText view) {
        return getText(view);
    }

    public static String asString(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /**
     * Resolves through the inherited overload that takes a context, using the application context.
     */
    public static String getString(int resId, Object... args) {
        return getString(AppContextHolder.getContext(), resId, args);
    }

    public static String join(String[] parts) {
        return join(parts, ",");
    }

    public static String join(String[] parts, String separator) {
        // A null array joins to ""; the default separator is a comma with no space.
        return parts == null ? "" : TextUtils.join(separator, parts);
    }

    public static String digest(String text) {
        return md5(text);
    }

    /**
     * Adds each parameter to the URL's query, encoded.
     */
    public static String appendParams(String url, Map<String, String> params) {
        // With no url, or no parameters, the url comes back unchanged.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // The first parameter opens the query with '?' unless the url already has one, so "a?x=1"
        // with b=2 gives "a?x=1&b=2". Parameters follow the map's iteration order.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    /**
     * The time of a message or notice: "n minutes ago" within a day, else its date.
     */
    public static String formatTime(long time) {
        long now = System.currentTimeMillis();
        // Times less than a day old, and any time in the future, give a relative label at minute
        // resolution; older times give a numeric date.
        if (now - time < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(AppContextHolder.getContext(), time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static CharSequence formatMessageTime(long time) {
        return formatTime(time);
    }

    /**
     * The text in bold and the accent colour, for what is new.
     */
    public static CharSequence highlight(String text) {
        SpannableString span = new SpannableString(text);
        // Both spans cover the whole text and are exclusive at each end, so text typed at either
        // edge later does not take the style.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFFFF5000), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The text in bold.
     */
    public static CharSequence emphasize(String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
