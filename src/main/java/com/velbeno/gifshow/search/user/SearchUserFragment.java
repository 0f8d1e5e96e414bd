/*
 * Shows user search results for a keyword and logs which results the user actually saw.
 * performSearch stores the keyword and an optional ussid, then loadData, which ignores an empty
 * keyword and a repeat of the last loaded keyword (replaying the stored ads instead).
 * SearchUserPageList reads keyword and ussid straight from this fragment at request time.
 * onLoadFinished takes the ussid from the first page, stamps it on every model and schedules
 * collectExposedUsers, which also runs whenever scrolling stops. logUserShow then reports users
 * that were collected as visible and not yet reported, so each id is logged at most once per
 * fragment.
 */
package com.velbeno.gifshow.search.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.user.SimpleUserPresenter;
import com.velbeno.gifshow.fragment.user.SimpleUserTextPresenter;
import com.velbeno.gifshow.fragment.user.UserListFragment;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.response.SearchUsersResponse;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.search.AdvertisementListener;
import com.velbeno.gifshow.search.SearchKeywordListener;
import com.velbeno.gifshow.GifshowApplication;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SearchUserFragment
  extends UserListFragment
  implements SearchKeywordListener
{
  /**
   * When set, receives the ad list of each first page, and the stored list again when the same
   * keyword is searched twice.
   */
  public AdvertisementListener adListener;
  private List<Advertisement> advertisements;
  /**
   * Ids seen on screen, filled only by collectExposedUsers; loggedUserIds holds ids already
   * reported, and neither private set is cleared in this class, so an id is reported once even
   * across keywords.
   */
  private Set<String> exposedUserIds = new HashSet<>();
  private boolean isFromSuggest;
  public String keyword;
  /**
   * Keyword of the last started load; reset to null on error and on view creation so the same
   * keyword can be loaded again.
   */
  private String lastKeyword;
  private Set<String> loggedUserIds = new HashSet<>();
  /**
   * Package-private so SearchUserPageList can send it; set by performSearch or by the first page
   * of each result.
   */
  String ussid;
  
  @Override
  public final RecyclerPresenterAdapter<User> createAdapter()
  {
    return new RecyclerPresenterAdapter<User>()
    {
      @Override
      protected final View createItemView(ViewGroup parent, int viewType)
      {
        return UiUtils.inflateView(parent, R.layout.user_list_item);
      }
      
      @Override
      protected final RecyclerPresenter<User> createPresenter(int viewType)
      {
        RecyclerPresenter<User> presenter = new RecyclerPresenter<>();
        presenter.add(2131493041, new SimpleUserTextPresenter());
        presenter.add(0, new SimpleUserPresenter());
        return presenter;
      }
    };
  }
  
  @Override
  public final String getPageUrl()
  {
    // With a session id the params become "session_id=" plus the id, e.g. ussid "abc" gives
    // "session_id=abc"; logUserShow sends this as urlPackage.params.
    if (TextUtils.isEmpty(this.ussid)) {
      return super.getPageUrl();
    }
    return "session_id=" + this.ussid;
  }
  
  @Override
  public final String getPageId(User user)
  {
    if (user == null) {
      return super.getPageId(null);
    }
    // For example, a user with id "42" gives "0_42_p211".
    return String.format("0_%s_p211", new Object[] { user.getId() });
  }
  
  // The page's identity in search logs: its url
  private String getUrlIdentity()
  {
    return getUrl();
  }
  
  @Override
  public final int getCategory()
  {
    return 2;
  }
  
  @Override
  public final int getPageSource()
  {
    return 24;
  }
  
  @Override
  public final void loadData()
  {
    if (TextUtils.isEmpty(this.keyword)) {
      return;
    }
    // Same keyword as the last load: no request is made, and the ads kept from the last first page
    // are handed to the listener again, which may be null if no listener was set when that page
    // arrived.
    if (TextUtils.equals(this.keyword, this.lastKeyword))
    {
      if (this.adListener != null) {
        this.adListener.onAdvertisementsLoaded(this.advertisements);
      }
      return;
    }
    // Recorded before loading so a repeated call during the load is skipped; scrolling to the top
    // keeps the new results in view.
    this.lastKeyword = this.keyword;
    this.recyclerView.scrollToPosition(0);
    super.loadData();
  }
  
  @Override
  public final void onError(boolean firstPage, Throwable throwable)
  {
    super.onError(firstPage, throwable);
    // Forgetting the keyword lets the same search be retried after a failure instead of being
    // skipped by loadData.
    this.lastKeyword = null;
  }
  
  @Override
  public final void onLoadFinished(boolean firstPage, boolean fromCache)
  {
    logUserShow();
    if (firstPage)
    {
      // The server's ussid replaces any value passed to performSearch and is used by later page
      // requests, getPageUrl and the log params.
      this.ussid = ((SearchUsersResponse)this.pageList.getPage()).mUssid;
      if (this.adListener != null)
      {
        this.advertisements = ((SearchUsersResponse)this.pageList.getPage()).mAdvertisementList;
        this.adListener.onAdvertisementsLoaded(this.advertisements);
      }
    }
    // Walks all models, including those from earlier pages, so every row carries the current
    // ussid.
    Iterator<User> iterator = this.pageList.getModels().iterator();
    while (iterator.hasNext()) {
      iterator.next().ussid = this.ussid;
    }
    super.onLoadFinished(firstPage, fromCache);
    // Collection is posted so it runs after the new rows are laid out. Users first seen here are
    // logged on the next onLoadFinished or onFragmentVisible, since logUserShow ran above.
    this.recyclerView.post(new Runnable()
    {
      @Override
      public final void run()
      {
        SearchUserFragment.this.collectExposedUsers();
      }
    });
  }
  
  @Override
  public final void onFragmentVisible()
  {
    super.onFragmentVisible();
    // Reports users collected while the fragment was not visible once it becomes visible.
    logUserShow();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Resetting both keywords lets a recreated view search again even when the next keyword equals
    // the previous one.
    this.keyword = null;
    this.lastKeyword = null;
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
      {
        super.onScrollStateChanged(recyclerView, newState);
        // 0: scrolling has stopped
        if (newState == 0) {
          SearchUserFragment.this.collectExposedUsers();
        }
      }
    });
  }
  
  @Override
  public final void performSearch(String keyword, boolean fromSuggest, String ussid)
  {
    // Assigned before loadData because both loadData and the page list read this field; an empty
    // ussid keeps the previous one.
    this.keyword = keyword;
    if (!TextUtils.isEmpty(ussid)) {
      this.ussid = ussid;
    }
    loadData();
    // Set after loadData; only logUserShow reads it, so it applies to the next log event.
    this.isFromSuggest = fromSuggest;
  }
  
  @Override
  public final PagedList createPageList()
  {
    // The page list keeps this fragment to read keyword and ussid on every request.
    return new SearchUserPageList(this);
  }
  
  // Logs every user that has been on screen and was not logged before
  private void logUserShow()
  {
    // Positions are 1-based in adapter order: the third row is logged with position 3.
    List<User> items = this.adapter.items;
    if (CollectionUtils.isEmpty(items)) {
      return;
    }
    ArrayList<ClientContent.SearchResultItemPackage> itemPackages = new ArrayList<>();
    for (int i = 0; i < items.size(); i++)
    {
      User user = items.get(i);
      // A user is reported only after being collected as visible and only the first time.
      if (!this.loggedUserIds.contains(user.getId()) && this.exposedUserIds.contains(user.getId()))
      {
        this.loggedUserIds.add(user.getId());
        ClientContent.SearchResultItemPackage itemPackage = new ClientContent.SearchResultItemPackage();
        itemPackage.position = i + 1;
        itemPackage.id = user.getId();
        itemPackage.type = 1;
        itemPackage.keyword = StringUtils.emptyIfNull(this.lastKeyword);
        itemPackages.add(itemPackage);
      }
    }
    // No event is sent when no new user qualified.
    if (itemPackages.size() != 0)
    {
      LogManager.SearchResultEvent event = new LogManager.SearchResultEvent();
      if (this.isFromSuggest) {
        event.source = 2;
      } else {
        event.source = 1;
      }
      ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
      urlPackage.page = 24;
      urlPackage.params = getPageUrl();
      urlPackage.category = getCategory();
      urlPackage.identity = getUrlIdentity();
      ClientContent.SearchResultItemPackage[] itemArray = new ClientContent.SearchResultItemPackage[itemPackages.size()];
      event.keyword = this.lastKeyword;
      event.resultType = 2;
      event.urlPackage = urlPackage;
      event.items = itemPackages.toArray(itemArray);
      GifshowApplication.getLogManager().logSearchResult(event);
    }
  }
  
  // Remembers the ids of the users currently visible in the list
  private void collectExposedUsers()
  {
    int i = 0;
    int lastPosition;
    int firstPosition;
    if ((this.recyclerView != null) && (this.recyclerView.getLayoutManager() != null) && ((this.recyclerView.getLayoutManager() instanceof LinearLayoutManager)))
    {
      lastPosition = ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
      firstPosition = ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
    else
    {
      // Without a LinearLayoutManager both positions are -1, and the guard below collects nothing.
      firstPosition = -1;
      lastPosition = -1;
    }
    // Requires valid first and last visible positions and a non-empty adapter; otherwise nothing
    // is collected.
    if ((lastPosition >= 0) && (firstPosition >= 0) && (this.adapter != null) && (!CollectionUtils.isEmpty(this.adapter.items)))
    {
      // The last position is clamped to the adapter, e.g. 10 items with last visible 12 gives 9;
      // the loop then adds User items whose index lies in first..last inclusive.
      int last = Math.min(this.adapter.getItemCount() - 1, lastPosition);
      for (; i < this.adapter.getItemCount(); i++)
      {
        Object item = this.adapter.getItem(i);
        if (item instanceof User)
        {
          User user = (User)item;
          if ((i >= firstPosition) && (i <= last)) {
            this.exposedUserIds.add(user.getId());
          }
        }
      }
    }
  }
}
