/*
 * Coordinator behavior that ties a divider view to an AppBarLayout and shows it only while a given
 * view inside the app bar sits at the bar's top edge. On each app bar change it adds the anchor's
 * top within the bar to the bar's own top; a sum of zero makes the divider visible, and any other
 * value hides it.
 */
package com.velbeno.gifshow.tag.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class TagTitleDividerBehavior extends CoordinatorLayout.Behavior<View> {
	private View anchorView = null;

	public TagTitleDividerBehavior(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent,
			View child, View dependency) {
		if ((dependency instanceof AppBarLayout)) {
			return true;
		}
		return super.layoutDependsOn(parent, child,
				dependency);
	}

	@Override
	public boolean onDependentViewChanged(
			CoordinatorLayout parent, View child,
			View dependency) {
		View anchor;
		// The anchor is looked up once and cached for later calls.
		if (this.anchorView == null) {
			anchor = dependency.findViewById(2131494851);
			this.anchorView = anchor;
		}
		// show the divider only once the anchor has scrolled to the very top
		if (this.anchorView.getTop() + dependency.getTop() == 0) {
			child.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the divider's layout space, so hiding it doesn't shift
			// other children.
			child.setVisibility(View.INVISIBLE);
		}
		// The base behavior returns false, which tells the parent the child's size and position
		// did not change.
		return super.onDependentViewChanged(parent, child,
				dependency);
	}

}
