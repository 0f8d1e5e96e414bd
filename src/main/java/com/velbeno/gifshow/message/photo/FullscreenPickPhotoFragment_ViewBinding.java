/*
 * Connects FullscreenPickPhotoFragment's fields to views found in the source layout and fails on a
 * missing or wrongly typed view. Clicks on the select wrapper go to onSelectMedia, and clicks on
 * either bar go to onHideBars. The three clickable views are also kept in their own fields so
 * unbind can detach their listeners after clearing the fragment's fields.
 */
package com.velbeno.gifshow.message.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class FullscreenPickPhotoFragment_ViewBinding implements Unbinder {
  private FullscreenPickPhotoFragment target;

  private View view2131494145;
  private View view2131494956;
  private View view2131494565;

  public FullscreenPickPhotoFragment_ViewBinding(final FullscreenPickPhotoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fullscreen_pick_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, 2131493571, "field 'mIcon'", ImageView.class);
    View view;
    // A view that is both a field and a click target is fetched untyped first and then cast for
    // the field, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.fullscreen_pick_select, "field 'mSelectedWrapper' and method 'onSelectMedia'");
    target.mSelectedWrapper = Utils.castView(view, R.id.fullscreen_pick_select, "field 'mSelectedWrapper'", ViewGroup.class);
    view2131494145 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a rapid double tap toggles the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMedia();
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_pick_bottom_bar, "field 'mBottomBar' and method 'onHideBars'");
    target.mBottomBar = Utils.castView(view, R.id.fullscreen_pick_bottom_bar, "field 'mBottomBar'", ViewGroup.class);
    view2131494956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideBars();
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_pick_top_bar, "field 'mTopBar' and method 'onHideBars'");
    target.mTopBar = Utils.castView(view, R.id.fullscreen_pick_top_bar, "field 'mTopBar'", ViewGroup.class);
    view2131494565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideBars();
      }
    });
    target.mLeftBtn = Utils.findRequiredViewAsType(source, 2131494552, "field 'mLeftBtn'", ImageButton.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, 2131494553, "field 'mRightBtn'", Button.class);
  }

  @Override
  public void unbind() {
    FullscreenPickPhotoFragment target = this.target;
    // unbind may run only once, because clearing target first makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIcon = null;
    target.mSelectedWrapper = null;
    target.mBottomBar = null;
    target.mTopBar = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;

    // Removing the listeners stops the stored views from holding on to the fragment through their
    // click callbacks.
    view2131494145.setOnClickListener(null);
    view2131494145 = null;
    view2131494956.setOnClickListener(null);
    view2131494956 = null;
    view2131494565.setOnClickListener(null);
    view2131494565 = null;
  }
}
