/*
 * Looks up each required view in the given root by ID and stores it in the matching fragment
 * field, failing if a view is missing. unbind nulls those fields and the stored target.
 */
package com.velbeno.gifshow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.CoverSeekBar;
import com.velbeno.gifshow.widget.ImageEditor;

public class CoverEditorV2Fragment_ViewBinding implements Unbinder {
    private CoverEditorV2Fragment target;

    public CoverEditorV2Fragment_ViewBinding(CoverEditorV2Fragment target, View source) {
        this.target = target;
        target.mThubmList = Utils.findRequiredViewAsType(source, 2131494753, "field 'mThubmList'", RecyclerView.class);
        target.mTextBox = Utils.findRequiredView(source, 2131494613, "field 'mTextBox'");
        target.mTextBubbleListView = Utils.findRequiredViewAsType(source, 2131494614, "field 'mTextBubbleListView'", RecyclerView.class);
        target.mEditor = Utils.findRequiredViewAsType(source, 2131494755, "field 'mEditor'", ImageEditor.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, 2131494754, "field 'mSeekBar'", CoverSeekBar.class);
    }

    @Override
    public void unbind() {
        CoverEditorV2Fragment target = this.target;
        if (target == null) {
            // Unbinding works only once; after the target is cleared, a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mThubmList = null;
            target.mTextBox = null;
            target.mTextBubbleListView = null;
            target.mEditor = null;
            target.mSeekBar = null;
        }
    }
}
