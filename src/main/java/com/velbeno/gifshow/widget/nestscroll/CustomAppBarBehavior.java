/*
 * Lets the app bar's scrolling with the content be switched off: while the flag is off, the bar
 * refuses to start any nested scroll.
 */
package com.velbeno.gifshow.widget.nestscroll;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/** The app bar's behaviour, whose scrolling with the content can be turned off (setScrollEnabled). */
public class CustomAppBarBehavior extends AppBarLayout.Behavior {
  private boolean scrollEnabled = true;

  public CustomAppBarBehavior() {
  }

  public CustomAppBarBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
      View target, int nestedScrollAxes, int type) {
    // The flag is checked first, so the superclass is skipped when it is off. A change takes
    // effect at the next nested scroll start, and a scroll that was already accepted carries on.
    return scrollEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
  }
}
