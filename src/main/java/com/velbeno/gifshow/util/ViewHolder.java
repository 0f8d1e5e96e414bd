/*
 * Caches the child views of one item view by id and stores itself as that view's tag, so it can be
 * found again. getView looks an id up in the SparseArray and falls back to findViewById, caching
 * the result.
 */
package com.velbeno.gifshow.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public final View view;
    public int position = -1;
    public final int flags;

    private ViewHolder(View itemView, byte ignored) {
        this.view = itemView;
        this.flags = -1;

        views = new SparseArray<>();

        this.view.setTag(this);
    }

    public ViewHolder(View itemView) {
        this(itemView, (byte) 0);
    }

    private final SparseArray<View> views;

    @Deprecated
    public static ViewHolder get(View view) {
        // A tag of any other type makes this cast throw ClassCastException.
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T getView(int resId) {
        View v = views.get(resId);

        // A view that is not found is cached as null, so findViewById runs again on the next call
        // for that id.
        if (v == null) {
            v = view.findViewById(resId);
            views.put(resId, v);
        }

        return (T) v;
    }
}
