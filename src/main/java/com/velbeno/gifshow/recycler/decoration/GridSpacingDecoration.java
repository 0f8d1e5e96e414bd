package com.velbeno.gifshow.recycler.decoration;

/**
 * Even gaps between the cells of a grid of spanCount columns; with includeEdge also around it.
 * The name the photo picker uses for GridSpaceItemDecoration.
 */
public class GridSpacingDecoration extends GridSpaceItemDecoration {
    public GridSpacingDecoration(int spacing, int spanCount) {
        super(spacing, spanCount);
    }
}
