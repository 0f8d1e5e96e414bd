package com.velbeno.gifshow.recycler.gesture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item touch listener for a {@link RecyclerView}
 * that only triggers
 * when the event is a tap on a child
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

  private GestureDetector gestureDetector;

  public RecyclerItemClickListener(Context context, final RecyclerView recyclerView) {
    // The detector keeps a reference to recyclerView, so this listener only ever resolves taps
    // against the view it was built with.
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public final boolean onSingleTapUp(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // A tap on empty space finds no child. Returning false leaves the event unconsumed, and
        // onItemClick is not called.
        if (child != null) {
          onItemClick(recyclerView.getChildLayoutPosition(child));
          return true;
        }
        return false;
      }
    });
  }

  /**
   * called when a recyclerView item was tapped
   * @param position layout position of the tapped child
   */
  public abstract void onItemClick(int position);

  @Override
  public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    return gestureDetector.onTouchEvent(motionEvent);
  }

  @Override
  public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

  }

  @Override
  public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }
}
