package com.velbeno.gifshow.fragment;

/**
 * Starts a loader refresh when the list is pulled down, but only when the fragment's
 * shouldAutoLoad returns true; otherwise the pull loads nothing.
 */
final class PullRefreshListener
  implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
{
  final PageFragment fragment;

  PullRefreshListener(PageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView)
  {
    if (this.fragment.shouldAutoLoad())
      this.fragment.dataLoader.refresh();
  }
}
