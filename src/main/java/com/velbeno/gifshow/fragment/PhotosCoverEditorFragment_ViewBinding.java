/*
 * Binds the fragment's view fields by id from a root view and sends mode-switcher clicks to
 * onModeSwitchClick; unbind clears every binding again.
 */
package com.velbeno.gifshow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.widget.CoverSeekBar;
import com.velbeno.gifshow.widget.adv.AtlasCoverEditor;

public class PhotosCoverEditorFragment_ViewBinding implements Unbinder {
  private PhotosCoverEditorFragment target;

  private View modeSwitcherView;

  public PhotosCoverEditorFragment_ViewBinding(final PhotosCoverEditorFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given field description if the id is missing or has the
    // wrong type.
    target.mThumbList = Utils.findRequiredViewAsType(source, R.id.recycler_view,"field 'mThumbList'", RecyclerView.class);
    target.mTextBox = Utils.findRequiredView(source, R.id.text_box_container,"field 'mTextBox'");
    target.mTextBubbleListView = Utils.findRequiredViewAsType(source, R.id.text_bubble_list_view,"field 'mTextBubbleListView'", RecyclerView.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.advanced_editor,"field 'mEditor'", AtlasCoverEditor.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_seek_bar,"field 'mSeekBar'", CoverSeekBar.class);
    view = Utils.findRequiredView(source, R.id.mode_switcher,"field 'mModeSwitcher' and method 'onModeSwitchClick'");
    target.mModeSwitcher = Utils.castView(view, R.id.mode_switcher,"field 'mModeSwitcher'", ImageView.class);
    modeSwitcherView = view;
    // DebouncingOnClickListener ignores a second click that arrives while the first is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onModeSwitchClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhotosCoverEditorFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbList = null;
    target.mTextBox = null;
    target.mTextBubbleListView = null;
    target.mEditor = null;
    target.mSeekBar = null;
    target.mModeSwitcher = null;

    // Removes the click listener so the view no longer holds a reference that calls back into the
    // fragment.
    modeSwitcherView.setOnClickListener(null);
    modeSwitcherView = null;
  }
}
