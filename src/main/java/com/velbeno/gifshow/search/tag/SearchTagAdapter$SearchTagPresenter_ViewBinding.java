/*
 * Wires a SearchTagPresenter to its row layout. The constructor looks up the tag name and photo
 * count text views and the item root, stores them in the presenter's fields, and routes clicks on
 * the root to onTagItemClick; unbind undoes each of these steps.
 */
package com.velbeno.gifshow.search.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchTagAdapter$SearchTagPresenter_ViewBinding implements Unbinder {
    private SearchTagAdapter.SearchTagPresenter target;
    private View clickTarget;

    public SearchTagAdapter$SearchTagPresenter_ViewBinding(final SearchTagAdapter.SearchTagPresenter target, View source) {
        this.target = target;
        target.mTagTextView = Utils.findRequiredViewAsType(source, 2131495290, "field 'mTagTextView'", TextView.class);
        target.mTagPhotoCountView = Utils.findRequiredViewAsType(source, 2131495287, "field 'mTagPhotoCountView'", TextView.class);
        View view = Utils.findRequiredView(source, 2131494714, "field 'mItem' and method 'onTagItemClick'");
        target.mItem = view;
        this.clickTarget = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on the
        // row reaches onTagItemClick once instead of opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTagItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        SearchTagAdapter.SearchTagPresenter target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTagTextView = null;
        target.mTagPhotoCountView = null;
        target.mItem = null;
        // The listener captures target, so it is detached here; otherwise the view would keep the
        // presenter reachable.
        this.clickTarget.setOnClickListener(null);
        this.clickTarget = null;
    }
}
