/*
 * ButterKnife binder that wires MoreEditorsView to its inflated layout. The constructor looks up
 * each required view and stores it in the target's fields. The four clickable views get a
 * debouncing listener that forwards to the matching onClick method. Those four views are also kept
 * here, so unbind can detach their listeners. unbind may run only once, and afterwards the
 * target's view fields are null.
 */
package com.velbeno.gifshow.v3.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class MoreEditorsView_ViewBinding implements Unbinder {
    private MoreEditorsView target;
    private View cropView;
    private View decorationView;
    private View moreButtonView;
    private View textView;

    public MoreEditorsView_ViewBinding(final MoreEditorsView target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing and puts the description string in its
        // message, so a layout lacking any of these views fails at bind time.
        View view = Utils.findRequiredView(source, R.id.more_editors_more, "field 'mMoreBtn' and method 'onClickMore'");
        target.mMoreBtn = view;
        this.moreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickMore();
            }
        });
        // The filter container gets no click listener, so no reference to it is kept for unbind.
        target.mFilterContainer = Utils.findRequiredView(source, R.id.more_editors_filter, "field 'mFilterContainer'");
        View view2 = Utils.findRequiredView(source, R.id.more_editors_decoration, "field 'mDecorationContainer' and method 'onClickDecoration'");
        target.mDecorationContainer = view2;
        this.decorationView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickDecoration();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.more_editors_text, "field 'mTextContainer' and method 'onClickText'");
        target.mTextContainer = view3;
        this.textView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickText();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.more_editors_crop, "field 'mCropContainer' and method 'onClickCrop'");
        target.mCropContainer = view4;
        this.cropView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickCrop();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of touching the views twice.
        MoreEditorsView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mMoreBtn = null;
        target.mFilterContainer = null;
        target.mDecorationContainer = null;
        target.mTextContainer = null;
        target.mCropContainer = null;
        // Removing each listener drops the anonymous class's hold on the target.
        this.moreButtonView.setOnClickListener(null);
        this.moreButtonView = null;
        this.decorationView.setOnClickListener(null);
        this.decorationView = null;
        this.textView.setOnClickListener(null);
        this.textView = null;
        this.cropView.setOnClickListener(null);
        this.cropView = null;
    }
}
