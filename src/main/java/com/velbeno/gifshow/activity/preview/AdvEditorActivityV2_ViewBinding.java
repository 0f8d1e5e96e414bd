/*
 * Connects the advanced editor screen's fields to views in its layout, and sends clicks on three
 * buttons to its open methods. The constructor looks up each view by resource id in the given
 * root. It assigns ten fields and attaches a debouncing click listener to three more views. unbind
 * reverses all of this, so it must be called at most once, after construction.
 */
package com.velbeno.gifshow.activity.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;

public class AdvEditorActivityV2_ViewBinding implements Unbinder {
    private AdvEditorActivityV2 target;
    /**
     * These click views are kept only so that unbind can detach their listeners; the target never
     * sees them.
     */
    private View openTextButton;
    private View openStickerButton;
    private View openRangeDeleteButton;

    public AdvEditorActivityV2_ViewBinding(AdvEditorActivityV2 target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent from source, and the typed variant also
        // throws if the view is of another class. The quoted text only names the member in that
        // error.
        target.mTopSectionView = Utils.findRequiredView(source, 2131494606, "field 'mTopSectionView'");
        target.mActionBar = Utils.findRequiredViewAsType(source, 2131493045, "field 'mActionBar'", KwaiActionBar.class);
        target.mPreviewContainer = Utils.findRequiredViewAsType(source, 2131494607, "field 'mPreviewContainer'", ViewGroup.class);
        target.mTimeLineView = Utils.findRequiredViewAsType(source, 2131494621, "field 'mTimeLineView'", AdvEditTimelineCoreView.class);
        target.mTextRecyclerView = Utils.findRequiredViewAsType(source, 2131494614, "field 'mTextRecyclerView'", RecyclerView.class);
        target.mEditTabsContainer = Utils.findRequiredView(source, 2131494608, "field 'mEditTabsContainer'");
        target.mDecorationGallery = Utils.findRequiredViewAsType(source, 2131494616, "field 'mDecorationGallery'", RecyclerView.class);
        target.mRangeSkipUndoView = Utils.findRequiredView(source, 2131494618, "field 'mRangeSkipUndoView'");
        target.mRangeSkipAddView = Utils.findRequiredView(source, 2131494619, "field 'mRangeSkipAddView'");
        target.mEditContentContainer = Utils.findRequiredView(source, 2131494612, "field 'mEditContentContainer'");
        // The local view is reused for each clickable view. Each one is stored in a field before
        // its listener is set, so that unbind can reach it later.
        view = Utils.findRequiredView(source, 2131494609, "method 'openTextLayout'");
        openTextButton = view;
        // The debouncing listener drops a click that arrives before the main thread has re-enabled
        // clicks, so a quick double tap opens the text layout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.openTextLayout(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131494610, "method 'openStickerLayout'");
        openStickerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.openStickerLayout(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131494611, "method 'openRangeDeleteLayout'");
        openRangeDeleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.openRangeDeleteLayout(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AdvEditorActivityV2 target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopSectionView = null;
        target.mActionBar = null;
        target.mPreviewContainer = null;
        target.mTimeLineView = null;
        target.mTextRecyclerView = null;
        target.mEditTabsContainer = null;
        target.mDecorationGallery = null;
        target.mRangeSkipUndoView = null;
        target.mRangeSkipAddView = null;
        target.mEditContentContainer = null;

        // The listeners capture the target, so they are detached as well as dropped, which lets
        // the activity be freed.
        openTextButton.setOnClickListener(null);
        openTextButton = null;
        openStickerButton.setOnClickListener(null);
        openStickerButton = null;
        openRangeDeleteButton.setOnClickListener(null);
        openRangeDeleteButton = null;
    }
}
