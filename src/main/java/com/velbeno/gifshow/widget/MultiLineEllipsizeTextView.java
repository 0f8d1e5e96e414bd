/*
 * An emoji text view that, when its text wraps past maxLines, rewrites the text as the lines that
 * fit plus an ellipsis and a kept tail. After each measure it takes the last suffixLength
 * characters of the text as the tail and cuts the text at the end of the last allowed line. If
 * that line plus ellipsis and tail is too wide, it trims further from the end without splitting
 * spans or code points. setEllipsisSuffix supplies the ellipsis and tail length; maxLines is set
 * only through setMaxLines.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiLineEllipsizeTextView extends EmojiTextView
{
	private int maxLines;
	private CharSequence ellipsisSuffix;
	/**
	 * Count of trailing characters of the current text kept after the ellipsis; it must not exceed
	 * the text length.
	 */
	private int suffixLength;

	public MultiLineEllipsizeTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MultiLineEllipsizeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MultiLineEllipsizeTextView(Context context)
	{
		super(context);
	}

	@Override
	public void setMaxLines(int maxLines)
	{
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout layout = getLayout();
		if (layout != null)
		{
			int lines = layout.getLineCount();
			if (lines > maxLines)
			{
				CharSequence text = getText();
				// The tail is taken from the text as it stands, before any cut.
				CharSequence suffixStr = text.subSequence(text.length() - suffixLength, text.length());
				int availableWidth = layout.getWidth();
				float lineWidth;
				try
				{
					lineWidth = layout.getLineWidth(maxLines - 1);
				}
				catch (IndexOutOfBoundsException e)
				{
					e.printStackTrace();
					return;
				}
				int needWidth = (int) lineWidth + (int) Math.ceil(Layout.getDesiredWidth(ellipsisSuffix, getPaint()) + Layout.getDesiredWidth(suffixStr, getPaint()));
				int lineEnd = layout.getLineEnd(maxLines - 1);
				if (needWidth > availableWidth)
				{
					int trimLength = needWidth - availableWidth;
					CharSequence toTrimSequence = text.subSequence(0, lineEnd);
					trimLength = trimLatter(toTrimSequence, trimLength);
					setText(text.subSequence(0, lineEnd - trimLength));
					append(ellipsisSuffix);
					append(suffixStr);
				}
				else
				{
					// It fits: the lines after the last allowed one are dropped before the
					// ellipsis and tail are added.
					setText(text.subSequence(0, lineEnd));
					append(ellipsisSuffix);
					append(suffixStr);
				}
			}
		}
	}

    /**
     * Linear search for the first span with start <= pos < end; null when none matches or the list
     * is null or empty.
     */
    private static SpanRange<Integer> findSpanAt(List<SpanRange<Integer>> spans, int pos) {
        if (spans == null || spans.isEmpty()) {
            return null;
        }

        for(SpanRange<Integer> span : spans) {
            if (pos >= span.start && pos < span.end) {
                return span;
            }
        }

        return null;
    }

	// Returns how many chars to cut from the end so that the cut part is at least minTrimWidth wide, without splitting spans or code points.
	private int trimLatter(CharSequence charSequence, int minTrimWidth)
	{
		if (TextUtils.isEmpty(charSequence))
		{
			return 0;
		}
        // Span ranges are collected once so each step can jump to a span's start instead of
        // cutting inside it.
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(charSequence);
        CharacterStyle[] spans = builder.getSpans(0, builder.length(), CharacterStyle.class);
        List<SpanRange<Integer>> spanRanges;
        if (spans != null && spans.length != 0) {
            spanRanges = new ArrayList<>();
            for(CharacterStyle span : spans) {
                spanRanges.add(new SpanRange<>(builder.getSpanStart(span), builder.getSpanEnd(span)));
            }
        } else {
            spanRanges = Collections.emptyList();
        }
		String text = charSequence.toString();
		int idx = charSequence.length();
		int codePoints = text.codePointCount(0, charSequence.length());
        int trimWidth = 0;
        // Steps back one code point at a time, measuring the whole cut tail each step, until it is
        // at least minTrimWidth wide or the start is reached.
        while (codePoints > 0 && minTrimWidth > trimWidth) {
            --codePoints;
            int idx2 = text.offsetByCodePoints(0, codePoints);
            SpanRange<Integer> spanRange = findSpanAt(spanRanges, idx2);
            // A cut inside a span moves to the span's start and resets the code point count, so
            // the whole span goes at once.
            if (spanRange != null) {
                idx2 = spanRange.start;
                codePoints = text.codePointCount(0, idx2);
            }
            CharSequence subStr = charSequence.subSequence(idx2, charSequence.length());
            float w = Layout.getDesiredWidth(subStr, getPaint());
            trimWidth = (int)w;
            idx = idx2;
        }
		// Example: "abcdef" at 10 px per char with minTrimWidth 25 stops after cutting "def" (30
		// px) and returns 3.
		return charSequence.length() - idx;
	}
	
	public final void setEllipsisSuffix(CharSequence ellipsisSuffix, int suffixLength) {
		// Both values are only read on the next measure; nothing is laid out again here.
		this.ellipsisSuffix = ellipsisSuffix;
		this.suffixLength = suffixLength;	
	}

	/** The half-open range [start, end) a span takes in the text. */
	private static final class SpanRange<T>
	{
		final T start;
		final T end;

		SpanRange(T start, T end)
		{
			this.start = start;
			this.end = end;
		}
	}
}
