/*
 * Binds the header presenter's item view and its title and count text views from a row view, and
 * clears them again on unbind.
 */
package com.velbeno.gifshow.search.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewSearchRecommendTagAdapter$SearchTagRecommendHeadPresenter_ViewBinding implements Unbinder {
    private NewSearchRecommendTagAdapter.SearchTagRecommendHeadPresenter target;

    public NewSearchRecommendTagAdapter$SearchTagRecommendHeadPresenter_ViewBinding(NewSearchRecommendTagAdapter.SearchTagRecommendHeadPresenter target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing, with the quoted field name in the message.
        target.mItem = Utils.findRequiredView(source, 2131494714, "field 'mItem'");
        target.mHeadTitleTv = Utils.findRequiredViewAsType(source, 2131495281, "field 'mHeadTitleTv'", TextView.class);
        target.mHeadCountTv = Utils.findRequiredViewAsType(source, 2131495282, "field 'mHeadCountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        NewSearchRecommendTagAdapter.SearchTagRecommendHeadPresenter target = this.target;
        // A second unbind throws instead of doing nothing, because target is cleared on the first
        // call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mItem = null;
        target.mHeadTitleTv = null;
        target.mHeadCountTv = null;
    }
}
