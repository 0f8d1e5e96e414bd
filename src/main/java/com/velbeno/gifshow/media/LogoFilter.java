/*
 * Stamps a logo, and optionally an "@name" caption, near the top-left corner of a bitmap.
 * addWatermark fits the logo to a box derived from a fifteenth of the frame, draws it onto the
 * bitmap or a mutable copy, and draws the caption bitmap from createTextBitmap to its right.
 * adjustTextSize fits the caption's size to the logo height, and measureTextWidth sets where the
 * text is cut off with an ellipsis. The caption is painted as a dark outline pass, then a white
 * fill pass, with drawTextWithEmoji placing emoji drawables between text runs. Dp sizes are scaled
 * by bitmap width over screen width.
 */
package com.velbeno.gifshow.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.emoji.EmojiHelper;
import com.velbeno.gifshow.util.emoji.EmojiTrie;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public final class LogoFilter {
    /**
     * 加上watermark
     */
    public static Bitmap addWatermark(Bitmap bitmap, String name) {
        // The logo bitmap is owned here from decode to the finally block, so it is declared
        // outside the try.
        Bitmap drawableBitmap = null;
        // A null input returns null before any resource is decoded.
        if (bitmap == null) {
            return null;
        }
        try {
            drawableBitmap = BitmapFactory.decodeResource(GifshowApplication.getInstance().getResources(), R.drawable.logo_watermark);
            boolean isMutable = bitmap.isMutable();
            // A bitmap that cannot be drawn on is replaced by a mutable ARGB_8888 copy, so the
            // caller gets a different object back and the input stays unchanged.
            if (!isMutable) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            final Canvas canvas = new Canvas(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The box starts at a fifteenth of each side, with a floor of 1 pixel so the ratio
            // division below never divides by a zero height.
            Rect draw = new Rect(0, 0, Math.max(width / 15, 1), Math.max(height / 15, 1));
            // The margin is 5dp scaled by bitmap width over screen width, e.g. 15 px (5dp at 3x)
            // on a 540-wide bitmap and a 1080-wide screen gives 15*540/1080 = 7.
            int offset = (int) (width * UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0f) * 1.0f / UiUtils.getScreenWidth(GifshowApplication.getInstance()));
            // One side is recomputed from the other to keep the logo's aspect ratio. The
            // ratios are compared as floats, so 72/128 counts as 0.5625.
            if ((float) draw.width() / draw.height() < (float) drawableBitmap.getWidth() / drawableBitmap.getHeight()) {
                // The box is narrower than the logo, so its height is kept and the width derived,
                // e.g. height 128 with a 100x50 logo gives 128*100/50 = 256.
                draw.right = draw.left + ((draw.height() * drawableBitmap.getWidth()) / drawableBitmap.getHeight());
            } else {
                // Otherwise the width is kept and the height derived, e.g. a 72x128 box (0.5625)
                // with a 50x100 logo (0.5) gives height 72*100/50 = 144.
                draw.bottom = draw.top + ((draw.width() * drawableBitmap.getHeight()) / drawableBitmap.getWidth());
            }
            // Shifts the box right and down by the same margin, so the logo keeps equal gaps from
            // both edges.
            draw.offset(offset + 0, 0 + offset);
            canvas.drawBitmap(drawableBitmap, null, draw, null);
            if (!TextUtils.isEmpty(name)) {
                // Scale is screen width over bitmap width, e.g. 1080/540 = 2; dp sizes below are
                // divided by it to take the same share of the bitmap as of the screen.
                float scale = UiUtils.getScreenWidth(GifshowApplication.getInstance()) * 1.0f / bitmap.getWidth();
                Bitmap textBmp = createTextBitmap(draw, bitmap.getWidth(), name, scale);
                if (textBmp != null) {
                    Rect dst = new Rect();
                    int rightGap = (int) (UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0f) / scale);
                    // The caption starts a scaled 5dp right of the logo and takes the logo's top
                    // and bottom, which matches the text bitmap's height, so the image is drawn at
                    // its own size.
                    dst.set(draw.right + rightGap, draw.top, draw.right + rightGap + textBmp.getWidth(), draw.bottom);
                    canvas.drawBitmap(textBmp, null, dst, null);
                }
            }

        } catch (Exception e) {
            // On any exception the method returns null, while a mutable input keeps whatever was
            // already drawn on it.
            ThrowableExtension.printStackTrace(e);
            bitmap = null;
        } finally {
            // The logo is never returned to the caller, so it is recycled on every exit path.
            if (drawableBitmap != null) {
                drawableBitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * materialBounds 素材的大小
     */
    private static Bitmap createTextBitmap(Rect materialBounds, int totalWidth, String name, float scale) {
        // Returns a bitmap as tall as the logo box and as wide as the possibly cut caption, or
        // null if anything throws.
        Bitmap bitmap = null;
        try {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // The font height is the logo box height; adjustTextSize starts at 70% of it and
            // shrinks the size until the ascent-to-descent span is at most 80%.
            int fontheight = materialBounds.bottom - materialBounds.top;
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(0x99FFFFFF);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setShadowLayer(UiUtils.dpToPx(GifshowApplication.getInstance(), 0.5f) / scale, 0, 0, Color.parseColor("#99000000"));
            adjustTextSize(textPaint, fontheight * 0.7f, fontheight * 0.8f);
            name = "@" + name;
            // The room for the caption is the bitmap width minus the logo's right edge minus the
            // same scaled 5dp gap used when placing it.
            int lengLimit = (int) (totalWidth - materialBounds.right - UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0f) / scale);
            boolean sub = false;
            int textWidth = measureTextWidth(name, textPaint);
            float dotWidth = textPaint.measureText("...");
            // Removes one char per pass, and once cutting starts the ellipsis width counts too,
            // e.g. with a limit of 100 and dots 12 wide the text must reach 88 or less; if even an
            // empty string is too wide, substring throws and the method returns null.
            while ((sub && textWidth + dotWidth > lengLimit) || (!sub && textWidth > lengLimit)) {
                name = name.substring(0, name.length() - 1);
                textWidth = measureTextWidth(name, textPaint);
                sub = true;
            }
            if (sub) {
                name += "...";
            }
            // The ellipsis width is added to the bitmap only when text was cut.
            bitmap = Bitmap.createBitmap(!sub ? textWidth : (int) (textWidth + dotWidth), fontheight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            //在下面会用到这个Canvas来画字，一定要透明
            EmojiTrie.EmojiMatcher emojiMatcher = EmojiHelper.createEmojiSpan(name);
            List<Drawable> emojiDrawables = new ArrayList<>();
            List<Integer[]> emojiRanges = new ArrayList<>();
            try {
                // Keeps, in order, each emoji match that has a fallback drawable, with its start
                // and end char positions; other matches are drawn as plain text.
                while (emojiMatcher.find()) {
                    GifshowApplication.getInstance().getResources();
                    String match = emojiMatcher.match;
                    Drawable drawable = EmojiHelper.loadFallbackDrawable(match);
                    if (drawable != null) {
                        emojiRanges.add(new Integer[]{emojiMatcher.position, emojiMatcher.end()});
                        emojiDrawables.add(drawable);
                    }
                }
            } catch (Exception e) {
            }
            // Metrics are taken once for both passes, since only color and stroke change; the
            // baseline fontheight - fm.bottom puts the lowest glyph extent on the bitmap's bottom
            // edge.
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The first pass is a dark, mostly transparent fill-and-stroke outline, still drawn
            // with the shadow set earlier.
            textPaint.setColor(Color.parseColor("#33000000"));
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeMiter(10);
            textPaint.setStrokeWidth(UiUtils.dpToPx(GifshowApplication.getInstance(), 0.5f) / scale);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (!emojiDrawables.isEmpty()) {
                drawTextWithEmoji(textPaint, name, fontheight - fm.bottom, emojiDrawables, emojiRanges, c);
            } else {
                c.drawText(name, 0, fontheight - fm.bottom, textPaint);
            }

            // The second pass clears the shadow and stroke and paints white fill over the outline,
            // so the outline shows only at glyph edges.
            textPaint.setShadowLayer(0, 0, 0, 0);
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            textPaint.setFakeBoldText(false);
            if (!emojiDrawables.isEmpty()) {
                drawTextWithEmoji(textPaint, name, fontheight - fm.bottom, emojiDrawables, emojiRanges, c);
            } else {
                c.drawText(name, 0, fontheight - fm.bottom, textPaint);
            }
        } catch (Throwable e) {
            bitmap = null;
            ThrowableExtension.printStackTrace(e);
        }
        return bitmap;
    }

    /**
     * Walks the ranges in order: text before each range, then the emoji as a square as tall as
     * ascent-to-descent, then text after the last range; drawedBorder is the next undrawn char and
     * drawedWidth the x so far, an int that truncates each added width. Ranges must be ascending
     * and non-overlapping, and a drawable that is not a BitmapDrawable makes the cast throw.
     */
    private static void drawTextWithEmoji(TextPaint paint, String text, float baseLine, List<Drawable> emojiDrawables,
                                          List<Integer[]> emojiRanges, Canvas c) {
        int drawedBorder = 0;
        int drawedWidth = 0;
        for (int i = 0; i < emojiDrawables.size(); i++) {
            BitmapDrawable emojiBmpDrawable = (BitmapDrawable) emojiDrawables.get(i);

            if (emojiBmpDrawable == null) {
                continue;
            }
            int start = emojiRanges.get(i)[0];
            if (start > drawedBorder) {
                c.drawText(text, drawedBorder, start, drawedWidth, baseLine, paint);

                //需要更新宽度
                drawedWidth += paint.measureText(text, drawedBorder, start);
            }

            float top = baseLine + paint.getFontMetrics().ascent;
            float bottom = baseLine + paint.getFontMetrics().descent;
            float emojiSize = bottom - top;

            emojiBmpDrawable.setBounds(drawedWidth, (int) top, (int) (drawedWidth + emojiSize), (int) bottom);
            emojiBmpDrawable.draw(c);
            drawedWidth += emojiSize;
            drawedBorder = emojiRanges.get(i)[1];
        }
        if (drawedBorder < text.length()) {
            c.drawText(text, drawedBorder, text.length(), drawedWidth, baseLine, paint);
        }
    }

    /**
     * Lowers the size one unit per pass until the span fits, e.g. raw 70 and max 80 with a span
     * 1.17 times the size: 70 gives 81.9, 69 gives 80.7, 68 gives 79.6 and stops.
     */
    private static void adjustTextSize(TextPaint p, float raw, float max) {
        p.setTextSize(raw);
        Paint.FontMetrics fm = p.getFontMetrics();
        while (fm.descent - fm.ascent > max) {
            p.setTextSize(p.getTextSize() - 1.0f);
            fm = p.getFontMetrics();
            Log.debug("LogoFilter", "adjustTextSize:" + p.getTextSize());
        }
    }

    /**
     * An emoji counts as the placeholder's width, not as the square that drawTextWithEmoji paints.
     */
    private static int measureTextWidth(String text, TextPaint paint) {
        //表情替换成占位文字后再测量宽度
        return (int) Layout.getDesiredWidth(EmojiHelper.createEmojiSpan(text).replaceAll("表 "), paint);
    }
}
