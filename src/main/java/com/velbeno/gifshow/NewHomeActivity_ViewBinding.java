/*
 * Binds NewHomeActivity's bottom-tab views to its fields and routes clicks on the profile, home
 * and feed tabs to the matching activity methods. The constructor looks each view up in the given
 * root, and findRequiredView throws when an id is absent. The three clickable views are kept only
 * so unbind can detach their listeners. unbind clears every field the constructor set and may run
 * once per binding.
 */
package com.velbeno.gifshow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewHomeActivity_ViewBinding implements Unbinder {
    private NewHomeActivity target;
    private View enterMyProfileView;
    private View enterHomeView;
    private View enterFeedView;

    /**
     * The root must contain every tab id. The quoted strings name the field or method and appear
     * in the error when a lookup fails.
     */
    public NewHomeActivity_ViewBinding(final NewHomeActivity newHomeActivity, View view) {
        this.target = newHomeActivity;
        // Plain findRequiredView keeps the View type. The AsType calls also cast to TextView and
        // throw if a different view type sits at that id.
        newHomeActivity.mDraftIconify = Utils.findRequiredView(view, R.id.new_home_tab_profile_draft, "field 'mDraftIconify'");
        newHomeActivity.mHomeBtn = Utils.findRequiredViewAsType(view, R.id.new_home_tab_home_text, "field 'mHomeBtn'", TextView.class);
        newHomeActivity.mProfileBtn = Utils.findRequiredViewAsType(view, R.id.new_home_tab_profile_text, "field 'mProfileBtn'", TextView.class);
        newHomeActivity.mMessageNotify = Utils.findRequiredViewAsType(view, R.id.new_home_tab_profile_notify, "field 'mMessageNotify'", TextView.class);
        newHomeActivity.mFeedBtn = Utils.findRequiredViewAsType(view, R.id.new_home_tab_feed_text, "field 'mFeedBtn'", TextView.class);
        newHomeActivity.mHotIcon = Utils.findRequiredView(view, R.id.new_home_tab_feed_hot, "field 'mHotIcon'");
        newHomeActivity.mFeedNotify = Utils.findRequiredViewAsType(view, R.id.new_home_tab_feed_notify, "field 'mFeedNotify'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.new_home_tab_profile, "method 'enterMyProfile'");
        this.enterMyProfileView = findRequiredView;
        // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
        // double tap calls enterMyProfile once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                newHomeActivity.enterMyProfile();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.new_home_tab_home, "method 'enterHome'");
        this.enterHomeView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                newHomeActivity.enterHome();
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.new_home_tab_feed, "method 'enterFeed'");
        this.enterFeedView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                newHomeActivity.enterFeed();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NewHomeActivity newHomeActivity = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (newHomeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as spent before the fields are released.
        this.target = null;
        newHomeActivity.mDraftIconify = null;
        newHomeActivity.mHomeBtn = null;
        newHomeActivity.mProfileBtn = null;
        newHomeActivity.mMessageNotify = null;
        newHomeActivity.mFeedBtn = null;
        newHomeActivity.mHotIcon = null;
        newHomeActivity.mFeedNotify = null;
        // Listeners are removed before the references are dropped, so the tab views no longer hold
        // anonymous classes that capture the activity.
        this.enterMyProfileView.setOnClickListener(null);
        this.enterMyProfileView = null;
        this.enterHomeView.setOnClickListener(null);
        this.enterHomeView = null;
        this.enterFeedView.setOnClickListener(null);
        this.enterFeedView = null;
    }
}
