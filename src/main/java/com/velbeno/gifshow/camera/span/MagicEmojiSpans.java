/*
 * MagicEmojiSpan carries one magic face, an optional listener and a color. onClick hands the face
 * to the listener, and updateDrawState paints the span's text in that color and turns off the
 * underline that ClickableSpan draws by default.
 */
package com.velbeno.gifshow.camera.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velbeno.gifshow.camera.model.MagicEmoji;

/**
 * Spans of magic-face names in a caption: each name is tappable and tells its listener which
 * magic face was tapped.
 */
public final class MagicEmojiSpans {

  private MagicEmojiSpans() {}

  public interface OnMagicEmojiClickListener {
    void onItemClick(MagicEmoji.MagicFace magicFace);
  }

  public static class MagicEmojiSpan extends ClickableSpan {
    public final MagicEmoji.MagicFace magicFace;
    private final OnMagicEmojiClickListener listener;
    private final int color;

    public MagicEmojiSpan(MagicEmoji.MagicFace magicFace, OnMagicEmojiClickListener listener, int color) {
      this.magicFace = magicFace;
      this.listener = listener;
      this.color = color;
    }

    @Override
    public void onClick(View widget) {
      // A span made without a listener still draws as a link, but a tap on it does nothing.
      if (listener != null) {
        listener.onItemClick(magicFace);
      }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
      paint.setColor(color);
      paint.setUnderlineText(false);
    }
  }
}
