/*
 * Lays out bubble text inside a box of given width and height, then draws it. The constructor
 * clamps a starting font size and, by scale mode, runs shrinkToFit (NONE, BOTH) or wrapText
 * against a width or height limit (HORIZONTAL, VERTICAL). Both loops call the fitting counters,
 * which set the shared paint's size, and then measureLines, which derives lineHeight, width and
 * height from that paint. draw reuses that paint, lines and lineHeight, and centres the block
 * vertically.
 */
package com.velbeno.gifshow.widget.adv.bubble;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

import java.util.LinkedList;
import java.util.List;

public final class BubbleTextLayout {
    private static final int MAX_TEXT_SIZE = DisplayUtils.dip2px(18.0F);
    private static final int PLAIN_TEXT_SCALE = DisplayUtils.dip2px(28.8F);
    private static final int STROKED_TEXT_SCALE = DisplayUtils.dip2px(36.48F);
    /**
     * Lower bound on the font when autoScale is off: 9 dp from the constructor, reset to 0 for
     * NONE, HORIZONTAL and VERTICAL before layout, kept for BOTH.
     */
    private int MIN_TEXT_SIZE;
    private boolean autoScale;
    /**
     * Laid-out size read by callers; measureLines never lets width or height drop below maxWidth
     * and maxHeight, and a successful fit replaces one or both with the box or a limit.
     */
    public int height;
    /**
     * Width bound: the line width in HORIZONTAL mode, and the width the columns must fit within in
     * VERTICAL mode.
     */
    private final int horizontalLimit;
    private float lineHeight;
    private String[] lines;
    private final int maxHeight;
    private final int maxWidth;
    private Paint paint;
    private float scale;
    private TextBubbleConfig.ScaleMode scaleMode;
    private int strokeColor;
    private final String text;
    private int textColor;
    /**
     * Height bound: the column height in VERTICAL mode, and the height the lines must fit within
     * in HORIZONTAL mode.
     */
    private final int verticalLimit;
    public int width;

