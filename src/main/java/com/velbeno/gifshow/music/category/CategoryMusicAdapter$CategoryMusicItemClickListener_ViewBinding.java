/*
 * Hooks the item view of a CategoryMusicItemClickListener so clicks reach its OnItemClick, and
 * unhooks it on unbind.
 */
package com.velbeno.gifshow.music.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CategoryMusicAdapter$CategoryMusicItemClickListener_ViewBinding
  implements Unbinder
{
  private CategoryMusicAdapter.CategoryMusicItemClickListener target;
  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View itemView;

  public CategoryMusicAdapter$CategoryMusicItemClickListener_ViewBinding(final CategoryMusicAdapter.CategoryMusicItemClickListener target, View source)
  {
    this.target = target;
    View view = Utils.findRequiredView(source, 2131494714, "method 'OnItemClick'");
    this.itemView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // OnItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View v)
      {
        target.OnItemClick(v);
      }
    });
  }

  @Override
  public void unbind()
  {
    if (this.target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    this.itemView.setOnClickListener(null);
    this.itemView = null;
  }
}
