/*
 * Binds a platform row's icon, name and root views into a PlatformPresenter. It also sends taps on
 * the root view to onPlatformClick through a debouncing listener. unbind reverses all of this
 * exactly once.
 */
package com.velbeno.gifshow.search.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchRecommendUserAdapter$PlatformPresenter_ViewBinding implements Unbinder {
    private SearchRecommendUserAdapter.PlatformPresenter target;
    private View platformRootView;

    public SearchRecommendUserAdapter$PlatformPresenter_ViewBinding(final SearchRecommendUserAdapter.PlatformPresenter platformPresenter, View view) {
        this.target = platformPresenter;
        platformPresenter.mPlatformIconView = Utils.findRequiredViewAsType(view, 2131495109, "field 'mPlatformIconView'", ImageView.class);
        platformPresenter.mPlatformNameView = Utils.findRequiredViewAsType(view, 2131495110, "field 'mPlatformNameView'", TextView.class);
        // The root view goes into the presenter and into platformRootView. The second reference
        // lets unbind still detach the click listener after the presenter's field has been nulled.
        View findRequiredView = Utils.findRequiredView(view, 2131494714, "field 'mPlatformRootView' and method 'onPlatformClick'");
        platformPresenter.mPlatformRootView = findRequiredView;
        this.platformRootView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                platformPresenter.onPlatformClick();
            }
        });
    }

    @Override
    public void unbind() {
        SearchRecommendUserAdapter.PlatformPresenter platformPresenter = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws instead of
        // touching views again.
        if (platformPresenter == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        platformPresenter.mPlatformIconView = null;
        platformPresenter.mPlatformNameView = null;
        platformPresenter.mPlatformRootView = null;
        // Detaching the listener drops the anonymous listener's reference to the presenter, so the
        // view no longer keeps it alive.
        this.platformRootView.setOnClickListener(null);
        this.platformRootView = null;
    }
}
