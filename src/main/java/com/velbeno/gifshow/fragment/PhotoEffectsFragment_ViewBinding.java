/*
 * Connects PhotoEffectsFragment to its inflated layout. The constructor fills the three view
 * fields and routes the two tab clicks to the fragment's tab handlers, and unbind undoes all of it
 * exactly once.
 */
package com.velbeno.gifshow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;

public class PhotoEffectsFragment_ViewBinding implements Unbinder {
  private PhotoEffectsFragment target;

  private View viewFilterEffectTab;

  private View viewTimeEffectTab;

  public PhotoEffectsFragment_ViewBinding(final PhotoEffectsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, so a layout without these
    // views fails here during binding.
    target.mFilterEffectRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_filter_effects_view, "field 'mFilterEffectRecyclerView'", RecyclerView.class);
    target.mTimeEffectRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_time_effects_view, "field 'mTimeEffectRecyclerView'", RecyclerView.class);
    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'mTimeLineView'", AdvEditTimelineCoreView.class);
    view = Utils.findRequiredView(source, R.id.time_effect_tab, "method 'onTimelineEffectClicked'");
    viewTimeEffectTab = view;
    // DebouncingOnClickListener passes on only the first of several rapid clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimelineEffectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_effect_tab, "method 'onFilterEffectClicked'");
    viewFilterEffectTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterEffectClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoEffectsFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterEffectRecyclerView = null;
    target.mTimeEffectRecyclerView = null;
    target.mTimeLineView = null;

    // The click listeners hold the fragment, so they are removed together with the view
    // references.
    viewTimeEffectTab.setOnClickListener(null);
    viewTimeEffectTab = null;
    viewFilterEffectTab.setOnClickListener(null);
    viewFilterEffectTab = null;
  }
}
