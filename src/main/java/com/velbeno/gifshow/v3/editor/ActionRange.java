/*
 * Wraps an Action as a timeline range: start, end and track index are read from and written to the
 * wrapped Action, and reads return 0 while it is null. copy() builds a new range over data.copy()
 * and carries over the key, label, tag, style, bounds, track index and limits. It also gives the
 * copy a per-item copy of each colour part.
 */
package com.velbeno.gifshow.v3.editor;

import android.graphics.Color;

import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ITimelineView;
import com.velbeno.gifshow.widget.adv.MultiPartColorView;

import java.util.ArrayList;

public final class ActionRange extends ITimelineView.IRangeView.TimelineRange<Action> implements Cloneable {

	/**
	 * One style object shared by every ActionRange whose own style field is null.
	 */
	private static final class ColorStyles {
		private static ColorStyle
		defaultStyle = new ColorStyle
			(Color.parseColor("#CCF19B5D"),
			Color.parseColor("#CCF19B5D"),
			Color.parseColor("#CC525252"),
			Color.parseColor("#CCA04C4E"),
			0);
	}

	public ActionRange(Action range) {
		super(range);
	}

	@Override
	public double getStart() {
		return (data != null) ? data.getStart() : 0;
	}

	@Override
	public double getEnd() {
		return (data != null) ? data.getEnd() : 0;
	}

	/** This range's own colours; null draws it in the shared default style. */
	public ColorStyle style;

	@Override
	public ColorStyle getStyle() {
		return style != null ? style : ColorStyles.defaultStyle;
	}

	/**
	 * With no Action the value is dropped, so getStart() keeps returning 0.
	 */
	@Override
	public void setStart(double value) {
		if (data != null)
			data.setStart(value);
	}

	@Override
	public void setEnd(double value) {
		if (data != null)
			data.setEnd(value);
	}

	@Override
	public int getTrackIndex() {
		return (data != null) ? data.trackIndex : 0;
	}

	/**
	 * Requires data to be non-null, because data.copy() is called without a check.
	 */
	public ActionRange copy() {
		ActionRange copy = new ActionRange(data.copy());
		copy.key = key;
		copy.label = label;
		copy.tag = tag;
		copy.style = style;
		copy.bounds = getBounds().copy();
		copy.trackIndex = getTrackIndex();
		copy.startLimit = getStartLimit();
		copy.endLimit = getEndLimit();
		// A null colorParts list stays null on the copy rather than becoming an empty list.
		if (colorParts != null) {
			copy.colorParts = new ArrayList<>();
			for (MultiPartColorView.ColorPart segment : colorParts) {
				copy.colorParts.add(segment.copy());
			}
		}
		return copy;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
