/*
 * Shows a paged list of users chosen by the mode argument: a user's followers or followings, a
 * photo's likers, or a server-recommended list passed in the arguments. onCreate reads the
 * arguments, and createPageList and createAdapter then build the data source and a sticky-header
 * adapter. Each finished load goes through updateVisibleList, which filters the loaded users by
 * the search keyword, switches between section headers and plain dividers, and shows either the
 * empty tip or the content. Between onCreateView and onDestroyView the fragment is registered on
 * EventBus and copies follow results into matching rows.
 */
package com.velbeno.gifshow.users;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.user.UserListPresenter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.DividerItemDecoration;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.users.list.FollowUsersList;
import com.velbeno.gifshow.users.list.LikersList;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragment extends BaseRecyclerFragment<User> implements UserListPresenter {
  /**
   * Text resource for the empty tip that showEmpty fills in.
   */
  int emptyTextRes = R.string.user_list_empty;
  
  private DividerItemDecoration dividerDecoration;
  
  /**
   * Set to true by onError and cleared by onLoadFinished. While it is true, updateVisibleList does
   * nothing, so the list keeps what it last showed.
   */
  private boolean loading;
  
  String mode;
  
  /**
   * Users from the user_list argument; only the SERVER_RECOMMEND page list reads them.
   */
  ArrayList<User> userList;
  
  /**
   * Search filter; when it is null or empty, every loaded user is shown.
   */
  private String keyword;
  
  private String photoId;
  
  private String userId;
  
  @Override
  public final PagedList createPageList() {
    BasePagedRequest basePagedRequest;
    // mode must already be set by onCreate; a null mode makes the String switch throw
    // NullPointerException. Any mode not listed returns null.
    switch (this.mode) {
      case "FOLLOWER":
        // The second argument picks the relation: 2 for followers and 1 for followings.
        basePagedRequest = new FollowUsersList(this.userId, 2);
        break;
      case "FOLLOWING":
        basePagedRequest = new FollowUsersList(this.userId, 1);
        break;
      case "LIKER":
        basePagedRequest = new LikersList(this.photoId);
        break;
      case "SERVER_RECOMMEND":
        // Serves the user list handed over in the arguments as one final page.
        basePagedRequest = new BasePagedRequest<UsersResponse, User>() {
          @Override
          public final Observable<UsersResponse> requestPage() {
            return Observable.create(new ObservableOnSubscribe<UsersResponse>() {
              @Override
              public final void subscribe(ObservableEmitter<UsersResponse> emitter) {
                UsersResponse response = new UsersResponse();
                response.mCursor = "no_more";
                // userList is read when the observable is subscribed, not when the request is
                // built.
                response.mUsers = UserListFragment.this.userList;
                emitter.onNext(response);
                emitter.onComplete();
              }
            });
          }
          
          @Override
          public final String[] getKeys() {
            return null;
          }
        };
        break;
      default:
        basePagedRequest = null;
        break;
    }
    return basePagedRequest;
  }
  
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The bundle parameter is reused for the arguments, so saved state is not read after
    // super.onCreate.
    bundle = getArguments();
    this.mode = bundle.getString("mode");
    this.userId = bundle.getString("user_id");
    this.photoId = bundle.getString("photo_id");
    // This is null when the caller passed no user_list.
    this.userList = bundle.getParcelableArrayList("user_list");
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // EventBus throws when an already registered subscriber registers again, so the check keeps a
    // recreated view from registering twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  
  /**
   * Maps each mode to a fixed category number; any other mode, including SERVER_RECOMMEND, falls
   * back to the parent's value.
   */
  @Override
  public final int getCategory() {
    int category;
    switch (this.mode) {
      case "FOLLOWER":
        category = 4;
        break;
      case "FOLLOWING":
        category = 3;
        break;
      case "LIKER":
        category = 14;
        break;
      default:
        category = super.getCategory();
        break;
    }
    return category;
  }
  
  @Override
  public final RecyclerPresenterAdapter<User> createAdapter() {
    return new StickyUserListAdapter(this.mode, this.userId);
  }
  
  @Override
  public final PageStatusHelper createStatusHelper() {
    return new LoadingPresenter(this) {
        @Override
        public final void showEmpty() {
          // The loading and failure tips are hidden before the empty tip is shown, so only one tip
          // is visible.
          TipsUtils.hideTips(UserListFragment.this.recyclerView, new TipsType[] { TipsType.LOADING });
          TipsUtils.hideTips(UserListFragment.this.recyclerView, new TipsType[] { TipsType.LOADING_FAILED });
          View view = TipsUtils.showTips(UserListFragment.this.recyclerView, TipsType.EMPTY);
          ((TextView)view.findViewById(2131495431)).setText(UserListFragment.this.emptyTextRes);
          ((ImageView)view.findViewById(2131493571)).setImageResource(R.drawable.user_list_empty_icon);
        }
      };
  }
  
  @Override
  public final void onDestroyView() {
    // Pairs with the registration in onCreateView.
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }
  
  @Override
  public final void onError(boolean firstPage, Throwable throwable) {
    // finishPage starts true and is cleared for any KwaiException code other than 63 or 64. Errors
    // that are not KwaiException never reach the finish call.
    boolean finishPage = true;
    super.onError(firstPage, throwable);
    this.loading = true;
    switch (this.mode) {
      case "FOLLOWER":
        ErrorLogger.log("get_follower", throwable);
        break;
      case "FOLLOWING":
        ErrorLogger.log("get_following", throwable);
        break;
      case "LIKER":
        ErrorLogger.log("getlikers", throwable);
        break;
      default:
        break;
    }
    // For example, a KwaiException with code 64 closes the activity, while code 1 or an
    // IOException is only logged and the page stays open.
    if (throwable instanceof KwaiException) {
      // Only error codes 63 and 64 close the page.
      switch (((KwaiException)throwable).mErrorCode) {
        case 63:
        case 64:
          break;
        default:
          finishPage = false;
          break;
      }
      if (finishPage)
        getActivity().finish(); 
    } 
  }
  
  @Override
  public final void onLoadFinished(boolean firstPage, boolean fromCache) {
    super.onLoadFinished(firstPage, fromCache);
    // The flag must be cleared before updateVisibleList runs, or the newly loaded page would not
    // be shown.
    this.loading = false;
    updateVisibleList();
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.recyclerView.setVerticalScrollBarEnabled(false);
    this.dividerDecoration = new DividerItemDecoration();
    // One decoration holds both divider drawables, and updateVisibleList turns it on and off
    // through showDivider; the sticky header decoration is added after it.
    this.dividerDecoration.horizontalDivider = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.user_list_divider, null);
    this.dividerDecoration.verticalDivider = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.user_list_last_divider, null);
    this.recyclerView.addItemDecoration(this.dividerDecoration);
    // The cast relies on createAdapter returning a StickyUserListAdapter.
    this.recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration((StickyUserListAdapter)this.adapter));
  }
  
  /**
   * Filters again at once from the pages already loaded, without sending a new request.
   */
  public final void setKeyword(String keyword) {
    this.keyword = keyword;
    updateVisibleList();
  }
  
  private void updateVisibleList() {
    if (!this.loading) {
      List<User> models = this.pageList.getModels();
      List<User> list;
      if (TextUtils.isEmpty(this.keyword)) {
        list = models;
      } else {
        list = new ArrayList<User>();
        // The match is a case-sensitive substring test on getName; for example, keyword "ab" keeps
        // "cab" and "abc" but not "AB".
        for (User user : models) {
          if (user.getName().contains(this.keyword))
            list.add(user); 
        } 
      } 
      // Headers are used only when the first filtered user has privacyAllowed set, and the plain
      // divider is then hidden. An empty list always gets dividers and no headers.
      if (!CollectionUtils.isEmpty(list) && list.get(0).privacyAllowed) {
        this.dividerDecoration.showDivider = false;
        ((StickyUserListAdapter)this.adapter).showSectionHeaders = true;
      } else {
        this.dividerDecoration.showDivider = true;
        ((StickyUserListAdapter)this.adapter).showSectionHeaders = false;
      } 
      this.adapter.setList(list);
      this.adapter.notifyDataSetChanged();
      // The status follows the filtered list, so a keyword with no matches shows the empty tip
      // even when users are loaded.
      if (list.isEmpty()) {
        this.statusHelper.showEmpty();
      } else {
        this.statusHelper.showContent();
      } 
    } 
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FollowResultEvent event) {
    // Failed follow results are ignored. Only the first row with the same id is updated before the
    // loop stops and the wrapped adapter is notified.
    if (event.error == null)
      for (User user : this.adapter.items) {
        if (user.getId().equals(event.user.getId())) {
          user.followStatus = event.user.followStatus;
          this.wrappedAdapter.notifyDataSetChanged();
          break;
        } 
      }  
  }

  /**
   * The reason the server gave for listing this user, sent along with a follow from this list.
   */
  @Override
  public final String getRecommendReason(User user) {
    // Returns an empty string rather than null when either extraInfo or its reason is missing.
    return user.extraInfo != null && user.extraInfo.recommendReason != null ? user.extraInfo.recommendReason : "";
  }
}
