/*
 * Wires a PlatformPresenter to its inflated item view. The constructor finds the icon, name and
 * root views by id, stores them in the presenter's fields and gives the root a debounced click
 * listener that calls onPlatformClick. unbind reverses all of this and can succeed only once.
 */
package com.velbeno.gifshow.homepage.helper.followtip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowEmptyUserRecommendAdapter$PlatformPresenter_ViewBinding implements Unbinder {
    private FollowEmptyUserRecommendAdapter.PlatformPresenter target;
    /**
     * Kept so that unbind can detach the click listener from the same root view after the
     * presenter's field is cleared.
     */
    private View view2131494714;

    public FollowEmptyUserRecommendAdapter$PlatformPresenter_ViewBinding(final FollowEmptyUserRecommendAdapter.PlatformPresenter platformPresenter, View view) {
        this.target = platformPresenter;
        platformPresenter.mPlatformIconView = Utils.findRequiredViewAsType(view, 2131495104, "field 'mPlatformIconView'", ImageView.class);
        platformPresenter.mPlatformNameView = Utils.findRequiredViewAsType(view, 2131495105, "field 'mPlatformNameView'", TextView.class);
        // The root view fills both the presenter field and this binding's own field.
        // findRequiredView throws when the id is absent, so a layout without it fails here at bind
        // time rather than on a later click.
        View findRequiredView = Utils.findRequiredView(view, 2131494714, "field 'mPlatformRootView' and method 'onPlatformClick'");
        platformPresenter.mPlatformRootView = findRequiredView;
        this.view2131494714 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                platformPresenter.onPlatformClick();
            }
        });
    }

    @Override
    public void unbind() {
        FollowEmptyUserRecommendAdapter.PlatformPresenter platformPresenter = this.target;
        if (platformPresenter == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a second unbind reaches the exception above.
        this.target = null;
        platformPresenter.mPlatformIconView = null;
        platformPresenter.mPlatformNameView = null;
        platformPresenter.mPlatformRootView = null;
        this.view2131494714.setOnClickListener(null);
        this.view2131494714 = null;
    }
}
