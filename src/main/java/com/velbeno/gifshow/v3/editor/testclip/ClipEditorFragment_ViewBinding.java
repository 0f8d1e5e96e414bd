/*
 * Connects a ClipEditorFragment to its inflated layout. The constructor finds two thumbnail lists
 * and five image buttons in the source view and stores them in the fragment's fields. It also
 * sends each button's clicks to the matching onClick method of the fragment. The five button views
 * are kept here as well, so unbind can take their listeners off again. unbind clears the
 * fragment's fields and those listeners, and it can run only once.
 */
package com.velbeno.gifshow.v3.editor.testclip;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.widget.CustomFadeEdgeRecyclerView;

public class ClipEditorFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a later unbind call is
   * detected.
   */
  private ClipEditorFragment target;

  /**
   * Each of these five fields holds a button view whose click listener has to be removed in
   * unbind.
   */
  private View viewPlay;

  private View viewPause;

  private View viewCut;

  private View viewUndo;

  private View viewDelete;

  public ClipEditorFragment_ViewBinding(final ClipEditorFragment target, View source) {
    this.target = target;

    View view;
    target.mThumbsView = Utils.findRequiredViewAsType(source, R.id.clip_thumb_list, "field 'mThumbsView'", CustomFadeEdgeRecyclerView.class);
    target.mCalibrationView = Utils.findRequiredViewAsType(source, R.id.calibration_view, "field 'mCalibrationView'", CustomFadeEdgeRecyclerView.class);
    // The play button is found once as a plain View, so the same instance both fills mPlayBtn and
    // receives the click listener; the other four buttons follow the same pattern.
    view = Utils.findRequiredView(source, 2131494857, "field 'mPlayBtn' and method 'onClickPlay'");
    target.mPlayBtn = Utils.castView(view, 2131494857, "field 'mPlayBtn'", ImageView.class);
    viewPlay = view;
    // The debouncing listener filters rapid repeat clicks before onClickPlay runs on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'mPauseBtn' and method 'onClickPause'");
    target.mPauseBtn = Utils.castView(view, R.id.btn_pause, "field 'mPauseBtn'", ImageView.class);
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cut, "field 'mCutBtn' and method 'onClickCut'");
    target.mCutBtn = Utils.castView(view, R.id.btn_cut, "field 'mCutBtn'", ImageView.class);
    viewCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCut();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_undo, "field 'mUndoBtn' and method 'onClickUndo'");
    target.mUndoBtn = Utils.castView(view, R.id.btn_undo, "field 'mUndoBtn'", ImageView.class);
    viewUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDeleteBtn' and method 'onClickDelete'");
    target.mDeleteBtn = Utils.castView(view, R.id.btn_delete, "field 'mDeleteBtn'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    ClipEditorFragment target = this.target;
    // target is set to null before any cleanup, so a repeat unbind fails here instead of clearing
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbsView = null;
    target.mCalibrationView = null;
    target.mPlayBtn = null;
    target.mPauseBtn = null;
    target.mCutBtn = null;
    target.mUndoBtn = null;
    target.mDeleteBtn = null;

    // Removing the listeners means the views stop holding the anonymous classes, which capture the
    // fragment.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewCut.setOnClickListener(null);
    viewCut = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
