/*
 * Shows a sign-up page of suggested users to follow. PymkPageList loads each page, and
 * onLoadFinished then adds, at the front of the adapter's extra items, a titled section of friends
 * and a title for the suggested users, and preselects up to ten unfollowed users. The follow-all
 * button collects every row marked as following and sends them in one request, closing the page on
 * success; the skip button closes it without following anyone. StatusReporter, built on the shared
 * prsid provider and show tracker, records page events and the follow list. onViewCreated
 * registers for follow results on EventBus and onDestroyView unregisters.
 */
package com.velbeno.gifshow.login.pymk;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.dialog.ObservableBox;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.identity.BindablePrsidProvider;
import com.velbeno.gifshow.recommend.tracking.ListShowTracker;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.SectionDividerDecoration;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PymkFragment extends BaseRecyclerFragment<RecommendUser> {

  /**
   * Read from the arguments in onCreate; PymkPageList uses it to choose the login platform whose
   * friends are fetched. Stays null when the fragment has no arguments.
   */
  StartupResponse.FriendSource friendSource;
  private int loadFinishedCount;
  View changeButton;
  View followAllButton;
  /**
   * Attached to this fragment and the recycler view in onViewCreated, and shared with
   * statusReporter.
   */
  private final ListShowTracker showTracker = new ListShowTracker();
  /**
   * Receives each page's prsid through PrsidConsumer; the same instance feeds statusReporter.
   */
  final BindablePrsidProvider prsidProvider = new BindablePrsidProvider();
  /** Logs the page's actions (the sign-up flow's skip). */
  final com.velbeno.gifshow.log.BaseLogger actionLogger = new com.velbeno.gifshow.log.BaseLogger();
  /**
   * Built from the two fields above, which must already be set; field initializers run in
   * declaration order, so they have to stay above this line.
   */
  final StatusReporter statusReporter = new StatusReporter(13, this.prsidProvider, this.showTracker);

  @Override
  public final PagedList<?, RecommendUser> createPageList() {
    return new PymkPageList(this);
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    if (getArguments() != null) {
      this.friendSource = (StartupResponse.FriendSource) getArguments().getSerializable("friend_source");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View root = super.onCreateView(layoutInflater, viewGroup, bundle);
    this.changeButton = root.findViewById(R.id.btn_change_nearby_users);
    this.followAllButton = root.findViewById(R.id.btn_follow_all);
    this.changeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Jumps to the top, then reloads the list and reports the "replace" page event.
        PymkFragment.this.recyclerView.scrollToPosition(0);
        PymkFragment.this.loadData();
        PymkFragment.this.statusReporter.reportPageEvent("replace");
      }
    });
    this.followAllButton.setVisibility(View.VISIBLE);
    this.followAllButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        PymkFragment pymkFragment = PymkFragment.this;
        // Maps each followed user's position among user rows to that user's id; LinkedHashMap
        // keeps insertion order, so ids are sent in list order. Example: rows [title, friend A
        // following, title, B not following, C following] give {0: A, 2: C}.
        LinkedHashMap<Integer, String> followedIds = new LinkedHashMap<>();
        PymkAdapter pymkAdapter = (PymkAdapter) pymkFragment.adapter;
        int itemCount = pymkAdapter.getItemCount();
        // With no rows at all the button does nothing.
        if (itemCount > 0) {
          // Position among the user items only; section titles are skipped.
          int userIndex = 0;
          for (int i2 = 0; i2 < itemCount; i2++) {
            Object item = pymkAdapter.getItem(i2);
            // Friend rows hold User, suggested rows RecommendUser; other items, such as the
            // section title strings, do not advance userIndex.
            if (item instanceof User) {
              User user = (User) item;
              if (user.isFollowing()) {
                followedIds.put(userIndex, user.getId());
              }
              userIndex++;
            } else if (item instanceof RecommendUser) {
              RecommendUser recommendUser = (RecommendUser) item;
              if (recommendUser.mUser.isFollowing()) {
                followedIds.put(userIndex, recommendUser.mUser.getId());
              }
              userIndex++;
            }
          }
          // Nobody selected: no request is sent, the page closes at once and an empty follow list
          // is still reported.
          if (followedIds.isEmpty()) {
            pymkFragment.exitPage();
            pymkFragment.statusReporter.reportFollowList(followedIds);
          } else {
            List<String> ids = new ArrayList<>();
            for (Integer position : followedIds.keySet()) {
              ids.add(followedIds.get(position));
            }
            String[] idArray = ids.size() > 0 ? ids.toArray(new String[ids.size()]) : new String[0];
            // The host activity must be a GifshowActivity; it supplies the page source and page
            // name sent with the request.
            GifshowActivity gifshowActivity = (GifshowActivity) pymkFragment.getActivity();
            // The request runs behind a cancel dialog; on success FollowAllConsumer closes the
            // page, errors go to ErrorToastConsumer and the page stays open.
            ObservableBox.withCancelDialog(GifshowApplication.getApiService()
                    .followAllUsers(idArray, new String[0], 1, null, String.valueOf(gifshowActivity.getPageSource()), gifshowActivity.getPageName(), null, null, null))
                    .map(new ModelDataMapper())
                    .subscribe(new FollowAllConsumer(pymkFragment), new ErrorToastConsumer());
            // Reported right after subscribing, without waiting for the request's result.
            pymkFragment.statusReporter.reportFollowList(followedIds);
          }
        }
      }
    });
    // Reports "skip" before closing the page, without following anyone.
    root.findViewById(R.id.btn_followed).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        PymkFragment.this.statusReporter.reportPageEvent("skip");
        PymkFragment.this.exitPage();
      }
    });
    return root;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_pymk;
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // Registered here and unregistered in onDestroyView, so follow results are handled only while
    // the view exists.
    EventBus.getDefault().register(this);
    SectionDividerDecoration decoration = new SectionDividerDecoration(true, false);
    // Provider key 1: no divider when the next inner item is a RecommendUser, otherwise the
    // cluster line.
    decoration.setDividerProvider(1, new SectionDividerDecoration.DividerProvider() {

      private final Drawable divider = ResourcesCompat.getDrawable(PymkFragment.this.getResources(), R.drawable.new_divider_cluster_line, null);

      @Override
      public final Drawable getDivider(RecyclerView recyclerView, int i) {
        HeaderFooterAdapter wrapperAdapter = (HeaderFooterAdapter) recyclerView.getAdapter();
        RecyclerPresenterAdapter recyclerPresenterAdapter = (RecyclerPresenterAdapter) wrapperAdapter.wrappedAdapter;
        // Converts the wrapper position into the inner adapter's index of the following item: with
        // 2 headers, i = 3 gives next = 2. Past the end of the inner list, the divider is drawn.
        int next = i + 1 - wrapperAdapter.headerViews.size();
        // No divider when the next item is another recommended user.
        return next < recyclerPresenterAdapter.getItemCount() && recyclerPresenterAdapter.getItem(next) instanceof RecommendUser ? null : this.divider;
      }
    });
    // Provider key 2 always gets the cluster line.
    decoration.setDividerProvider(2, new SectionDividerDecoration.DividerProvider() {

      private final Drawable divider = ResourcesCompat.getDrawable(PymkFragment.this.getResources(), R.drawable.new_divider_cluster_line, null);

      @Override
      public final Drawable getDivider(RecyclerView recyclerView, int i) {
        return this.divider;
      }
    });
    // Provider key 3 never gets a divider.
    decoration.setDividerProvider(3, new SectionDividerDecoration.DividerProvider() {
      @Override
      public final Drawable getDivider(RecyclerView recyclerView, int i) {
        return null;
      }
    });
    this.recyclerView.addItemDecoration(decoration);
    // Both attachments run after super.onViewCreated, once recyclerView exists.
    this.showTracker.attachFragment(this);
    this.showTracker.attachRecyclerView(this.recyclerView);
  }

  @Override
  public final void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(FollowResultEvent followResultEvent) {
    // Failed follows are ignored here. On success, the first suggested user with the same id takes
    // the new followStatus and the whole list is redrawn; friends in the extra items are not
    // searched.
    if (followResultEvent.error == null) {
      Iterator<RecommendUser> it = this.adapter.items.iterator();
      while (it.hasNext()) {
        RecommendUser recommendUser = it.next();
        if (recommendUser.mUser.getId().equals(followResultEvent.user.getId())) {
          recommendUser.mUser.followStatus = followResultEvent.user.followStatus;
          this.adapter.notifyDataSetChanged();
          return;
        }
      }
    }
  }

  @Override
  public final RecyclerPresenterAdapter<RecommendUser> createAdapter() {
    // The adapter shares statusReporter with its cells.
    return new PymkAdapter(this.statusReporter);
  }

  @Override
  public final void onLoadFinished(boolean firstPage, boolean fromCache) {
    super.onLoadFinished(firstPage, fromCache);
    RecommendUserResponse recommendUserResponse = (RecommendUserResponse) this.pageList.getPage();
    PymkAdapter pymkAdapter = (PymkAdapter) this.adapter;
    List<User> friends = new ArrayList<>();
    // Up to 10 users are preselected for "follow all".
    int i = 0;
    // Friends already followed are dropped from the section; of the others, the first ten get
    // followStatus 1 and the rest 2.
    if (recommendUserResponse != null && !CollectionUtils.isEmpty(recommendUserResponse.mFriends)) {
      friends.addAll(recommendUserResponse.mFriends);
      if (!CollectionUtils.isEmpty(friends)) {
        Iterator<User> it = friends.iterator();
        while (it.hasNext()) {
          User user = it.next();
          if (user.isFollowing()) {
            it.remove();
            continue;
          }
          if (i < 10) {
            i++;
            user.followStatus = 1;
            continue;
          }
          user.followStatus = 2;
        }
      }
    }
    List<RecommendUser> list = pymkAdapter.items;
    // Any remaining preselection quota goes to the first suggested users. Example: 4 unfollowed
    // friends leave i = 4, so the first 6 suggestions get status 1 and the later ones keep theirs.
    if (i < 10 && !CollectionUtils.isEmpty(list)) {
      for (RecommendUser recommendUser : list) {
        if (i < 10) {
          i++;
          recommendUser.mUser.followStatus = 1;
          continue;
        }
        break;
      }
    }
    boolean hasUsers = !list.isEmpty();
    boolean hasFriends = !friends.isEmpty();
    // Friends go to the front of the extra items and their title to index 0: with 3 friends, the
    // title is at 0 and the friends at 1 to 3, announced as 4 inserted rows.
    if (hasFriends) {
      pymkAdapter.extraItems.addAll(0, friends);
      pymkAdapter.extraItems.add(0, StringUtils.format(GifshowApplication.getInstance(), R.string.pymk_friends_section_title, Integer.valueOf(friends.size())));
      pymkAdapter.notifyItemRangeInserted(0, friends.size() + 1);
    }
    if (hasUsers) {
      // The suggested-users title goes right after the friends block: index 4 in the example
      // above, or 0 when there are no friends.
      int titlePosition = hasFriends ? friends.size() + 1 : 0;
      pymkAdapter.extraItems.add(titlePosition, GifshowApplication.getInstance().getResources().getString(R.string.pymk_users_section_title));
      pymkAdapter.notifyItemRangeInserted(titlePosition, 1);
    }
    this.loadFinishedCount++;
  }

  @Override
  public final boolean isRefreshEnabled() {
    // Refresh stays off; reloading happens through the change button.
    return false;
  }

  /**
   * Finishes the host activity, then refreshes the current user's profile. Used by the skip
   * button, by an empty follow-all and by a successful follow-all.
   */
  final void exitPage() {
    getActivity().finish();
    CurrentUser.fetchUserProfile();
  }
}
