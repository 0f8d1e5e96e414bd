/*
 * Assigns SearchRecommendPhotoPresenter's three thumbnail fields from views looked up by id in the
 * given root, and nulls them again on unbind.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class SearchRecommendPhotoPresenter_ViewBinding implements Unbinder {
    private SearchRecommendPhotoPresenter target;

    public SearchRecommendPhotoPresenter_ViewBinding(SearchRecommendPhotoPresenter target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, so a layout without all
        // three ids cannot bind.
        target.mPhoto1View = Utils.findRequiredViewAsType(source, R.id.photo1, "field 'mPhoto1View'", KwaiImageView.class);
        target.mPhoto2View = Utils.findRequiredViewAsType(source, R.id.photo2, "field 'mPhoto2View'", KwaiImageView.class);
        target.mPhoto3View = Utils.findRequiredViewAsType(source, R.id.photo3, "field 'mPhoto3View'", KwaiImageView.class);
    }

    @Override
    public void unbind() {
        SearchRecommendPhotoPresenter target = this.target;
        // Only one unbind is allowed; the first call clears target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoto1View = null;
        target.mPhoto2View = null;
        target.mPhoto3View = null;

    }
}
