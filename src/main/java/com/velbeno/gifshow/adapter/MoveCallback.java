/*
 * Reports an item dragged from one position to another, or one that was dismissed.
 */
package com.velbeno.gifshow.adapter;

public interface MoveCallback {
    boolean onMove(int fromPosition, int toPosition);

    void onDismiss(int position);
}
