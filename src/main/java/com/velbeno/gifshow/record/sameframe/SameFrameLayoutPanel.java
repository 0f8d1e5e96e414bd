/*
 * Fragment panel for choosing how the camera and the source video share the screen.
 * updateLayoutMode loads a group of three LayoutModes. Once the view exists, refreshModeViews
 * writes their names, icons and click handlers into three fixed frames. Clicks go through
 * setLayoutMode, which highlights the chosen frame and tells the listener. currentMode records the
 * loaded group, so asking for the same group again does nothing.
 */
package com.velbeno.gifshow.record.sameframe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;

public class SameFrameLayoutPanel extends BaseRecyclerFragment
{
  /**
   * Stays 0 until a group is loaded, and onViewCreated draws the frames only when it is above 0.
   */
  private int currentMode;
  public SameFrameLayoutPanel.LayoutModeListener listener;
  private LayoutMode[] modes;
  private FrameLayout[] modesFrame;
  @BindView(2131493638)
  View mCloseView;
  @BindView(2131494195)
  FrameLayout mMode1;
  @BindView(2131494196)
  FrameLayout mMode2;
  @BindView(2131494197)
  FrameLayout mMode3;
  @BindView(2131494198)
  TextView mTxt1;
  @BindView(2131494199)
  TextView mTxt2;
  @BindView(2131494200)
  TextView mTxt3;
  /**
   * Compared by identity with each entry of modes to decide which frame is highlighted.
   */
  private LayoutMode selectedMode;
  private TextView[] txts;
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.same_frame_layout_panel, container, false);
    ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Covers the case where updateLayoutMode ran before the view existed, when refreshModeViews
    // returned early.
    if (this.currentMode > 0)
    {
      refreshModeViews();
    }
  }
  
  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
  }
  
  // 2: side-by-side layouts, 1: stacked layouts
  public final void updateLayoutMode(int group, boolean selectFirst)
  {
    // Asking again for the current group skips everything, selectFirst included, so the earlier
    // selection stays.
    if (this.currentMode == group)
    {
      Log.d("SameFrameLayoutPanel", "updateLayoutMode,sameMode:" + group);
      return;
    }
    // A group other than 1 or 2 keeps the previous modes array but is still stored as currentMode.
    if (group == 2) {
      this.modes = new LayoutMode[] { LayoutMode.LEFT, LayoutMode.RIGHT, LayoutMode.IN };
    } else if (group == 1) {
      this.modes = new LayoutMode[] { LayoutMode.UP, LayoutMode.DOWN, LayoutMode.IN };
    }
    // With selectFirst set, the group's first mode is selected. The runnable reads selectedMode
    // when it runs, not when it is posted.
    if ((this.modes != null) && (selectFirst))
    {
      this.selectedMode = this.modes[0];
      AppUtils.runOnMainThread(new Runnable()
      {
        @Override
        public final void run()
        {
          if (SameFrameLayoutPanel.this.listener != null) {
            SameFrameLayoutPanel.this.listener.onLayoutModeChanged(SameFrameLayoutPanel.this.selectedMode);
          }
        }
      });
    }
    this.currentMode = group;
    refreshModeViews();
    Log.d("SameFrameLayoutPanel", "updateLayoutMode,mdoe:" + group);
  }
  
  // Wires the frames for the current group once the view exists, on creation and on each change.
  private void refreshModeViews()
  {
    if ((getView() == null) || (this.modes == null)) {
      return;
    }
    this.txts = new TextView[] { this.mTxt1, this.mTxt2, this.mTxt3 };
    this.modesFrame = new FrameLayout[] { this.mMode1, this.mMode2, this.mMode3 };
    // Both groups have three entries, matching the three bound text views and frames by index.
    for (int i = 0; i < this.modes.length; i++)
    {
      LayoutMode mode = this.modes[i];
      // The large icon is set as the top compound drawable, above the text.
      this.txts[i].setCompoundDrawablesWithIntrinsicBounds(0, mode.iconLargeRes, 0, 0);
      this.txts[i].setText(mode.nameRes);
      this.modesFrame[i].setOnClickListener(new LayoutModeClickListener(this, mode));
    }
    updateSelectedFrames();
    this.mCloseView.setOnClickListener(new CloseClickListener(this));
  }
  
  private void updateSelectedFrames()
  {
    // Before the first refresh modesFrame is null, so the selection is only stored.
    if (this.modesFrame != null)
    {
      for (int i = 0; i < this.modes.length; i++)
      {
        boolean selected = this.selectedMode == this.modes[i];
        this.modesFrame[i].setSelected(selected);
      }
    }
  }
  
  public final void setLayoutMode(LayoutMode mode)
  {
    // Unlike the selectFirst path, the listener is called directly on the caller's thread, even
    // when the same mode is chosen again.
    this.selectedMode = mode;
    updateSelectedFrames();
    if (this.listener != null) {
      this.listener.onLayoutModeChanged(this.selectedMode);
    }
  }
  
  public static abstract interface LayoutModeListener
  {
    public abstract void onLayoutModeChanged(LayoutMode mode);
  }
}
