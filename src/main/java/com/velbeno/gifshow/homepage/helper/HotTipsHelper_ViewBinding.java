/*
 * Generated ButterKnife binding that connects recently_view_button in HotTipsHelper's inflated tip
 * view to onRecentlyViewClick. unbind releases the target and the listener.
 */
package com.velbeno.gifshow.homepage.helper;

import com.kwai.mercury.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HotTipsHelper_ViewBinding implements Unbinder {
    private HotTipsHelper target;
    private View recentlyViewButton;

    public HotTipsHelper_ViewBinding(final HotTipsHelper target, View source) {
        this.target = target;
        // findRequiredView throws if the view is missing, naming the method in its message. The
        // debouncing listener drops a second click made in quick succession.
        View fraction = Utils.findRequiredView(source, R.id.recently_view_button, "method 'onRecentlyViewClick'");
        this.recentlyViewButton = fraction;
        fraction.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onRecentlyViewClick();
            }
        });
    }

    /**
     * Unbinding a second time throws. Clearing the listener drops its reference to the target.
     */
    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.recentlyViewButton.setOnClickListener(null);
        this.recentlyViewButton = null;
    }
}
