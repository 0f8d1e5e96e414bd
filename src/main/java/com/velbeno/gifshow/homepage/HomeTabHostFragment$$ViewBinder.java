/*
 * Fills seven view fields of a HomeTabHostFragment from a view hierarchy, using ButterKnife's
 * Finder, and clears them again on unbind. bind must run before the fragment reads those fields.
 * After unbind they are null until the next bind.
 */
package com.velbeno.gifshow.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.capricorn.CameraMenu;
import com.kwai.mercury.R;
import com.velbeno.gifshow.homepage.wiget.HomeMenuLayout;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.widget.SlidingPaneLayout;

public class HomeTabHostFragment$$ViewBinder<T extends HomeTabHostFragment> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, final Object source) {
        // findRequiredView fails with the quoted field name when the id is missing from source.
        // castView then checks that the found view has the field's type before it is assigned.
        target.mActionBar = (KwaiActionBar) finder.castView((View)finder.findRequiredView(source, R.id.bm, "field 'mActionBar'"), R.id.bm, "field 'mActionBar'");
        target.mMenuLayout = (HomeMenuLayout) finder.castView((View)finder.findRequiredView(source, R.id.nn, "field 'mMenuLayout'"), R.id.nn, "field 'mMenuLayout'");
        target.mSlidingPaneLayout = (SlidingPaneLayout) finder.castView((View)finder.findRequiredView(source, R.id.nm, "field 'mSlidingPaneLayout'"), R.id.nm, "field 'mSlidingPaneLayout'");
        // The shadow is kept as a plain View, so it is looked up without a castView step. The mask
        // view at R.id.nr is handled the same way.
        target.mSlidingShadow = (View)finder.findRequiredView(source, R.id.nq, "field 'mSlidingShadow'");
        target.mBubbleTextView = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.np, "field 'mBubbleTextView'"), R.id.np, "field 'mBubbleTextView'");
        target.mMaskView = (View)finder.findRequiredView(source, R.id.nr, "field 'mMaskView'");
        target.mCameraMenu = (CameraMenu) finder.castView((View)finder.findRequiredView(source, R.id.ns, "field 'mCameraMenu'"), R.id.ns, "field 'mCameraMenu'");
    }

    @Override
    public void unbind(final T target) {
        // All seven fields are set to null, which releases the views held by the fragment between
        // bind calls.
        target.mActionBar = null;
        target.mMenuLayout = null;
        target.mSlidingPaneLayout = null;
        target.mSlidingShadow = null;
        target.mBubbleTextView = null;
        target.mMaskView = null;
        target.mCameraMenu = null;
    }
}
