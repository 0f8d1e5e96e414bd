/*
 * Wires the views of a LocalAlbumFragment layout into its fields and click handler, then clears
 * those fields again. bind looks up each id in source through the finder and casts it to its field
 * type. For both buttons and right_btn it attaches a debouncing listener that forwards the click
 * to the same target.onClick, which receives the clicked view as its argument. unbind nulls the
 * six fields; right_btn has no field, so it needs no clearing.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class LocalAlbumFragment$$ViewBinder<T extends LocalAlbumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error that findRequiredView raises when the
        // id is absent from source.
        view = (View) finder.findRequiredView(source, R.id.grid_view, "field 'mPhotoView'");
        target.mPhotoView = (GridView) finder.castView(view, R.id.grid_view, "field 'mPhotoView'");
        view = (View) finder.findRequiredView(source, R.id.bottom_action, "field 'mBottomAction'");
        target.mBottomAction = (LinearLayout) finder.castView(view, R.id.bottom_action, "field 'mBottomAction'");
        view = (View) finder.findRequiredView(source, R.id.label_tv, "field 'mLabelTv'");
        target.mLabelTv = (TextView) finder.castView(view, R.id.label_tv, "field 'mLabelTv'");
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        // mEmptyView is declared as a plain View, so no castView type check is needed.
        target.mEmptyView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'mDeleteButton' and method 'onClick'");
        target.mDeleteButton = (Button) finder.castView(view, R.id.btn_delete, "field 'mDeleteButton'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a fast double tap on delete reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_to_jointphoto, "field 'mJointButton' and method 'onClick'");
        target.mJointButton = (Button) finder.castView(view, R.id.btn_to_jointphoto, "field 'mJointButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // R.id.right_btn has only a click handler and no field; the fragment looks it up itself as
        // selectText.
        view = (View) finder.findRequiredView(source, R.id.right_btn, "method 'onClick'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(final T target) {
        // Only the fragment's references are dropped; the click listeners set in bind stay on the
        // views.
        target.mPhotoView = null;
        target.mBottomAction = null;
        target.mLabelTv = null;
        target.mEmptyView = null;
        target.mDeleteButton = null;
        target.mJointButton = null;
    }
}
