package com.velbeno.gifshow.widget.pulltozoom;

/**
 * Told when the header of a PullToZoomStickyListView was pulled down far enough and let go.
 */
public interface OnPullZoomListener {
    void onPullZoom();
}
