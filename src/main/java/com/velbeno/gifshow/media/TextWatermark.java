/*
 * Builds a watermark image for a frame of a given size and saves it as a PNG: the logo resource
 * scaled into a box derived from a fifth of the frame, with an "@name" caption below it. The
 * constructor sets up a white, shadowed paint whose stroke is 0.5dp scaled to the frame.
 * saveToFile sizes the box, sets the text size from it, grows the box for the caption and draws
 * both into a bitmap twice the box width. drawText cuts the caption with an ellipsis and paints an
 * outline pass and a fill pass, placing emoji through drawTextWithEmoji. The bitmap stays in a
 * field until recycle.
 */
package com.velbeno.gifshow.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.emoji.EmojiHelper;
import com.velbeno.gifshow.util.emoji.EmojiTrie;
import com.velbeno.utility.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TextWatermark {
    private final TextPaint paint;
    private final int width;
    private final int height;
    private final String text;
    private final float strokeWidth;

    private Bitmap bitmap;

    /**
     * @param width  目标画面的宽度
     * @param height 目标画面的高度
     */
    public TextWatermark(int width, int height, String userName) {
        this.width = width;
        this.height = height;
        this.text = userName;
        // Scale is screen width over frame width, e.g. 1080/540 = 2, so 0.5dp at 3x density (1.5
        // px) becomes a 0.75 px stroke and shadow radius.
        float scale = UiUtils.getScreenWidth(GifshowApplication.getInstance()) * 1.0f / this.width;
        this.strokeWidth = UiUtils.dpToPx(GifshowApplication.getInstance(), 0.5f) / scale;
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        // Paint state carries across calls: drawText's fill pass leaves the paint white, fill-only
        // and without this shadow, so a later saveToFile draws its text without it.
        this.paint.setShadowLayer(strokeWidth, 0, 0, Color.parseColor("#64000000"));
    }

    /**
     * Same walk as in LogoFilter: text run, emoji square sized from ascent to descent, advance,
     * then trailing text; ranges must be ascending, and each drawable must be a BitmapDrawable.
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
        //将最后一段文字画上去
        if (drawedBorder < text.length()) {
            c.drawText(text, drawedBorder, text.length(), drawedWidth, baseLine, paint);
        }
    }

    private static int measureTextWidth(String text, TextPaint paint) {
        //表情替换成占位文字后再测量宽度
        return (int) Layout.getDesiredWidth(EmojiHelper.createEmojiSpan(text).replaceAll("表 "), paint);
    }

    /**
     * Maps a length measured against the screen to the same share of a frame, e.g. 10dp as 30 px
     * on a 1080-wide screen with unscaled 720 gives 30*720/1080 = 20.
     */
    public static int scaledSize(int unscaled) {
        return (int) (UiUtils.dpToPx(GifshowApplication.getInstance(), 10.0f) * unscaled * 1.0f / UiUtils.getScreenWidth(GifshowApplication.getInstance()));
    }

    /**
     * 把水印图片和文字绘制到同一个bitmap中并保存到文件
     *
     * @param outputPath 存放图片的文件
     */
    public final boolean saveToFile(File outputPath) {
        // Any existing file is deleted first, so after a failed save the old file is gone.
        boolean result = false;
        if (outputPath.exists()) {
            outputPath.delete();
        }

        Drawable drawable = GifshowApplication.getInstance().getResources().getDrawable(R.drawable.logo_watermark);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int totalWidth = width;
        int totalHeight = height;

        // The box starts at a fifth of each side with a floor of 1 pixel, e.g. 540x960 gives
        // 108x192.
        final Rect draw = new Rect(0, 0, Math.max(totalWidth / 5, 1), Math.max(totalHeight / 5, 1));
        if (draw.width() / draw.height() > drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()) {
            // Keeps the box height and derives the width at the logo's proportions.
            draw.right = draw.left + ((draw.height() * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight());
        } else {
            // Keeps the width and derives the height, e.g. 108x192 with a 200x100 logo gives
            // 108*100/200 = 54.
            draw.bottom = draw.top + ((draw.width() * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth());
        }
        // The text size is 60% of the logo height, e.g. 54 gives 32.4.
        paint.setTextSize(draw.height() * 0.6f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The box grows by one and a half line spans to fit the caption below the logo, e.g. a
        // span of 38 turns height 54 into 54 + 57 = 111.
        draw.bottom = (int) ((fm.descent - fm.ascent) * 1.5f + draw.bottom);
        Matrix matrix = new Matrix();
        // The smaller fit ratio keeps the whole logo inside the grown box, e.g. min(108/200,
        // 111/100) = 0.54.
        final float targetRatio = Math.min(draw.width() * 1.0f / drawable.getIntrinsicWidth(), draw.height() * 1.0f / drawable.getIntrinsicHeight());
        matrix.setScale(targetRatio, targetRatio);
        // The canvas is twice the box width, the same limit that drawText gets, and as tall as the
        // grown box; a null bitmap leaves result false.
        bitmap = BitmapUtil.createBitmap(draw.width() * 2, draw.height(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            final Canvas canvas = new Canvas(bitmap);
            canvas.save();
            // The scale applies only to the logo; restore drops it so the caption is drawn at real
            // pixel sizes.
            canvas.setMatrix(matrix);
            drawable.draw(canvas);
            canvas.restore();
            if (!TextUtils.isEmpty(text)) {
                canvas.save();
                // The caption is shifted down by the drawn logo height, e.g. 100*0.54 = 54, and
                // its baseline is computed from that same height, so the text's lowest extent sits
                // at 108, inside the 111-pixel bitmap.
                canvas.translate(0, drawable.getIntrinsicHeight() * targetRatio);
                drawText(text, (int) (drawable.getIntrinsicHeight() * targetRatio), canvas, draw.width() << 1);
                canvas.restore();
            }
            result = true;
        }
        if (result) {
            try {
                FileOutputStream fos = new FileOutputStream(outputPath);
                // The result is the return value of compress; an IOException from the stream turns
                // it to false.
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Prefixes "@", cuts the name to lengLimit pixels with the ellipsis counted once cutting
     * starts, then paints it with the baseline scaledHeight - fm.bottom; if even an empty string
     * is too wide, substring throws, and the error is logged, leaving the caption undrawn.
     */
    private void drawText(String name, int scaledHeight, Canvas canvas, int lengLimit) {
        try {
            name = "@" + name;
            boolean sub = false;
            int textWidth = measureTextWidth(name, paint);
            float dotWidth = paint.measureText("...");
            // E.g. with limit 216 and dots 20 wide, once cutting starts the text must shrink to
            // 196 or less.
            while ((sub && textWidth + dotWidth > lengLimit) || (!sub && textWidth > lengLimit)) {
                name = name.substring(0, name.length() - 1);
                textWidth = measureTextWidth(name, paint);
                sub = true;
            }
            if (sub) {
                name += "...";
            }
            EmojiTrie.EmojiMatcher emojiMatcher = EmojiHelper.createEmojiSpan(name);
            List<Drawable> emojiDrawables = new ArrayList<>();
            List<Integer[]> emojiRanges = new ArrayList<>();
            try {
                // Keeps, in order, each emoji that has a fallback drawable, with its char range; a
                // matching failure is logged, and the caption still draws with what was collected.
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
                ThrowableExtension.printStackTrace(e);
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The outline pass uses a nearly transparent dark color and the constructor's stroke
            // width, still under the shadow.
            paint.setColor(Color.parseColor("#13000000"));
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeMiter(10);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (!emojiDrawables.isEmpty()) {
                drawTextWithEmoji(paint, name, scaledHeight - fm.bottom, emojiDrawables, emojiRanges, canvas);
            } else {
                canvas.drawText(name, 0, scaledHeight - fm.bottom, paint);
            }

            // The fill pass clears the shadow and stroke and paints white on top; these settings
            // stay on the shared paint.
            paint.setShadowLayer(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setFakeBoldText(false);
            if (!emojiDrawables.isEmpty()) {
                drawTextWithEmoji(paint, name, scaledHeight - fm.bottom, emojiDrawables, emojiRanges, canvas);
            } else {
                canvas.drawText(name, 0, scaledHeight - fm.bottom, paint);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Frees the last saved bitmap; the field is nulled, so repeat calls do nothing.
     */
    public final void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
