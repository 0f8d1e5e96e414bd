/*
 * Adds a click listener for the complete button to ForwardActivity, on top of everything the
 * ShareActivity binder already binds. The click goes to onCompleteBtnClick through a debouncing
 * listener.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import com.kwai.mercury.R;

public class ForwardActivity$$ViewBinder<T extends com.velbeno.gifshow.activity.share.ForwardActivity> extends com.velbeno.gifshow.activity.share.ShareActivity$$ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Binds the inherited ShareActivity views and handlers before this subclass adds its own
    // listener.
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the layout has no such view, so a missing button fails at bind
    // time rather than on click.
    view = finder.findRequiredView(source, R.id.k6, "method 'onCompleteBtnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onCompleteBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only delegates, because this binder stores no fields of its own.
    super.unbind(target);

  }
}
