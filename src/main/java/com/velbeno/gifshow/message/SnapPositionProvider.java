package com.velbeno.gifshow.message;

/**
 * A layout manager that tells SnappyRecyclerView where to snap.
 */
public interface SnapPositionProvider {
    int findSnapPosition(int velocityX, int velocityY);

    int getSnapPosition();
}
