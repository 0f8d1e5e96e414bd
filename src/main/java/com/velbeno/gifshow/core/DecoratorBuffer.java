/*
 * Draws each preview or encode frame from the underlying buffer and then paints the active edits
 * over it, in this order: colour filter, template, border, overlay frame and lyrics text. Edits
 * are set through the setters or public fields, or copied from a DecoratorInfo by the second
 * constructor. The template picture and the overlay's frame buffer are loaded on the first draw
 * that needs them and cached; replacing the template or overlay, reset and close drop those
 * caches. getFrameCount and drawFrame first map each index through the kept-frame list when one is
 * set.
 */
package com.velbeno.gifshow.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velbeno.gifshow.decorator.BorderEffect;
import com.velbeno.gifshow.decorator.FilterEffect;
import com.velbeno.gifshow.decorator.OverlayInfo;
import com.velbeno.gifshow.decorator.TemplateEffect;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.media.player.BufferPlayerView;

import java.io.IOException;

/**
 * The preview's frames (videoBuffer) with the edits drawn over them: filter, border, template,
 * overlay frame and lyrics. The buffer itself is never changed; the encoder gets the edits
 * through DecoratorInfo and draws its frames through one of these made from it.
 */
public class DecoratorBuffer implements BufferPlayerView.FrameSource {
    public final FrameBuffer videoBuffer;
    /** Frame indices the advanced editor keeps (its "filter" extra). */
    public int[] decrFilter;
    /**
     * setFilterValues sets this true only for a non-empty list, so getFrameCount and drawFrame
     * never index an empty array through it.
     */
    public boolean hasDecrFilter;
    public OverlayInfo overlay;
    public FilterEffect filter;
    public BorderEffect border;
    public TemplateEffect template;
    public Lyrics lyrics;
    /** The overlay's frames, one per buffer frame (the advanced editor's layers). */
    private FrameBuffer overlayFrames;
    /**
     * Scratch bitmap the current overlay frame is read into, sized to the overlay buffer.
     */
    private Bitmap overlayBitmap;
    /**
     * The template picture decoded from template.path, kept across frames until the template
     * changes.
     */
    private Bitmap templateBitmap;

    /**
     * Text drawn centred near the bottom of each frame; delay and offset are only carried here and
     * are not used when drawing.
     */
    public static class Lyrics {
        public String text;
        public int delay;
        public int offset;
    }

    /** The edits as the encode request carries them. */
    public static class DecoratorInfo implements java.io.Serializable {
        /**
         * The kept-frame list is used only when mHasDecrFilter is set; otherwise every buffer
         * frame is shown.
         */
        public int[] mDecrFilter;
        public boolean mHasDecrFilter;
        public String mOverlay;
        public String mOverlayFirstFrameText;
        public String mOverlayAllFrameTexts;
        public String mFilterName;
        public String mFilterCode;
        public float mFilterIntensity;
        public float mBeautyFilterIntensity;
        public String mBorderName;
        public int[] mBorders;
        public String mTemplate;
        public String mTemplateName;
        public String mLyrics;
        public int mDelay;
        public int mOffset;
    }

    public DecoratorBuffer(FrameBuffer videoBuffer) {
        this.videoBuffer = videoBuffer;
    }

    /** The buffer with the edits an encode request carries. */
    public DecoratorBuffer(FrameBuffer videoBuffer, DecoratorInfo info, Resources resources) {
        this(videoBuffer);
        if (info == null) {
            return;
        }
        // A true flag with an empty list still leaves hasDecrFilter false, because setFilterValues
        // checks the length.
        setFilterValues(info.mHasDecrFilter ? info.mDecrFilter : null);
        overlay = info.mOverlay == null ? null : new OverlayInfo(info.mOverlay, info.mOverlayFirstFrameText, info.mOverlayAllFrameTexts);
        // A filter is made only for an intensity above zero, so an intensity of 0 leaves the
        // frames unfiltered and isModified false.
        if (info.mFilterIntensity > 0) {
            filter = new FilterEffect().setIntensity(info.mFilterIntensity);
            filter.code = info.mFilterCode;
            filter.beautyIntensity = info.mBeautyFilterIntensity;
        }
        // A border is rebuilt only when the drawable id list is present; its name alone is not
        // enough.
        border = info.mBorders == null ? null : new BorderEffect(resources, info.mBorderName, info.mBorders);
        template = info.mTemplate == null ? null : new TemplateEffect(info.mTemplateName, info.mTemplate);
        if (info.mLyrics != null) {
            lyrics = new Lyrics();
            lyrics.text = info.mLyrics;
            lyrics.delay = info.mDelay;
            lyrics.offset = info.mOffset;
        }
    }

