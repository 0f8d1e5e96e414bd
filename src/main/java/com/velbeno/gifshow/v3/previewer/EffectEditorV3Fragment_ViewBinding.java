/*
 * Binds EffectEditorV3Fragment's views by id into its fields: two recycler views, the timeline,
 * two radio buttons, a tab indicator and four containers. Each of the two buttons gets a click
 * listener that calls onFilterEffectClicked or onTimelineEffectClicked on the fragment. Any
 * missing view, or one of the wrong type, makes construction fail. unbind sets every field back to
 * null and takes the listeners off the buttons, and a second unbind throws.
 */
package com.velbeno.gifshow.v3.previewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.adv.TimelineCoreView;

public class EffectEditorV3Fragment_ViewBinding implements Unbinder {
  private EffectEditorV3Fragment target;
  /**
   * Kept apart from the fragment's fields so that unbind can still reach the buttons to remove
   * their listeners after those fields are cleared.
   */
  private View viewFilterEffectBtn;
  private View viewTimeEffectBtn;

  public EffectEditorV3Fragment_ViewBinding(final EffectEditorV3Fragment target, View source) {
    this.target = target;

    View view;
    target.mFilterEffectRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_effect_recycler_view, "field 'mFilterEffectRecyclerView'", RecyclerView.class);
    target.mTimeEffectRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_effect_recycler_view, "field 'mTimeEffectRecyclerView'", RecyclerView.class);
    target.mTimelineCoreView = Utils.findRequiredViewAsType(source, R.id.effect_timeline_view, "field 'mTimelineCoreView'", TimelineCoreView.class);
    target.mTabIndicator = Utils.findRequiredView(source, R.id.tab_indicator, "field 'mTabIndicator'");
    // The error text names both the field and the click method, since this one view is used for
    // both.
    view = Utils.findRequiredView(source, R.id.filter_effect_btn, "field 'mFilterEffectBtn' and method 'onFilterEffectClicked'");
    target.mFilterEffectBtn = Utils.castView(view, R.id.filter_effect_btn, "field 'mFilterEffectBtn'", RadioButton.class);
    viewFilterEffectBtn = view;
    // ButterKnife's debouncing listener drops a second click that comes before the first one has
    // been handled, so a double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterEffectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_effect_btn, "field 'mTimeEffectBtn' and method 'onTimelineEffectClicked'");
    target.mTimeEffectBtn = Utils.castView(view, R.id.time_effect_btn, "field 'mTimeEffectBtn'", RadioButton.class);
    viewTimeEffectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimelineEffectClicked();
      }
    });
    target.mUnfoContainer = Utils.findRequiredView(source, R.id.unfo_layout, "field 'mUnfoContainer'");
    target.mTimeEffectContainer = Utils.findRequiredView(source, R.id.time_effects, "field 'mTimeEffectContainer'");
    target.mFilterEffectContainer = Utils.findRequiredView(source, R.id.filter_effects, "field 'mFilterEffectContainer'");
    target.mOpLayout = Utils.findRequiredView(source, R.id.multi_undo_redo, "field 'mOpLayout'");
  }

  @Override
  public void unbind() {
    EffectEditorV3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterEffectRecyclerView = null;
    target.mTimeEffectRecyclerView = null;
    target.mTimelineCoreView = null;
    target.mTabIndicator = null;
    target.mFilterEffectBtn = null;
    target.mTimeEffectBtn = null;
    target.mUnfoContainer = null;
    target.mTimeEffectContainer = null;
    target.mFilterEffectContainer = null;
    target.mOpLayout = null;

    // The listeners are removed so the views no longer call into the released fragment.
    viewFilterEffectBtn.setOnClickListener(null);
    viewFilterEffectBtn = null;
    viewTimeEffectBtn.setOnClickListener(null);
    viewTimeEffectBtn = null;
  }
}
