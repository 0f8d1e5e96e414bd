package com.velbeno.widget.refresh;

/**
 * The view above the content of a RefreshLayout that shows how far a pull has got.
 */
public interface RefreshStatusView {
    /** Back at rest. */
    void reset();

    /** The refresh is running. */
    void refreshing();

    /** Pulled past the threshold: letting go now refreshes. */
    void releaseToRefresh();

    /** Pulled, but short of the threshold. */
    void pullToRefresh();
}
