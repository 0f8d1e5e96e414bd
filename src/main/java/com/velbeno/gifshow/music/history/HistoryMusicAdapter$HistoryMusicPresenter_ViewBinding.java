/*
 * Binds a history row's name, tag and description text views by id. It attaches two debounced
 * click handlers: the delete view calls onDeleteClick and the item view calls onClick. Unbind
 * nulls the text fields, detaches both listeners and drops the view references; it throws
 * IllegalStateException if called again.
 */
package com.velbeno.gifshow.music.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryMusicAdapter$HistoryMusicPresenter_ViewBinding
  implements Unbinder
{
  private HistoryMusicAdapter.HistoryMusicPresenter target;
  /**
   * Both click views are kept so unbind can remove the listeners from the exact views they were
   * set on.
   */
  private View deleteView;
  private View itemView;

  public HistoryMusicAdapter$HistoryMusicPresenter_ViewBinding(final HistoryMusicAdapter.HistoryMusicPresenter target, View source)
  {
    this.target = target;
    target.mNameView = Utils.findRequiredViewAsType(source, 2131495118, "field 'mNameView'", TextView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, 2131495437, "field 'mTagView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, 2131495438, "field 'mDescView'", TextView.class);
    View view = Utils.findRequiredView(source, 2131494861, "method 'onDeleteClick'");
    this.deleteView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap on delete
    // calls onDeleteClick once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View v)
      {
        target.onDeleteClick(v);
      }
    });
    View itemClickView = Utils.findRequiredView(source, 2131494714, "method 'onClick'");
    this.itemView = itemClickView;
    itemClickView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind()
  {
    HistoryMusicAdapter.HistoryMusicPresenter target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mNameView = null;
    target.mTagView = null;
    target.mDescView = null;
    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
    this.itemView.setOnClickListener(null);
    this.itemView = null;
  }
}
