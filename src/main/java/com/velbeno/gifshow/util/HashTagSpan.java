package com.velbeno.gifshow.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velbeno.gifshow.entity.Photo;

/**
 * A clickable piece of text (a user's name, a #tag, the likers' count) that opens its ks:// url
 * in the app: the page that takes the url, else nothing. tag names the place the click comes from
 * (for the callers' logs).
 * The text takes color (or textColor), else DEFAULT_COLOR; underline and bold as set. The
 * drawables given by the with/set calls are the background and icons the callers ask for; they
 * are kept on the span, which paints the text only.
 */
public class HashTagSpan extends ClickableSpan {
    public static final int DEFAULT_COLOR = 0xff507daf;
    public static final int DEFAULT_TYPE = 1;
    public static final int DEFAULT = DEFAULT_TYPE;
    public static final int STYLE_DEFAULT = DEFAULT_TYPE;

    public final String mUrl;
    public final String mTag;
    public final String mText;
    public int color;
    public int textColor;
    public boolean highlight;
    public boolean highlightOnPress;
    public boolean underline;
    public boolean bold;
    public int type = DEFAULT_TYPE;
    public Photo photo;
    /** When set, a click goes to it instead of opening the url. */
    public View.OnClickListener listener;

    public int normalBackground;
    public int normalBackgroundEnd;
    public int pressedBackground;
    public int pressedBackgroundEnd;
    public int iconStart;
    public int iconStartPressed;
    public int iconEnd;
    public int iconEndPressed;

    public HashTagSpan(String url, String tag, String text) {
        this.mUrl = url;
        this.mTag = tag;
        this.mText = text;
    }

    public HashTagSpan withBackground(int start, int end) {
        this.normalBackground = start;
        this.normalBackgroundEnd = end;
        return this;
    }

    public HashTagSpan withPressedBackground(int start, int end) {
        this.pressedBackground = start;
        this.pressedBackgroundEnd = end;
        return this;
    }

    public HashTagSpan setPressedDrawables(int start, int end) {
        return withBackground(start, end);
    }

    public HashTagSpan setNormalDrawables(int start, int end) {
        return withPressedBackground(start, end);
    }

    public HashTagSpan withIconStart(int normal, int pressed) {
        this.iconStart = normal;
        this.iconStartPressed = pressed;
        return this;
    }

    public HashTagSpan withIconEnd(int normal, int pressed) {
        this.iconEnd = normal;
        this.iconEndPressed = pressed;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
            return;
        }
        if (mUrl == null) {
            return;
        }
        Context context = widget.getContext();
        Intent intent = IntentResolver.resolveIntent(context, Uri.parse(mUrl), false);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        int c = color != 0 ? color : textColor != 0 ? textColor : DEFAULT_COLOR;
        paint.setColor(c);
        paint.setUnderlineText(underline);
        paint.setFakeBoldText(bold);
    }
}
