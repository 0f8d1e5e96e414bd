package com.velbeno.gifshow.util;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in text (the user agreement's name) that opens its page when tapped, in the given colour
 * and without an underline.
 */
public class ProtocolSpan extends ClickableSpan {
  private final Intent intent;
  private final int color;

  public ProtocolSpan(Intent intent, int color) {
    this.intent = intent;
    this.color = color;
  }

  @Override
  public void onClick(View widget) {
    widget.getContext().startActivity(intent);
  }

  @Override
  public void updateDrawState(TextPaint paint) {
    paint.setColor(color);
    paint.setUnderlineText(false);
  }
}
