package com.velbeno.gifshow.fragment;

import android.widget.AbsListView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.utils.NetworkUtil;

/**
 * Requests the next page when the last row becomes visible. For example, first visible 10 plus 5
 * visible equals 15 total.
 */
final class ScrollLoadListener
  implements AbsListView.OnScrollListener
{
  final PageFragment fragment;

  ScrollLoadListener(PageFragment paramPageFragment)
  {
    this.fragment = paramPageFragment;
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    PageFragment localPageFragment = this.fragment;
    // Skipped while the adapter is empty, which leaves the first load to refresh. Without a
    // network connection only a toast is shown.
    if ((paramInt1 + paramInt2 == paramInt3) && (localPageFragment.adapter.getCount() > 0))
    {
      if (NetworkUtil.isAvailable(this.fragment.getActivity()))
        this.fragment.dataLoader.loadMore();
      else
        ToastUtil.alert(R.string.ma, new Object[0]);
    }
  }
}
