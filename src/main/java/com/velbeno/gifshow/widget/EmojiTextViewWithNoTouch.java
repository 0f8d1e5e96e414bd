/*
 * onTouchEvent finds the character under the touch and keeps a gesture only if it starts on a
 * ClickableSpan. For any other gesture it returns false, so the parent or the views behind receive
 * it.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** An EmojiTextView that takes only the touches on its links; the others go to the views below. */
public class EmojiTextViewWithNoTouch extends EmojiTextView {

  public EmojiTextViewWithNoTouch(Context context) {
    super(context);
  }

  public EmojiTextViewWithNoTouch(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiTextViewWithNoTouch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Layout layout = getLayout();
    // Before layout, or for text with no spans, no touch is taken.
    if (layout == null || !(getText() instanceof Spanned)) {
      return false;
    }
    // Turns view coordinates into layout coordinates by removing the padding and adding the
    // scroll.
    int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
    int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
    // Only the down event is tested. Once a down on a link is taken, the gesture's later events go
    // to TextView's handling, even if the finger leaves the link.
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN
        && ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length == 0) {
      return false;
    }
    return super.onTouchEvent(event);
  }
}
