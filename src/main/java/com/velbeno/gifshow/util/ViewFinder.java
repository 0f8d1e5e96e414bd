package com.velbeno.gifshow.util;

import android.view.View;

/**
 * Another name of ViewHolder: finds a view's children by id once and keeps them.
 */
public class ViewFinder extends ViewHolder {
    public ViewFinder(View view) {
        super(view);
    }

    /**
     * The finder kept in the view's tag, or a new one that goes there.
     */
    public static ViewFinder of(View view) {
        Object tag = view.getTag();
        return tag instanceof ViewFinder ? (ViewFinder) tag : new ViewFinder(view);
    }

    public static ViewFinder from(View view) {
        return of(view);
    }

    public final <T extends View> T find(int id) {
        return getView(id);
    }

    public final <T extends View> T findView(int id) {
        return getView(id);
    }

    public final <T extends View> T findViewById(int id) {
        return getView(id);
    }
}
