/*
 * Connects LocalAlbumFragment's annotated fields to views found by id in the given root, failing
 * if a required view is missing or of the wrong type, and routes clicks on the delete, join and
 * right buttons to the fragment's onClick through debouncing listeners. unbind reverses this and
 * can run only once.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;

public class LocalAlbumFragment_ViewBinding implements Unbinder {
    private LocalAlbumFragment target;
    private View view2131494553;
    private View view2131494639;
    private View view2131495328;

    public LocalAlbumFragment_ViewBinding(final LocalAlbumFragment target, View source) {
        this.target = target;
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mPhotoView'", GridView.class);
        target.mBottomAction = Utils.findRequiredViewAsType(source, R.id.bottom_action, "field 'mBottomAction'", LinearLayout.class);
        target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'mLabelTv'", TextView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        // A single lookup supplies both the button field and the view that receives the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDeleteButton' and method 'onClick'");
        target.mDeleteButton = Utils.castView(view, R.id.btn_delete, "field 'mDeleteButton'", Button.class);
        this.view2131494639 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_to_jointphoto, "field 'mJointButton' and method 'onClick'");
        target.mJointButton = Utils.castView(view, R.id.btn_to_jointphoto, "field 'mJointButton'", Button.class);
        this.view2131495328 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The right button is bound only for clicks; it has no field of its own.
        view = Utils.findRequiredView(source, R.id.right_btn, "method 'onClick'");
        this.view2131494553 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LocalAlbumFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPhotoView = null;
            target.mBottomAction = null;
            target.mLabelTv = null;
            target.mEmptyView = null;
            target.mDeleteButton = null;
            target.mJointButton = null;
            // Listeners are removed so the views no longer refer to the fragment after unbinding.
            this.view2131494639.setOnClickListener(null);
            this.view2131494639 = null;
            this.view2131495328.setOnClickListener(null);
            this.view2131495328 = null;
            this.view2131494553.setOnClickListener(null);
            this.view2131494553 = null;
        }
    }
}
