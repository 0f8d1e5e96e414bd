/*
 * Sizes a bubble from the editor's size and the config, then lays the text out inside the bubble
 * minus its content insets. drawContent stretches the art over the content box and centres the
 * text layout on the origin. A main-looper Handler drives the caret loop: attachEditor starts or
 * stops it, and each message flips caretOn, redraws the attached editor and posts the next
 * message.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.bubble.BubbleTextLayout;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

/**
 * A text bubble on the ImageEditor: the bubble art of its TextBubbleConfig with the text laid out
 * inside by BubbleTextLayout. While it is selected and holds no text, a caret blinks (handler
 * message 1 every half second redraws the editor it is attached to).
 */
public class TextElement extends EditorElement {
    /**
     * The message code of the caret loop; the handler ignores every other code.
     */
    static final int MSG_BLINK = 1;
    public String text;
    public final TextBubbleConfig config;
    public boolean animating;
    public Handler handler;
    private final Resources resources;
    private final int bubbleWidth;
    private final int bubbleHeight;
    private BubbleTextLayout layout;
    private ImageEditor editor;
    private boolean caretOn;

    public TextElement(Resources resources, int width, int height, float centerX, float centerY, String text, TextBubbleConfig config) {
        super(centerX, centerY);
        this.resources = resources;
        this.config = config;
        // The bubble takes half the editor's width (a stretching banner its border width), at the
        // aspect of its art (2:1 without art).
        this.bubbleWidth = config != null && config.borderWidth > 0 ? config.borderWidth : Math.max(1, Math.min(width, height) / 2);
        Drawable art = bubbleArt();
        // The art's aspect is applied to the bubble width, capped at a third of the editor height,
        // and kept at least 1. For example, 300×150 art on a 540 bubble gives 270 (cap 640).
        // Integer division truncates.
        this.bubbleHeight = art != null && art.getIntrinsicWidth() > 0
                ? Math.max(1, Math.min(bubbleWidth * art.getIntrinsicHeight() / art.getIntrinsicWidth(), height / 3)) : bubbleWidth / 2;
        // The handler is bound to the main looper, so caret messages run on the UI thread
        // whichever thread built the element.
        this.handler = newHandler();
        setText(text);
    }

    private Handler newHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The loop re-posts only inside this check, so once animating is false the next
                // message ends it.
                if (msg.what == MSG_BLINK && animating) {
                    caretOn = !caretOn;
                    if (editor != null) {
                        editor.redraw();
                    }
                    sendEmptyMessageDelayed(MSG_BLINK, 500);
                }
            }
        };
    }

    /** A copy blinks on its own. */
    @Override
    public EditorElement copy() {
        // The copy gets a handler of its own in place of whatever super.copy() left, and it starts
        // with its caret stopped until its own attachEditor call.
        TextElement copy = (TextElement) super.copy();
        copy.handler = copy.newHandler();
        copy.animating = false;
        return copy;
    }

    private Drawable bubbleArt() {
        if (config == null || config.imageResId == 0) {
            return null;
        }
        try {
            // A missing resource is treated as having no art instead of failing the constructor or
            // a draw.
            return resources.getDrawable(config.imageResId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public void setText(String text) {
        this.text = text;
        // Indices 0 and 2 reduce the width, and 1 and 3 the height. For example, a 540×270 bubble
        // with insets {20,10,20,10} leaves 500×250 for the text; each side stays at least 1.
        int[] insets = config != null && config.contentInsets != null ? config.contentInsets : new int[4];
        int w = Math.max(1, bubbleWidth - insets[0] - insets[2]);
        int h = Math.max(1, bubbleHeight - insets[1] - insets[3]);
        // Without a config the text is white, and without a scale mode it uses BOTH.
        this.layout = new BubbleTextLayout(text, config != null ? config.textColor : Color.WHITE, 0, w, h, w, h,
                config != null && config.scaleMode != null ? config.scaleMode : TextBubbleConfig.ScaleMode.BOTH, false);
    }

    /** Keeps the editor to redraw for the caret, and starts or stops the caret to match the state. */
    public void attachEditor(ImageEditor editor) {
        this.editor = editor;
        // The caret should blink only while the element is selected, enabled and has null or empty
        // text.
        boolean blink = selected && enabled && (text == null || text.isEmpty());
        // The animating guard stops a second message loop from being posted, which would double
        // the blink rate.
        if (blink && !animating) {
            animating = true;
            handler.sendEmptyMessageDelayed(MSG_BLINK, 500);
        } else if (!blink && animating) {
            animating = false;
            // Dropping the pending message ends the loop at once instead of after one more tick.
            handler.removeMessages(MSG_BLINK);
        }
    }

    @Override
    protected float getContentWidth() {
        // The content box is never smaller than the bubble but grows when the laid-out text is
        // larger.
        return Math.max(bubbleWidth, layout.width);
    }

    @Override
    protected float getContentHeight() {
        return Math.max(bubbleHeight, layout.height);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        float w = getContentWidth(), h = getContentHeight();
        // The art is looked up from resources again on every draw.
        Drawable art = bubbleArt();
        if (art != null) {
            // The art is stretched over the whole content box, centred on the origin, so it grows
            // with text that overflows the bubble.
            art.setBounds((int) (-w / 2), (int) (-h / 2), (int) (w / 2), (int) (h / 2));
            art.draw(canvas);
        }
        canvas.save();
        // Shifts the layout's top-left corner so that its centre sits on the origin.
        canvas.translate(-layout.width / 2.0F, -layout.height / 2.0F);
        layout.draw(canvas);
        canvas.restore();
        if (animating && caretOn) {
            Paint paint = new Paint();
            paint.setColor(config != null ? config.textColor : Color.WHITE);
            // The caret is a 3 px wide bar in the text colour at the centre, spanning half the
            // content height (−h/4 to h/4).
            canvas.drawRect(-1.5F, -h / 4, 1.5F, h / 4, paint);
        }
    }
}
