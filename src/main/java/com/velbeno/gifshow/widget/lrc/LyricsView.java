package com.velbeno.gifshow.widget.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.music.Lyrics;

/**
 * Shows a song's lyrics line by line, the line sung at the position given to seekTo marked:
 * highlighted (setEnableHighlight), and filled from left to right as it is sung (setEnableKara).
 * The current line stands topPaddingLine lines from the top; at most maxLine lines show (-1: all
 * that fit); with fading edge or gradient the lines fade the further they are from it.
 * Layout type 0 centres the lines, any other starts them at the left.
 */
public class LyricsView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Lyrics lyrics;
  private long position;
  private int current = -1;
  private int maxLine = -1;
  private int topPaddingLine;
  private int layoutType;
  private int linePadding;
  private boolean enableKara;
  private boolean enableGradient;
  private boolean enableFadingEdge;
  private boolean enableHighlight;
  private int totalDuration;
  private LrcListener listener;

  public LyricsView(Context context) {
    this(context, null);
  }

  public LyricsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    paint.setColor(Color.WHITE);
    paint.setTextSize(14 * density);
    highlightPaint.setColor(0xffffd400);
    highlightPaint.setTextSize(14 * density);
    linePadding = (int) (8 * density);
  }

  public void setLyrics(Lyrics lyrics) {
    this.lyrics = lyrics;
    reset();
  }

  /** Back to before the first line. */
  public void reset() {
    position = 0;
    current = -1;
    invalidate();
  }

  /** Marks the line sung at position (ms from the song's start). */
  public void seekTo(long position, boolean smooth) {
    this.position = position;
    current = -1;
    if (lyrics != null) {
      for (int i = 0; i < lyrics.mLines.size() && lyrics.mLines.get(i).mStart <= position; i++) {
        current = i;
      }
    }
    invalidate();
  }

  public void setEnableKara(boolean enableKara) {
    this.enableKara = enableKara;
    invalidate();
  }

  public void setMaxLine(int maxLine) {
    this.maxLine = maxLine;
    requestLayout();
    invalidate();
  }

  public void setTopPaddingLine(int topPaddingLine) {
    this.topPaddingLine = topPaddingLine;
    invalidate();
  }

  public void setLayoutType(int layoutType) {
    this.layoutType = layoutType;
    invalidate();
  }

  public void setEnableGradient(boolean enableGradient) {
    this.enableGradient = enableGradient;
    invalidate();
  }

  public void setEnableFadingEdge(boolean enableFadingEdge) {
    this.enableFadingEdge = enableFadingEdge;
    invalidate();
  }

  public void setEnableHighlight(boolean enableHighlight) {
    this.enableHighlight = enableHighlight;
    invalidate();
  }

  public void setLrcPadding(int padding) {
    linePadding = padding;
    invalidate();
  }

  public void setLrcTextSize(float size) {
    paint.setTextSize(size);
    highlightPaint.setTextSize(size);
    invalidate();
  }

  public void setLrcListener(LrcListener listener) {
    this.listener = listener;
  }

  /** The song's length: a line starting after it is not offered to seek to. */
  public void setTotalDuration(int totalDuration) {
    this.totalDuration = totalDuration;
  }

  /** Redraws with the line at the last seekTo position in its place. */
  public void scrollToCurrentLine() {
    invalidate();
  }

  /** A tap on a shown line tells the listener that line's start time. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled() || lyrics == null || listener == null) {
      return super.onTouchEvent(event);
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int index = Math.max(0, current) - topPaddingLine + (int) ((event.getY() - getPaddingTop()) / lineHeight());
      if (index >= 0 && index < lyrics.mLines.size()
          && (totalDuration <= 0 || lyrics.mLines.get(index).mStart < totalDuration)) {
        int start = lyrics.mLines.get(index).mStart;
        listener.onLyricTimeChanged(start);
        listener.onLyricSeek(start);
      }
    }
    return true;
  }

  private float lineHeight() {
    return paint.getFontSpacing() + linePadding;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = getSuggestedMinimumHeight();
    if (maxLine > 0) {
      height = (int) (maxLine * lineHeight()) + getPaddingTop() + getPaddingBottom();
    }
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (lyrics == null || lyrics.mLines.isEmpty()) {
      return;
    }
    float lineHeight = lineHeight();
    int shown = maxLine > 0 ? maxLine : (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
    int first = Math.max(0, current) - topPaddingLine;
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    for (int row = 0; row < shown; row++) {
      int index = first + row;
      if (index < 0 || index >= lyrics.mLines.size()) {
        continue;
      }
      String text = lyrics.mLines.get(index).mText;
      float textWidth = paint.measureText(text);
      float x = getPaddingLeft() + (layoutType == 0 ? Math.max(0, (width - textWidth) / 2) : 0);
      float y = getPaddingTop() + row * lineHeight - paint.ascent();
      int alpha = 255;
      if (enableFadingEdge || enableGradient) {
        alpha = Math.max(60, 255 - Math.abs(index - current) * 255 / Math.max(2, shown));
      }
      paint.setAlpha(alpha);
      canvas.drawText(text, x, y, paint);
      if (index == current && (enableHighlight || enableKara)) {
        canvas.save();
        if (enableKara) {
          canvas.clipRect(x, y + paint.ascent(), x + textWidth * sungFraction(index), y + paint.descent());
        }
        canvas.drawText(text, x, y, highlightPaint);
        canvas.restore();
      }
    }
  }

  /** How much of the line is sung: the position between its start and the next line's. */
  private float sungFraction(int index) {
    int start = lyrics.mLines.get(index).mStart;
    if (index + 1 >= lyrics.mLines.size()) {
      return 1;
    }
    int end = lyrics.mLines.get(index + 1).mStart;
    return end <= start ? 1 : Math.max(0, Math.min(1, (position - start) / (float) (end - start)));
  }
}
