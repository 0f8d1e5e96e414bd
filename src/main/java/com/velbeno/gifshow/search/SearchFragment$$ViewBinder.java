/*
 * Binds the search screen's views from a source onto a SearchFragment's fields and sends their
 * events to the fragment's handlers. bind looks up each view by id with findRequiredView, casts it
 * with castView and stores it on the target. It then attaches listeners that forward focus
 * changes, text edits, clicks and touches to the target. unbind nulls the stored fields so the
 * target drops its view references. bind must run before the fragment reads any of these fields.
 */
package com.velbeno.gifshow.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.SafeEditText;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        target.mCloseStateHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.x7, "field 'mCloseStateHint'"), R.id.x7, "field 'mCloseStateHint'");
        // One lookup serves the editor field, its focus listener and its text watcher, so the
        // description names all three and a missing view is reported against each binding.
        View view = (View) finder.findRequiredView(source, R.id.kp, "field 'mEditor', method 'onFocusChange', and method 'afterTextChanged'");
        target.mEditor = (SafeEditText) finder.castView(view, R.id.kp, "field 'mEditor'");
        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        // Only afterTextChanged is forwarded and the other two callbacks stay empty, so the
        // fragment hears of each edit once, after the text has changed.
        TextWatcher view2 = new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public final void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(view2);
        view = (View) finder.findRequiredView(source, R.id.gw, "field 'mCancelButton' and method 'onClick'");
        target.mCancelButton = (TextView) finder.castView(view, R.id.gw, "field 'mCancelButton'");
        // DebouncingOnClickListener drops repeat clicks until the next main-thread pass, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSearchTipsText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.q3, "field 'mSearchTipsText'"), R.id.q3, "field 'mSearchTipsText'");
        view = (View) finder.findRequiredView(source, R.id.q1, "field 'mSearchTipsWrapper' and method 'onClick'");
        target.mSearchTipsWrapper = (LinearLayout) finder.castView(view, R.id.q1, "field 'mSearchTipsWrapper'");
        // The cancel, wrapper and clear buttons all call the same target.onClick, which must tell
        // them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.q0, "field 'mSearchTipsPanel' and method 'onTouch'");
        target.mSearchTipsPanel = (RelativeLayout) finder.castView(view, R.id.q0, "field 'mSearchTipsPanel'");
        // The fragment's return value is passed straight back, so onTouch decides whether the
        // panel consumes the touch.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.x6, "field 'mClearButton' and method 'onClick'");
        target.mClearButton = (ImageView) finder.castView(view, R.id.x6, "field 'mClearButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.x5, "field 'mIcon'"), R.id.x5, "field 'mIcon'");
        // mSearchLine is kept as a plain View, so it needs no castView step.
        target.mSearchLine = (View) finder.findRequiredView(source, R.id.py, "field 'mSearchLine'");
        // This view gets only a click handler and no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.ki, "method 'openQRCodeScanActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.openQRCodeScanActivity();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the nine fields bind assigned; the listeners set on the views are not removed
        // here.
        target.mCloseStateHint = null;
        target.mEditor = null;
        target.mCancelButton = null;
        target.mSearchTipsText = null;
        target.mSearchTipsWrapper = null;
        target.mSearchTipsPanel = null;
        target.mClearButton = null;
        target.mIcon = null;
        target.mSearchLine = null;
    }
}
