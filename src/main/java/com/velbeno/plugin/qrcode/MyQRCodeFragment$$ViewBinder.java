/*
 * Fills the fragment's action bar field and share-card ScrollView field by looking each id up in
 * the given source through ButterKnife's finder. findRequiredView fails if either view is missing.
 * unbind nulls both fields, which is what the fragment's onDestroyView relies on.
 */
package com.velbeno.plugin.qrcode;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class MyQRCodeFragment$$ViewBinder<T extends MyQRCodeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mKwaiActionBar = finder.castView(finder.findRequiredView(source, R.id.bm, "field 'mKwaiActionBar'"), R.id.bm, "field 'mKwaiActionBar'");
        target.mCardForShareContainer = finder.castView(finder.findRequiredView(source, R.id.z2, "field 'mCardForShareContainer'"), R.id.z2, "field 'mCardForShareContainer'");
    }

    @Override
    public void unbind(T target) {
        target.mKwaiActionBar = null;
        target.mCardForShareContainer = null;
    }
}
