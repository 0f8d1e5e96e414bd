/*
 * Wires two views in the inflated tips layout to FollowTipsHelper's click handlers. For each id,
 * bind looks up a required view in the source and attaches a debouncing listener that calls the
 * matching handler on the target.
 */
package com.velbeno.gifshow.homepage.helper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;

public class FollowTipsHelper$$ViewBinder<T extends FollowTipsHelper> implements ButterKnife.ViewBinder<T> {
    /**
     * The description string passed to findRequiredView is the text ButterKnife reports when the
     * view is absent from the source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.kt, "method 'onContactFriendsClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onContactFriendsClick();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.ku, "method 'onRecommendFriendsClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onRecommendFriendsClick();
                    }
                }
        );
    }

    /**
     * Nothing needs releasing because bind stores no views on the target; the listeners stay
     * attached to the views themselves.
     */
    @Override
    public void unbind(T target) {}
}
