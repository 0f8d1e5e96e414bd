/*
 * Declares the magic emoji paint layer: setup from a ViewStub, showing and hiding, touch handling,
 * paint colour, and saving or loading paint paths by path string.
 */
package com.velbeno.gifshow.plugin.impl.magicemoji;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.velbeno.gifshow.plugin.impl.PluginAvailability;

public interface MagicEmojiPaintHandler extends PluginAvailability {
    int getPaintColor();

    boolean handleOnTouchEvent(View view, MotionEvent motionEvent);

    void hidePaintLayout();

    void init(ViewStub viewStub);

    void loadPaintPath(String path);

    void savePaintPath(String path);

    void setFiltersHelper(MagicEmojiFilterSource magicEmojiFilterSource);

    void setPaintColor(int color);

    void showPaintLayout();
}