    public BubbleTextLayout(String text, int textColor, int strokeColor, int width,
            int height, int horizontalLimit, int verticalLimit,
            TextBubbleConfig.ScaleMode scaleMode, boolean autoScale) {

        this.MIN_TEXT_SIZE = DisplayUtils.dip2px(9.0F);
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
                | Paint.DITHER_FLAG);
        this.paint.setColor(textColor);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.autoScale = autoScale;
        this.maxWidth = width;
        this.maxHeight = height;
        this.width = width;
        this.height = height;
        this.horizontalLimit = horizontalLimit;
        this.verticalLimit = verticalLimit;
        this.scaleMode = scaleMode;
        this.text = text;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        // Screen width in dp over 360, times maxWidth over 360 dp in pixels; for example, a 360 dp
        // screen with maxWidth equal to dip2px(360) gives 1, and half that maxWidth gives 0.5.
        this.scale = DisplayUtils.px2dip(DisplayUtils.getScreenWidth()) / 360.0F * this.maxWidth
                / DisplayUtils.dip2px(360.0F);
        // 竖版时以气泡宽度的0.7倍作为初始字号
        float targetSize = scaleMode == TextBubbleConfig.ScaleMode.VERTICAL
                ? this.maxWidth * 0.7F : getMaxTextSize();
        // The 9 dp minimum is still in force here, since MIN_TEXT_SIZE is lowered only in the
        // switch below.
        paint.setTextSize(clampTextSize(targetSize));
        // Empty or null text skips layout, leaving lines unset and width and height at the box
        // size; draw checks the same condition.
        if (!TextUtils.isEmpty(text)) {
            switch (scaleMode) {
                case NONE:
                    // A floor of 0 lets the non-autoScale loops keep cutting the font by 10%
                    // instead of stopping at 9 dp.
                    this.MIN_TEXT_SIZE = 0;
                    shrinkToFit();
                    return;
                case HORIZONTAL:
                    this.MIN_TEXT_SIZE = 0;
                    wrapText(this.horizontalLimit, true);
                    return;
                case VERTICAL:
                    this.MIN_TEXT_SIZE = 0;
                    wrapText(this.verticalLimit, false);
                    return;
                // BOTH keeps the 9 dp floor, so once the font reaches it, shrinkToFit enlarges the
                // box instead.
                case BOTH:
                    shrinkToFit();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Wraps the text into chunks that fit limit (pixels of width per line, or of height per
     * column), rebuilds lines and measures them, and retries at 90% font size until the other
     * dimension fits its limit or clamping stops the shrinking.
     */
    private void wrapText(int limit, boolean isHorizontal) {
        List<Integer> lineLengths = new LinkedList<>();
        float scaledSize = paint.getTextSize();
        while (true) {
            float clampedSize = clampTextSize(scaledSize);
            lineLengths.clear();
            int start = 0;
            do {
                int length = isHorizontal
                        ? countFittingChars(start, limit, clampedSize)
                        : countFittingCharsVertical(start, limit, clampedSize);
                lineLengths.add(length);
                start += length;
            } while (start < text.length());
            lines = (isHorizontal ? splitLines(text, lineLengths) : splitColumns(text, lineLengths));
            measureLines();
            if (isHorizontal && height <= this.verticalLimit) {
                height = this.verticalLimit;
                return;
            } else if (!isHorizontal && width <= this.horizontalLimit) {
                width = this.horizontalLimit;
                return;
            }
            // If clamping leaves the size unchanged (autoScale, where min equals max, or the
            // non-autoScale floor), the last layout is kept even though it overflows.
            scaledSize = clampTextSize(clampedSize * 0.9F);
            if (scaledSize >= clampedSize) {
                return;
            }
        }
    }

    /**
     * With autoScale on, getMaxTextSize and getMinTextSize return the same product, so every input
     * maps to that one size.
     */
    private float clampTextSize(float textSize) {
        return Math.max(Math.min(textSize, getMaxTextSize()), getMinTextSize());
    }

    private float getMaxTextSize() {
        return this.autoScale
                ? (strokeColor != 0 ? STROKED_TEXT_SCALE : PLAIN_TEXT_SCALE)
                * scale : MAX_TEXT_SIZE;
    }

    private float getMinTextSize() {
        return this.autoScale
                ? (strokeColor != 0 ? STROKED_TEXT_SCALE : PLAIN_TEXT_SCALE)
                * scale : MIN_TEXT_SIZE;
    }

    /**
     * Turns consecutive chunks into the rows of a column layout: chunks ABC and DE give the rows
     * AD, BE and C.
     */
    private static String[] splitColumns(String text, List<Integer> columnLengths) {
        int maxLength = 0;
        for (Integer length : columnLengths) {
            maxLength = Math.max(maxLength, length);
        }
        String[] columns = new String[maxLength];
        StringBuilder[] column = new StringBuilder[maxLength];
        int start = 0;
        for (Integer length : columnLengths) {
            String line = text.substring(start, start + length);
            start += length;
            for (int i = 0; i < line.length(); i++) {
                if (column[i] == null) {
                    column[i] = new StringBuilder();
                }
                column[i].append(line.charAt(i));
            }
        }
        for (int i = 0; i < columns.length; i++) {
            columns[i] = column[i].toString();
        }
        return columns;
    }

    private static String[] splitLines(String text, List<Integer> lineLengths) {
        String[] lines = new String[lineLengths.size()];
        int start = 0;
        for (int i = 0; i < lines.length; i++) {
            lines[i] = text.substring(start, lineLengths.get(i) + start);
            start += lineLengths.get(i);
        }
        return lines;
    }

    /**
     * Greedily wraps text to wrapWidth at the current size and checks the block against
     * wrapHeight. While it overflows, the font drops to 90% (clamped); once it is at the minimum,
     * the box grows by 10%, in height only under autoScale.
     */
    private void shrinkToFit() {
        int wrapWidth = this.maxWidth;
        int wrapHeight = this.maxHeight;
        float scaledSize = paint.getTextSize();
        while (true) {
            int start = 0;
            final List<Integer> lineLengths = new LinkedList<>();
            do {
                int length = countFittingChars(start, wrapWidth, scaledSize);
                lineLengths.add(length);
                start += length;
            } while (start < text.length());
            lines = splitLines(text, lineLengths);
            measureLines();
            if (height <= wrapHeight) {
                width = wrapWidth;
                height = wrapHeight;
                break;
            }
            if (scaledSize <= getMinTextSize()) {
                if (autoScale) {
                    // Compound assignment on an int truncates, e.g. 105 becomes 115.
                    wrapHeight *= 1.1F;
                } else {
                    wrapWidth = (int) (wrapWidth * 1.1F);
                    wrapHeight *= 1.1F;
                }
            } else {
                scaledSize = clampTextSize(0.9F * scaledSize);
            }
        }
    }

    private void measureLines() {
        // Ascent is negative, so descent minus ascent plus leading is the full line step, taken at
        // the size last set by the fitting counters.
        lineHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent + paint
                .getFontMetrics().leading;
        width = 0;
        height = 0;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
            // Truncates after each addition: a line height of 20.6 over three lines gives 20, 40,
            // then 60.
            height = (int) (height + lineHeight);
        }
        width = Math.max(maxWidth, width);
        height = Math.max(maxHeight, height);
    }

    /**
     * Returns how many characters from start fit within widthLimit at scaledSize, and leaves that
     * size on the shared paint. With 30-pixel characters and a limit of 100, the widths 30, 60, 90
     * and 120 are tried, and the overshoot steps back to 3.
     */
    private int countFittingChars(int start, int widthLimit, float scaledSize) {
        paint.setTextSize(scaledSize);
        int end = start;
        try {
            float lineWidth = paint.measureText(text, start, end + 1);
            while (lineWidth < widthLimit && end + 1 < text.length()) {
                end++;
                lineWidth = paint.measureText(text, start, end + 1);
            }
            // A run exactly equal to the limit is kept; a lone character wider than the limit
            // still counts, so each call returns at least 1 and the callers advance.
            if (lineWidth > widthLimit && end > start) {
                end--;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return end - start + 1;
    }

    /**
     * Vertical counterpart where each character takes one line height; with a line height of 20
     * and a limit of 70, the heights 20, 40, 60 and 80 yield 3 characters.
     */
    private int countFittingCharsVertical(int start, int heightLimit, float scaledSize) {
        paint.setTextSize(scaledSize);
        float lineHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent + paint
                .getFontMetrics().leading;
        int end = start;
        float lineWidth = (end - start + 1) * lineHeight;
        try {
            while (lineWidth < heightLimit && end + 1 < text.length()) {
                end++;
                lineWidth = (end - start + 1) * lineHeight;
            }
            if (lineWidth > heightLimit && end > start) {
                end--;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return end - start + 1;
    }


    public final void draw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            float totalHeight = lineHeight * lines.length;
            float y = ((height - totalHeight) / 2.0F);
            float yOffset = paint.getFontMetrics().ascent;
            canvas.save();
            if (scaleMode != TextBubbleConfig.ScaleMode.VERTICAL) {
                // With CENTER alignment, drawing at x 0 after this shift centres each line in the
                // width (halved by integer division).
                canvas.translate(width / 2, 0.0F);
                for (String line : lines) {
                    float x = 0.0F;
                    float baseline = y - yOffset;
                    Paint p = paint;
                    // The stroke pass in strokeColor at 1.5 dp comes first, and the fill pass
                    // below then draws textColor over it, leaving an outline.
                    if (strokeColor != 0) {
                        p.setColor(strokeColor);
                        p.setStrokeJoin(Paint.Join.ROUND);
                        p.setStrokeMiter(10.0F);
                        p.setStrokeWidth(DisplayUtils.dip2px(1.5F));
                        p.setStyle(Paint.Style.FILL_AND_STROKE);
                        canvas.drawText(line, 0, line.length(), x, baseline, p);
                        // restore
                        p.setColor(textColor);
                        p.setStyle(Paint.Style.FILL);
                        p.setStrokeWidth(0.0F);
                        p.setFakeBoldText(false);
                    }
                    canvas.drawText(line, 0, line.length(), x, baseline, p);
                    y += lineHeight;
                }
            } else {
                // Row 0 holds one character per column, so its length is the column count; width
                // 100 with 2 columns gives slots 50 wide, centred at 25 and 75.
                float lineOffsetX = width / lines[0].length();
                for (String line : lines) {
                    for (int index = 0; index < line.length(); index++) {
                        canvas.save();
                        canvas.translate(lineOffsetX * (index + 0.5F), 0.0F);
                        canvas.drawText(line, index, index + 1, 0.0F, y - yOffset, paint);
                        canvas.restore();
                    }
                    y += lineHeight;
                }
            }
            canvas.restore();
        }
    }
}
