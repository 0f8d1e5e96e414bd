package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose text goes through its TextDisplayHandler: emoji, mentions, tags and links. */
public class EmojiTextView extends TextView {
  private TextDisplayHandler handler;
  private OnPressedListener onPressedListener;

  /** Told when the view's pressed state changes. */
  public interface OnPressedListener {
    void onPressedChanged(EmojiTextView textView, boolean pressed);
  }

  public EmojiTextView(Context context) {
    super(context);
    init();
  }

  public EmojiTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    handler = new TextDisplayHandler(this);
    setText(getText());
  }

  public TextDisplayHandler getKSTextDisplayHandler() {
    return handler;
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    // the TextView constructor sets the text before the handler is made
    super.setText(handler != null ? handler.process(text) : text, type);
  }

  /** Appended text (a caption after its author's name) goes through the handler as set text does. */
  @Override
  public void append(CharSequence text, int start, int end) {
    CharSequence piece = handler != null ? handler.process(text.subSequence(start, end)) : text.subSequence(start, end);
    super.append(piece, 0, piece.length());
  }

  public void setOnPressedListener(OnPressedListener listener) {
    onPressedListener = listener;
  }

  @Override
  public void setPressed(boolean pressed) {
    boolean changed = pressed != isPressed();
    super.setPressed(pressed);
    if (changed && onPressedListener != null) {
      onPressedListener.onPressedChanged(this, pressed);
    }
  }
}
