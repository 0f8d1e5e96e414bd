/*
 * An ImageView that sizes itself so that width equals height times a ratio, within optional pixel
 * caps. The ratio and caps come from layout attributes, or from setRatio and setMaxHeight in code.
 * onMeasure chooses the fixed side from the measure specs and derives the other side from the
 * ratio. It then shrinks both sides under any cap while keeping the ratio, and passes exact specs
 * to ImageView.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kwai.mercury.R;

/**
 * Image view component that adjusts its size according to the given ratio
 */
public class ImageViewRatioExtension extends ImageView {

  private float aspectRatio = 1f;
  private int maxWidth = Integer.MAX_VALUE;
  private int maxHeight = Integer.MAX_VALUE;

  public ImageViewRatioExtension(Context context) {
    super(context);
    readAttributes(context, null, 0);
  }

  public ImageViewRatioExtension(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }

  public ImageViewRatioExtension(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs, defStyleAttr);
  }

  /**
   * 读取layout属性
   *
   * @param context
   * @param attrs
   * @param defStyleAttr
   */
  private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    // With no attributes the defaults stay: a ratio of 1 and caps of Integer.MAX_VALUE, which
    // never apply.
    if (context != null && attrs != null) {
      final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ratioimage, defStyleAttr, 0);
      // Indices 0, 1 and 2 follow the attribute order of R.styleable.ratioimage.
      aspectRatio = a.getFloat(2, 1f);
      maxWidth = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
      maxHeight = a.getDimensionPixelSize(1, Integer.MAX_VALUE);
      a.recycle();
    }
  }

  public void setRatio(float ratio) {
    aspectRatio = ratio;
    // forceLayout only flags this view, so the new ratio is used at the next layout pass that
    // reaches it.
    forceLayout();
  }

  @Override
  public void setMaxHeight(int maxHeight) {
    // This value is stored only here and is used by the height cap in onMeasure.
    this.maxHeight = maxHeight;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width;
    int height;

    int hMode = MeasureSpec.getMode(heightMeasureSpec);
    int wMode = MeasureSpec.getMode(widthMeasureSpec);
    int hSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    int wSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    // When both sides are exact, the ratio is ignored.
    if (hMode == MeasureSpec.EXACTLY && wMode == MeasureSpec.EXACTLY) {
      width = wSize;
      height = hSize;
    } else if (hMode == MeasureSpec.EXACTLY) {
      // A fixed height drives the width, and adding .5f rounds it. For example, a height of 200
      // with a ratio of 1.5 gives a width of 300.
      width = (int) (hSize * aspectRatio + .5f);
      height = hSize;
    } else if (wMode != MeasureSpec.EXACTLY && wSize > hSize * aspectRatio) {
      height = hSize;
      width = (int) (hSize * aspectRatio + .5f);
    } else {
      width = wSize;
      // Otherwise width drives the size. For example, a width of 300 with a ratio of 1.5 gives a
      // height of 200.
      height = (int) (wSize / aspectRatio + .5f);
    }

    // The height is capped only if the matching width also shrinks. For example, maxHeight 100
    // with a ratio of 1.5 gives a width of 150.
    if (maxHeight > 0 && maxHeight < height) {
      int w = (int) (maxHeight * aspectRatio + .5f);
      if (w < width) {
        height = maxHeight;
        width = w;
      }
    }

    if (maxWidth > 0 && maxWidth < width) {
      int h = (int) (maxWidth / aspectRatio + .5f);
      if (h < height) {
        height = h;
        width = maxWidth;
      }
    }

    // Exact specs make ImageView use these dimensions.
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    );
  }
}
