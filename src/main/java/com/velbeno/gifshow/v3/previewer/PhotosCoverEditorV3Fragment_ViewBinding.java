/*
 * Binds PhotosCoverEditorV3Fragment's views by id and hooks up its two click handlers. The
 * complete button calls onCompleteBtnClick with the clicked view, and the mode button calls
 * onModeSwitchClick. Both use DebouncingOnClickListener, which drops rapid repeat clicks. The
 * clickable views are also kept in their own fields, so unbind can detach the listeners after
 * clearing the fragment's fields.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.mercury.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.CoverSeekBar;

public class PhotosCoverEditorV3Fragment_ViewBinding implements Unbinder {
  private PhotosCoverEditorV3Fragment target;

  private View completeView;
  private View modeSwitcherView;

  public PhotosCoverEditorV3Fragment_ViewBinding(final PhotosCoverEditorV3Fragment target, View source) {
    this.target = target;

    View view;
    target.mThumbList = Utils.findRequiredViewAsType(source, R.id.thumb_list, "field 'mThumbList'", RecyclerView.class);
    target.mTextBox = Utils.findRequiredView(source, R.id.text_box, "field 'mTextBox'");
    // A single lookup serves both the field, once castView has checked that the view is an
    // ImageView, and the click listener.
    view = Utils.findRequiredView(source, R.id.complete, "field 'mCompleteView' and method 'onCompleteBtnClick'");
    target.mCompleteView = Utils.castView(view, R.id.complete, "field 'mCompleteView'", ImageView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCompleteBtnClick(v);
      }
    });

    target.mTextBubbleListView = Utils.findRequiredViewAsType(source, R.id.text_bubble_list, "field 'mTextBubbleListView'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", CoverSeekBar.class);
    view = Utils.findRequiredView(source, R.id.mode, "field 'mModeSwitcher' and method 'onModeSwitchClick'");
    target.mModeSwitcher = Utils.castView(view, R.id.mode, "field 'mModeSwitcher'", ImageView.class);
    modeSwitcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
          target.onModeSwitchClick();
      }
    });

    target.mThumbBack = Utils.findRequiredView(source, R.id.thumb_back, "field 'mThumbBack'");
  }

  @Override
  public void unbind() {
    PhotosCoverEditorV3Fragment target = this.target;
    // target marks whether the bindings are live; it is nulled on the first call, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbList = null;
    target.mTextBox = null;
    target.mCompleteView = null;
    target.mTextBubbleListView = null;
    target.mSeekBar = null;
    target.mModeSwitcher = null;
    target.mThumbBack = null;

    // Detaching the listeners stops the views from calling into a fragment whose bindings have
    // been cleared.
    completeView.setOnClickListener(null);
    completeView = null;
    modeSwitcherView.setOnClickListener(null);
    modeSwitcherView = null;
  }
}
