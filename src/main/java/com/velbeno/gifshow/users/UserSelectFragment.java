/*
 * Lists friends in a recycler with dividers, shaped by three boolean arguments that each default
 * to false. CHECKABLE goes to SelectFriendsAdapter. GETALLFOL picks a plain ContactCache over an
 * AtUserContactCache. LATESTUSED goes to the FriendsList page list along with that cache. A pull
 * to refresh on the current page sets the list's forceRefresh flag and reloads it.
 */
package com.velbeno.gifshow.users;

import android.os.Bundle;
import android.view.View;

import com.velbeno.gifshow.account.AtUserContactCache;
import com.velbeno.gifshow.account.ContactCache;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.DividerItemDecoration;
import com.velbeno.gifshow.users.list.FriendsList;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.widget.refresh.RefreshLayout;

public final class UserSelectFragment extends BaseRecyclerFragment<User> {
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
    dividerItemDecoration.horizontalDivider = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), 2131297938, null);
    dividerItemDecoration.verticalDivider = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), 2131296796, null);
    this.recyclerView.addItemDecoration(dividerItemDecoration);
    this.refreshLayout.setOnRefreshListener(new RefreshListener());
  }
  
  @Override
  public final RecyclerPresenterAdapter<User> createAdapter() {
    // When CHECKABLE is absent, false is passed.
    return new SelectFriendsAdapter(getArguments().getBoolean("CHECKABLE", false));
  }
  
  @Override
  public final PagedList<?, User> createPageList() {
    // When GETALLFOL is absent or false, the at-user cache is used; both caches are built on the
    // hosting activity.
    ContactCache contactCache = getArguments().getBoolean("GETALLFOL", false)
        ? new ContactCache(getActivity())
        : new AtUserContactCache(getActivity());
    return new FriendsList(getArguments().getBoolean("LATESTUSED", false), contactCache);
  }
  
  public final class RefreshListener implements RefreshLayout.OnRefreshListener {
    @Override
    public final void onRefresh() {
      // Refreshes only when this fragment is the page currently shown; the cast relies on
      // createPageList returning a FriendsList.
      if (UserSelectFragment.this.isCurrentPage()) {
        ((FriendsList)UserSelectFragment.this.pageList).forceRefresh = true;
        // forceRefresh is set before refresh() is called, so the reload that refresh starts
        // already sees it.
        UserSelectFragment.this.pageList.refresh();
      } 
    }
  }
}
