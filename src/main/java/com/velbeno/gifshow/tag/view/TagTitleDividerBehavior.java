package com.velbeno.gifshow.tag.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the child divider only while the anchor inside the AppBarLayout sits at the very top of
 * the screen area.
 */
public class TagTitleDividerBehavior extends CoordinatorLayout.Behavior<View> {
	private View anchorView = null;

	public TagTitleDividerBehavior(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout paramCoordinatorLayout,
			View paramView1, View paramView2) {
		// Depending on AppBarLayout makes onDependentViewChanged run every time the app bar moves.
		if ((paramView2 instanceof AppBarLayout)) {
			return true;
		}
		return super.layoutDependsOn(paramCoordinatorLayout, paramView1,
				paramView2);
	}

	@Override
	public boolean onDependentViewChanged(
			CoordinatorLayout paramCoordinatorLayout, View paramView1,
			View paramView2) {
		View localView;
		// The anchor is looked up once inside the dependency and then cached. The code assumes a
		// view with that id exists there.
		if (this.anchorView == null) {
			localView = paramView2.findViewById(2131494851);
			this.anchorView = localView;
		}
		// show the divider only once the anchor has scrolled to the very top
		if (this.anchorView.getTop() + paramView2.getTop() == 0) {
			paramView1.setVisibility(View.VISIBLE);
		} else {
			paramView1.setVisibility(View.INVISIBLE);
		}
		return super.onDependentViewChanged(paramCoordinatorLayout, paramView1,
				paramView2);
	}

}
