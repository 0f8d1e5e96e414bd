/*
 * Drives SettingsActivity's decor view with synthetic touches and checks how the page inside its
 * SwipeLayout slides and whether the activity finishes. drag turns a list of x positions into one
 * down, a series of moves and one up at a fixed y. The test sends a short swipe first, then a long
 * one.
 */
package com.velbeno.gifshow.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.AppTestRunner;
import com.velbeno.gifshow.AppTestSupport;
import com.velbeno.gifshow.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SwipeLayoutTest {
  private AppTestSupport api;

  @Before public void setUp() throws Exception {
    api = new AppTestSupport();
  }

  @After public void tearDown() throws Exception {
    api.stop();
  }

  /**
   * All events share the down time. Move i is stamped 10*i ms after it, and the up 10*n ms after
   * it. For xs = {10, 60, 80}, the moves fall at 10 and 20 ms and the up at 30 ms at x 80. xs
   * needs at least one value.
   */
  private static void drag(View decor, float... xs) {
    long down = SystemClock.uptimeMillis();
    decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], 200, 0));
    for (int i = 1; i < xs.length; i++) {
      decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, xs[i], 200, 0));
    }
    decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], 200, 0));
  }

  /** A screen with swipe-back (SwipeBackHelper) closes on a right swipe past a third of its width; a short one slides back and keeps it open. */
  @Test public void rightSwipeClosesTheScreen() throws Exception {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    View decor = activity.getWindow().getDecorView();
    // The casts assume the decor's first child is a SwipeLayout whose own first child is the
    // sliding page; a different hierarchy throws here.
    View page = ((SwipeLayout) ((ViewGroup) decor).getChildAt(0)).getChildAt(0);
    // The page is still pushed right on release, then eases back to zero without the activity
    // finishing.
    drag(decor, 10, 60, 80);
    assertTrue(page.getTranslationX() > 0);
    AppTestSupport.waitFor(() -> page.getTranslationX() == 0);
    assertFalse(activity.isFinishing());
    // Ends at x 260, a travel long enough to cross the closing threshold, unlike the swipe above.
    drag(decor, 10, 100, 200, 260);
    AppTestSupport.waitFor(activity::isFinishing);
    assertTrue(activity.isFinishing());
  }
}
