/*
 * Connects the fragment's top fading view and sends clicks on the close view to back() through a
 * debouncing listener; unbind clears both.
 */
package com.velbeno.gifshow.detail.fragment;

import com.kwai.mercury.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ListPhotosFragment_ViewBinding implements Unbinder {
  private ListPhotosFragment target;

  private View backView;

  public ListPhotosFragment_ViewBinding(final ListPhotosFragment target, View source) {
    this.target = target;

    View view;
    target.mTopFading = Utils.findRequiredView(source, R.id.top_fading, "field 'mTopFading'");
    view = Utils.findRequiredView(source, R.id.close, "method 'back'");
    // Kept so that unbind can remove the click listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ListPhotosFragment target = this.target;
    // target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopFading = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
