package com.velbeno.gifshow.fragment;

import android.widget.AbsListView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.utils.NetworkUtil;

/**
 * Asks the loader for the next page once the list is scrolled to its last item, or shows a toast
 * when no network is available.
 */
final class ScrollLoadListener
  implements AbsListView.OnScrollListener
{
  final PageFragment fragment;

  ScrollLoadListener(PageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    PageFragment pageFragment = this.fragment;
    // The bottom is reached when the first visible index plus the visible count equals the total,
    // for example 10 + 5 == 15. The count check keeps an empty list, where 0 + 0 == 0, from
    // requesting more. This can fire on every scroll event at the bottom.
    if ((firstVisibleItem + visibleItemCount == totalItemCount) && (pageFragment.adapter.getCount() > 0))
    {
      if (NetworkUtil.isAvailable(this.fragment.getActivity()))
        this.fragment.dataLoader.loadMore();
      else
        ToastUtil.alert(R.string.ma, new Object[0]);
    }
  }
}
