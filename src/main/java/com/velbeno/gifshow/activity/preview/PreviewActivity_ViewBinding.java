/*
 * Connects the preview screen's action bar, tab container, title and left button container to its
 * fields, and wires three tab buttons to a single tab handler. The constructor looks up every view
 * by id and sets a debouncing listener on each tab, which passes the clicked view on as a toggle
 * button. It then collects the same three views into the mTabViews array. unbind nulls all of
 * these and detaches the listeners, and it may be called only once.
 */
package com.velbeno.gifshow.activity.preview;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.KwaiActionBar;

public class PreviewActivity_ViewBinding implements Unbinder {
    private PreviewActivity target;
    private View firstTabButton;
    private View secondTabButton;
    private View thirdTabButton;

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        this.target = target;

        View view;
        target.mActionView = Utils.findRequiredViewAsType(source, 2131493045, "field 'mActionView'", KwaiActionBar.class);
        target.mTabContainer = Utils.findRequiredView(source, 2131494683, "field 'mTabContainer'");
        target.mTitleView = Utils.findRequiredViewAsType(source, 2131494554, "field 'mTitleView'", TextView.class);
        target.mLeftBtnContainer = Utils.findRequiredView(source, 2131495062, "field 'mLeftBtnContainer'");
        view = Utils.findRequiredView(source, 2131495064, "method 'onTabClicked'");
        firstTabButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                // castParam casts the clicked view to a toggle button. It throws, naming the
                // method and parameter, if the view is of another type.
                target.onTabClicked(Utils.<ToggleButton>castParam(p0, "doClick", 0, "onTabClicked", 0));
            }
        });
        // All three tabs share onTabClicked, so the handler must tell them apart by the view
        // passed in.
        view = Utils.findRequiredView(source, 2131495063, "method 'onTabClicked'");
        secondTabButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTabClicked(Utils.<ToggleButton>castParam(p0, "doClick", 0, "onTabClicked", 0));
            }
        });
        view = Utils.findRequiredView(source, 2131495065, "method 'onTabClicked'");
        thirdTabButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTabClicked(Utils.<ToggleButton>castParam(p0, "doClick", 0, "onTabClicked", 0));
            }
        });
        // The array holds the same views as the click fields, in the same order: first, second,
        // third tab.
        target.mTabViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, 2131495064, "field 'mTabViews'", ToggleButton.class),
                Utils.findRequiredViewAsType(source, 2131495063, "field 'mTabViews'", ToggleButton.class),
                Utils.findRequiredViewAsType(source, 2131495065, "field 'mTabViews'", ToggleButton.class));
    }

    @Override
    public void unbind() {
        PreviewActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionView = null;
        target.mTabContainer = null;
        target.mTitleView = null;
        target.mLeftBtnContainer = null;
        target.mTabViews = null;

        // Detaching the listeners drops the references they keep to the target.
        firstTabButton.setOnClickListener(null);
        firstTabButton = null;
        secondTabButton.setOnClickListener(null);
        secondTabButton = null;
        thirdTabButton.setOnClickListener(null);
        thirdTabButton = null;
    }
}
