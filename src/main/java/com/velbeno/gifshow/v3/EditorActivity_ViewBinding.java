/*
 * Wires EditorActivity's views. The constructor finds each required view under the given root,
 * stores it in the activity's fields, and gives each of the three tab views a debouncing click
 * listener that calls onTabClicked. unbind clears those fields and listeners and can succeed only
 * once.
 */
package com.velbeno.gifshow.v3;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.KwaiActionBar;

public class EditorActivity_ViewBinding implements Unbinder {
    private EditorActivity target;
    private View atlasTabView;
    private View longPictureTabView;
    private View videoTabView;

    /**
     * Utils.findRequiredView throws when a view id is missing, so a layout lacking any of these
     * ids fails here.
     */
    public EditorActivity_ViewBinding(final EditorActivity editorActivity, View view) {
        this.target = editorActivity;
        editorActivity.mActionView = Utils.findRequiredViewAsType(view, 2131493045, "field 'mActionView'", KwaiActionBar.class);
        editorActivity.mTabContainer = Utils.findRequiredView(view, 2131494683, "field 'mTabContainer'");
        editorActivity.mTitleView = Utils.findRequiredViewAsType(view, 2131494554, "field 'mTitleView'", TextView.class);
        editorActivity.mLeftBtnContainer = Utils.findRequiredView(view, 2131495062, "field 'mLeftBtnContainer'");
        this.atlasTabView = Utils.findRequiredView(view, 2131495064, "method 'onTabClicked'");
        this.atlasTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // castParam casts the clicked view to TextView for onTabClicked and throws if the
                // view is not one.
                editorActivity.onTabClicked((TextView) Utils.castParam(view, "doClick", 0, "onTabClicked", 0));
            }
        });
        this.videoTabView = Utils.findRequiredView(view, 2131495063, "method 'onTabClicked'");
        this.videoTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                editorActivity.onTabClicked((TextView) Utils.castParam(view, "doClick", 0, "onTabClicked", 0));
            }
        });
        this.longPictureTabView = Utils.findRequiredView(view, 2131495065, "method 'onTabClicked'");
        this.longPictureTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                editorActivity.onTabClicked((TextView) Utils.castParam(view, "doClick", 0, "onTabClicked", 0));
            }
        });
        // The array order is atlas, video, long picture, matching the mViewId and mIndex values of
        // PreviewTabInfo.
        editorActivity.mTabViews = Utils.arrayOf(Utils.findRequiredViewAsType(view, 2131495064, "field 'mTabViews'", TextView.class), Utils.findRequiredViewAsType(view, 2131495063, "field 'mTabViews'", TextView.class), Utils.findRequiredViewAsType(view, 2131495065, "field 'mTabViews'", TextView.class));
    }

    @Override
    public void unbind() {
        EditorActivity editorActivity = this.target;
        // A second unbind throws, since the first one clears target.
        if (editorActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        editorActivity.mActionView = null;
        editorActivity.mTabContainer = null;
        editorActivity.mTitleView = null;
        editorActivity.mLeftBtnContainer = null;
        editorActivity.mTabViews = null;
        // The listeners are removed so the views no longer call back into the activity.
        this.atlasTabView.setOnClickListener(null);
        this.atlasTabView = null;
        this.videoTabView.setOnClickListener(null);
        this.videoTabView = null;
        this.longPictureTabView.setOnClickListener(null);
        this.longPictureTabView = null;
    }
}