    /** Whether the frames differ from the buffer's, so a ready-made file can't be reused. */
    public boolean isModified() {
        return hasDecrFilter || overlay != null || filter != null || border != null || template != null
            || lyrics != null;
    }

    @Override
    public synchronized int getFrameCount() {
        // With kept frames {0, 2, 4}, the count is 3 whatever the buffer's length.
        return hasDecrFilter ? decrFilter.length : videoBuffer.getFrameCount();
    }

    @Override
    public int getWidth() {
        return videoBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return videoBuffer.getHeight();
    }

    /** Frame index (of the frames the advanced editor kept, when it chose some) with the edits. */
    @Override
    public synchronized boolean drawFrame(int index, Bitmap bitmap) {
        // Output index 1 with kept frames {0, 2, 4} reads buffer frame 2. Out-of-range indexes
        // fail here rather than in the array access.
        if (hasDecrFilter) {
            if (index < 0 || index >= decrFilter.length) {
                return false;
            }
            index = decrFilter[index];
        }
        // Failing to read the frame returns false before any edit is drawn.
        if (!videoBuffer.readFrameInto(index, bitmap)) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The frame is first copied and then drawn back onto itself through the filter's colour
        // matrix, because the canvas writes into that same bitmap. Only the video pixels are
        // filtered, since the later layers are drawn after this step.
        if (filter != null) {
            Paint filterPaint = new Paint();
            filterPaint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
            canvas.drawBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false), 0, 0, filterPaint);
        }
        // A failed decode leaves templateBitmap null, so decoding is tried again on each later
        // frame.
        if (template != null && templateBitmap == null) {
            templateBitmap = BitmapFactory.decodeFile(template.path);
        }
        if (templateBitmap != null) {
            canvas.drawBitmap(templateBitmap, null, bounds, paint);
        }
        if (border != null) {
            border.draw(canvas);
        }
        // The overlay buffer is opened once. If it throws, overlayFrames stays null and opening is
        // tried again on the next frame.
        if (overlay != null && overlayFrames == null && overlay.path != null) {
            try {
                overlayFrames = FrameBuffer.open(overlay.path);
                overlayBitmap = Bitmap.createBitmap(overlayFrames.getWidth(), overlayFrames.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (IOException e) {
                // Not a frame buffer: the frame is drawn without the overlay.
            }
        }
        // The overlay uses the same mapped index as the video, so its frames stay aligned with the
        // kept buffer frames.
        if (overlayFrames != null && overlayFrames.readFrameInto(index, overlayBitmap)) {
            canvas.drawBitmap(overlayBitmap, null, bounds, paint);
        }
        // The text size is a twentieth of the height and the baseline sits at 90% of it: on a
        // 720-pixel-tall frame, 36-pixel text sits at y = 648.
        if (lyrics != null && lyrics.text != null) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(0xFFFFFFFF);
            text.setTextSize(bitmap.getHeight() / 20f);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(lyrics.text, bitmap.getWidth() / 2f, bitmap.getHeight() * 0.9f, text);
        }
        return true;
    }

    /**
     * Both a null and an empty array turn the kept-frame mapping off.
     */
    public synchronized void setFilterValues(int[] frames) {
        decrFilter = frames;
        hasDecrFilter = frames != null && frames.length > 0;
    }

    public OverlayInfo getOverlay() {
        return overlay;
    }

    /**
     * Closing the old overlay buffer here makes the next drawFrame open the new path.
     */
    public synchronized void setOverlay(OverlayInfo overlay) {
        this.overlay = overlay;
        closeOverlay();
    }

    /**
     * Also called without the lock by reset and close, which already hold it.
     */
    private void closeOverlay() {
        if (overlayFrames != null) {
            overlayFrames.close();
        }
        overlayFrames = null;
        overlayBitmap = null;
    }

    public synchronized void setFilter(FilterEffect filter) {
        this.filter = filter;
    }

    public synchronized void setBorder(BorderEffect border) {
        this.border = border;
    }

    /**
     * Clearing the cached bitmap makes the next draw decode the new template's file.
     */
    public synchronized void setTemplate(TemplateEffect template) {
        this.template = template;
        templateBitmap = null;
    }

    public String getFilterName() {
        return filter == null ? null : filter.getName();
    }

    public String getBorderName() {
        return border == null ? null : border.name;
    }

    public String getLyricsText() {
        return lyrics == null ? null : lyrics.text;
    }

    /** Drops the edits and the pictures decoded for them. */
    public synchronized void reset() {
        decrFilter = null;
        hasDecrFilter = false;
        overlay = null;
        filter = null;
        border = null;
        template = null;
        lyrics = null;
        closeOverlay();
        templateBitmap = null;
    }

    /**
     * This closes the wrapped video buffer too, so this instance owns it.
     */
    public synchronized void close() {
        closeOverlay();
        videoBuffer.close();
    }
}
