/*
 * Shows up to three recommended users as a header in the follow feed, keeps their list in step
 * with follow results and dismissals, and saves the trimmed list to the cache. setFollowFragment
 * must be called before setUserRecommendResponse, which drops already-followed users and calls
 * refreshLayouts to add or remove the header and fill the slots. Follow events arrive through
 * EventBus while the view is attached, and dismissals arrive through the slot callbacks set in
 * onFinishInflate. Both paths move the first off-screen user into the freed slot. users is the
 * same list object as response.mUsers, so every change is also what CacheTask writes.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.MoreRecommendUserActivity;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.homepage.HomeFollowFragment;
import com.velbeno.gifshow.http.ApiRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.users.http.RecommendUserDisplayInfoSender;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.widget.recommend.RecommendUserView;
import com.velbeno.gifshow.widget.recommend.RecommendUserViewCallback;
import com.velbeno.utility.async.BaseTask;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendUsersView
  extends LinearLayout
  implements RecommendUserViewCallback
{
  /**
   * Owner of the header manager; refreshLayouts and the event handler dereference it.
   */
  private HomeFollowFragment followFragment;
  @Bind(R.id.kv)
  TextView mLableTextView;
  @Bind(R.id.kx)
  RecommendUserView mRecommendLayout1;
  @Bind(R.id.ky)
  RecommendUserView mRecommendLayout2;
  @Bind(R.id.kz)
  RecommendUserView mRecommendLayout3;
  /**
   * Kept whole so the cache stores the label together with the users list it shares.
   */
  UserRecommendResponse response;
  /**
   * Items 0 to 2 are shown in the three slots; later items form a queue used to refill a freed
   * slot.
   */
  private List<QUser> users;
  
  public RecommendUsersView(Context context)
  {
    super(context);
  }
  
  public RecommendUsersView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public RecommendUsersView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Removes the header when no users remain; otherwise adds it and binds one user per slot,
   * setting slots 2 and 3 to GONE (8) when there are too few users. E.g. two users: slots 1 and 2
   * are bound and visible, slot 3 is hidden. Slot 1's visibility is never changed here.
   */
  private void refreshLayouts()
  {
    if ((this.users == null) || (this.users.isEmpty()))
    {
      this.followFragment.headerManager.removeHeader(this);
      return;
    }
    this.followFragment.headerManager.addHeader(this);
    this.mRecommendLayout1.bindUser(this.users.get(0));
    if (this.users.size() > 1)
    {
      this.mRecommendLayout2.bindUser(this.users.get(1));
      this.mRecommendLayout2.setVisibility(0);
    }
    else
    {
      this.mRecommendLayout2.setVisibility(8);
    }
    if (this.users.size() > 2)
    {
      this.mRecommendLayout3.bindUser(this.users.get(2));
      this.mRecommendLayout3.setVisibility(0);
    }
    else
    {
      this.mRecommendLayout3.setVisibility(8);
    }
  }
  
  @OnClick({2131624379})
  void closeAllRecommend()
  {
    // Clearing the shared list empties response.mUsers too, so the cached copy records that
    // nothing is left to recommend.
    this.users.clear();
    cacheRecommendUsers();
    this.followFragment.headerManager.removeHeader(this);
    new CloseRecommendRequest(ApiEndpoints.userRecommendFollowClose).send();
  }
  
  public void onEventMainThread(FollowResultEvent event)
  {
    // Failed follow requests, and events that arrive before the fragment is set, are ignored.
    if ((event.error == null) && (this.followFragment != null))
    {
      for (int i = 0; i < this.users.size(); i++)
      {
        QUser user = this.users.get(i);
        if (user.getId().equals(event.user.getId()))
        {
          // The status is copied from the event onto the list's own user object.
          user.setFollowStatus(event.user.getFollowStatus());
          if (user.isFollowingOrFollowRequesting())
          {
            this.users.remove(i);
            // With two or fewer users left, no queued user can refill the slot, so the slots are
            // rebound and the extras hidden. A followed user that was not on screen frees no slot,
            // so the slots are likewise just rebound.
            if ((this.users.size() <= 2) || (i > 2))
            {
              refreshLayouts();
              cacheRecommendUsers();
              return;
            }
            // the first user not on screen takes the followed user's slot
            QUser nextUser = this.users.remove(2);
            this.users.add(i, nextUser);
            // The promoted user is now on screen, so its display is reported.
            RecommendUserDisplayInfoSender.sendDisplayInfo(RecommendUserDisplayInfoSender.DisplayPage.FOLLOW, nextUser, App.entityInfo.getId());
            switch (i)
            {
            case 0:
              // replaceUser is used while the fragment is visible to the user, and bindUser
              // otherwise.
              if (this.followFragment.visibleToUser) {
                this.mRecommendLayout1.replaceUser(nextUser);
                break;
              }
              this.mRecommendLayout1.bindUser(nextUser);
              break;
            case 1:
              if (this.followFragment.visibleToUser) {
                this.mRecommendLayout2.replaceUser(nextUser);
                break;
              }
              this.mRecommendLayout2.bindUser(nextUser);
              break;
            case 2:
              if (this.followFragment.visibleToUser) {
                this.mRecommendLayout3.replaceUser(nextUser);
                break;
              }
              this.mRecommendLayout3.bindUser(nextUser);
              break;
            default:
              refreshLayouts();
              break;
            }
            cacheRecommendUsers();
          }
          // Only the first matching id is handled.
          return;
        }
      }
    }
  }
  
  /**
   * Called by a slot when its user is dismissed. The user leaves the list, and the first queued
   * user (index 2 after removal) takes the same list position and replaces the user in the calling
   * slot. E.g. [A, B, C, D] with A dismissed becomes [D, B, C]. With three or fewer users before
   * removal, the slots are rebound instead. The server is then asked to delete the recommendation.
   */
  @Override
  public final void onRecommendUserRemoved(RecommendUserView view, QUser user)
  {
    if (this.users != null)
    {
      for (int i = 0; i < this.users.size(); i++)
      {
        if (this.users.get(i).getId().equals(user.getId()))
        {
          this.users.remove(i);
          if (this.users.size() > 2)
          {
            QUser nextUser = this.users.remove(2);
            this.users.add(i, nextUser);
            RecommendUserDisplayInfoSender.sendDisplayInfo(RecommendUserDisplayInfoSender.DisplayPage.FOLLOW, nextUser, App.entityInfo.getId());
            view.replaceUser(nextUser);
          }
          else
          {
            refreshLayouts();
          }
          cacheRecommendUsers();
          Map params = new HashMap();
          params.put("user_id", user.getId());
          new DeleteRecommendRequest(ApiEndpoints.userRecommendFollowDelete, params).send();
          return;
        }
      }
    }
  }
  
  @OnClick({2131624383})
  void showMoreRecommendUsers(View view)
  {
    // The context is cast to BaseActivity, so this view must live in one; the whole current list
    // is passed, including the users on screen.
    MoreRecommendUserActivity.startMoreRecommend((BaseActivity)getContext(), this.users, MoreRecommendUserActivity.RecommendSource.FOLLOW, view);
  }
  
  public void setFollowFragment(HomeFollowFragment followFragment)
  {
    this.followFragment = followFragment;
  }
  
  /**
   * users becomes the response's own list, so later filtering and removals modify the response as
   * well.
   */
  public void setUserRecommendResponse(UserRecommendResponse response)
  {
    this.users = response.mUsers;
    this.response = response;
    // An empty label leaves the label text from the layout unchanged.
    if (!TextUtils.isEmpty(response.mLabel)) {
      this.mLableTextView.setText(response.mLabel);
    }
    // Walks backwards so that removing an entry does not shift the entries still to be checked.
    for (int i = this.users.size() - 1; i >= 0; i--)
    {
      if (this.users.get(i).isFollowingOrFollowRequesting()) {
        this.users.remove(i);
      }
    }
    refreshLayouts();
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Registration follows window attachment, so follow events are handled only while the view is
    // attached, and the bus drops its reference on detach.
    EventBus.getDefault().register(this);
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Binding fills the slot fields through the ViewBinder; the assignments below need them set.
    ButterKnife.bind(this, this);
    setTag(R.id.bl, Integer.valueOf(18));
    // Each slot reports dismissals back through onRecommendUserRemoved.
    this.mRecommendLayout1.viewCallback = this;
    this.mRecommendLayout2.viewCallback = this;
    this.mRecommendLayout3.viewCallback = this;
    this.mRecommendLayout1.forFollowFragment = true;
    this.mRecommendLayout2.forFollowFragment = true;
    this.mRecommendLayout3.forFollowFragment = true;
  }
  
  /**
   * Runs off the main thread. The task reads response when it runs, so it stores the list as it is
   * at that moment.
   */
  private void cacheRecommendUsers()
  {
    ExecutorHolder.backgroundExecutor.submit(new CacheTask());
  }
  
  private class CloseRecommendRequest
    extends ApiRequest
  {
    CloseRecommendRequest(String url)
    {
      super(url);
    }
  }
  
  private class DeleteRecommendRequest
    extends ApiRequest
  {
    DeleteRecommendRequest(String url, Map params)
    {
      super(url, params);
    }
  }
  
  private final class CacheTask
    extends BaseTask
  {
    private CacheTask() {}
    
    @Override
    protected final void doRun()
    {
      // The key includes App.entityInfo's id, and the entry expires at now plus 86,400,000 ms,
      // i.e. 24 hours.
      CacheManager.getInstance().put("follow_user_recommend_" + App.entityInfo.getId(), RecommendUsersView.this.response, UserRecommendResponse.class, System.currentTimeMillis() + 86400000L);
    }
  }
}
