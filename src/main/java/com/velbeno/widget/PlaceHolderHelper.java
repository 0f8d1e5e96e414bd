package com.velbeno.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows placeholder views (loading, empty, error) over an anchor view, in the anchor's parent
 * just above it; viewAdjuster may move each one as it is shown.
 */
public class PlaceHolderHelper {
    public ViewAdjuster viewAdjuster;
    private final View anchor;
    private final List<View> shown = new ArrayList<>();

    public interface ViewAdjuster {
        void adjust(View view);
    }

    public PlaceHolderHelper(View anchor) {
        this.anchor = anchor;
    }

    public final void show(View view) {
        ViewGroup parent = (ViewGroup) anchor.getParent();
        if (view.getParent() == null && parent != null) {
            parent.addView(view, parent.indexOfChild(anchor) + 1, new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            shown.add(view);
        }
        if (viewAdjuster != null) {
            viewAdjuster.adjust(view);
        }
    }

    public final void hide(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        shown.remove(view);
    }

    public final void hideAll() {
        for (View view : new ArrayList<>(shown)) {
            hide(view);
        }
    }
}
