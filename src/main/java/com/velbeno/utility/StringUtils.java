/*
 * Null-tolerant text helpers: many return "" or false for null input rather than throwing. They
 * cover emptiness and equality checks, text from views and resources, templates and URL tokens,
 * cleaning and hashing, file extensions and MIME types, and display formats for durations and
 * counts. The String.format calls given Locale.US keep digits and decimal points the same whatever
 * the device language.
 */
package com.velbeno.utility;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.velbeno.utility.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.Locale;

public class StringUtils {
    /**
     * A null or zero-length text counts as empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static CharSequence nullToEmpty(CharSequence text) {
        return text == null ? "" : text;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // TextUtils.equals counts two nulls as equal and one null as unequal.
        return TextUtils.equals(a, b);
    }

    /**
     * Compares the texts by content, so an Editable equals the String it holds.
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            // Equal only if both are null.
            return a == b;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean endsWithAny(String text, String[] suffixes) {
        if (text == null || suffixes == null) {
            return false;
        }
        for (String suffix : suffixes) {
            // Null suffixes are skipped; an empty suffix matches any text.
            if (suffix != null && text.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, but a sign or decimal point makes
            // the text non-numeric, so "-1" and "1.5" give false.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * CJK ideographs, kana, hangul and full-width forms take two columns.
     */
    public static boolean isWideChar(char c) {
        // Checks one UTF-16 unit, so characters outside the BMP, which arrive as surrogate halves,
        // are not matched.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * The view's text, never null.
     */
    public static CharSequence getText(TextView view) {
        // A null view or null text both give "".
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText();
    }

    public static CharSequence trim(TextView view) {
        // Returns a String; a null view gives "".
        return getText(view).toString().trim();
    }

    public static CharSequence trimmedText(TextView view) {
        return trim(view);
    }

    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    public static String getString(Context context, int resId, Object... args) {
        // Without args the resource comes back unformatted, so a literal "%" in it is not read as
        // a format code.
        return args == null || args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    public static String format(Context context, int resId, Object... args) {
        return getString(context, resId, args);
    }

    public static String formatString(Context context, int resId, Object... args) {
        return getString(context, resId, args);
    }

    public static String format(String template, Object... args) {
        return String.format(Locale.US, template, args);
    }

    /**
     * Puts the text at "${0}" in the template; without a template the text stays as it is.
     */
    public static String applyTemplate(String text, String template) {
        if (isEmpty(template)) {
            return text;
        }
        // Every occurrence of "${0}" is replaced.
        return template.replace("${0}", text);
    }

    /**
     * Adds the token as a query parameter, unless it is empty.
     */
    public static String appendToken(String url, String token) {
        // A null URL comes back as null.
        if (isEmpty(token) || url == null) {
            return url;
        }
        // Joins with "&" when the URL already has a query: "a?b=1" with token "x y" gives
        // "a?b=1&token=x+y".
        return url + (url.contains("?") ? "&" : "?") + "token=" + encode(token);
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Null becomes empty; the rest is put in Unicode NFC form.
     */
    public static String normalize(String text) {
        // NFC merges a letter and a following combining accent into one character, so texts typed
        // in either form compare equal.
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /**
     * Keeps the text to one line of printable characters.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        // Order matters: line breaks and tabs become one space first, so "a\r\nb" gives "a b"
        // rather than "ab"; other control characters are then removed.
        return text.replaceAll("[\\r\\n\\t]+", " ").replaceAll("\\p{Cntrl}", "");
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask gives each byte as 00 to ff; the output matches HashUtils.hash, but
                // here both failure and null give "".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * The extension of the path with its dot (".mp4"), or "" when it has none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash: "/a/b.tar.gz" gives ".gz", "/dir.v2/file" gives
        // "".
        return dot > slash ? path.substring(dot) : "";
    }

    /**
     * As getFileExtension, for the path of a URL (query and fragment left off).
     */
    public static String getUrlExtension(String url) {
        return getFileExtension(NetworkUtil.stripQuery(url));
    }

    /**
     * The extension without its dot, in lower case ("jpg").
     */
    public static String getFileType(String path) {
        String extension = getFileExtension(path);
        // ".JPG" becomes "jpg"; a lone dot gives "".
        return extension.isEmpty() ? "" : extension.substring(1).toLowerCase(Locale.US);
    }

    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(path));
        return type != null ? type : "*/*";
    }

    /**
     * Milliseconds as seconds with two decimals ("12.34").
     */
    public static String toSeconds(long millis) {
        // 1500 ms gives "1.50".
        return String.format(Locale.US, "%.2f", millis / 1000f);
    }

    public static String formatSeconds(long millis) {
        return toSeconds(millis);
    }

    /**
     * A play position in milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatTime(long millis) {
        // Negative times count as 0. 65000 gives "01:05"; 3725000 gives 3725 seconds, shown as
        // "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A count as shown beside a photo: 999, 1.2k, 3.4m.
     */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        // One optional decimal: 1500 gives "1.5k", 2000 gives "2k", 2000000 gives "2m". The
        // pattern uses the device locale's decimal separator.
        DecimalFormat format = new DecimalFormat("0.#");
        if (count < 1000000) {
            return format.format(count / 1000.0) + "k";
        }
        return format.format(count / 1000000.0) + "m";
    }

    public static String formatNumber(long number) {
        return formatCount(number);
    }
}
