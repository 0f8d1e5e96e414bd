/*
 * Builds a user list from presenters. The constructor decides once whether this is the signed-in
 * account's own follower list. Only in that case are rows inflated from the slide layout and given
 * an extra presenter, whose revealed buttons call the API service to block the row's user or to
 * send a follow request for them. The adapter is also the slide listener for every row. It
 * remembers the row that last started sliding, so that an older open row is shut when another
 * opens and so that closeSlide can shut it after an action.
 */
package com.velbeno.gifshow.users;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.fragment.user.SimpleUserPresenter;
import com.velbeno.gifshow.fragment.user.SimpleUserTextPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.HorizontalSlideView;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.EdgeSlopUtils;

import io.reactivex.functions.Consumer;

public class UserListAdapter extends RecyclerPresenterAdapter<User> implements HorizontalSlideView.OnSlideListener {
  /**
   * Set only in the constructor, and true only when the list is the follower list of the account
   * in GifshowApplication.entityInfo.
   */
  private boolean isSelfFollowerList;
  
  /**
   * Row that most recently started sliding; it stays null until the first slide.
   */
  private HorizontalSlideView slideView;
  
  public UserListAdapter(String mode, String userId) {
    boolean selfFollowerList;
    // All four checks must pass: mode FOLLOWER, a non-empty list owner id, a non-empty signed-in
    // id, and the two ids equal. For example, mode FOLLOWING, or FOLLOWER with another user's id,
    // leaves the flag false.
    if ("FOLLOWER".equals(mode) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(GifshowApplication.entityInfo.getId()) && GifshowApplication.entityInfo.getId().equals(userId)) {
      selfFollowerList = true;
    } else {
      selfFollowerList = false;
    } 
    this.isSelfFollowerList = selfFollowerList;
  }
  
  public final void closeSlide() {
    // Nothing happens when no row has slid yet or when the remembered row is already closed.
    if (this.slideView != null && this.slideView.opened)
      this.slideView.reset(true); 
  }
  
  // Only one row may stay slid open: close the previous one when another opens.
  @Override
  public final void onSlideStart(HorizontalSlideView slideView) {
    if (this.slideView != null && this.slideView != slideView && this.slideView.opened)
      this.slideView.reset(true); 
    this.slideView = slideView;
  }
  
  @Override
  protected final View createItemView(ViewGroup parent, int viewType) {
    // viewType is ignored; the layout depends only on isSelfFollowerList.
    if (this.isSelfFollowerList)
      return EdgeSlopUtils.inflateView(parent, R.layout.user_list_slide_item); 
    return EdgeSlopUtils.inflateView(parent, R.layout.user_list_item);
  }
  
  @Override
  protected final RecyclerPresenter<User> createPresenter(int viewType) {
    RecyclerPresenter<User> recyclerPresenter = new RecyclerPresenter();
    recyclerPresenter.add(0, new SimpleUserPresenter());
    recyclerPresenter.add(R.id.text, new SimpleUserTextPresenter());
    // The slide presenter is added only for the own follower list, which matches the slide layout
    // chosen in createItemView.
    if (this.isSelfFollowerList)
      recyclerPresenter.add(0, new UserSlideOperatePresenter()); 
    return recyclerPresenter;
  }
  
  /**
   * Drives the two buttons of the slide layout. Butter Knife binds it in onCreate, and both click
   * methods act on the row's User model.
   */
  class UserSlideOperatePresenter extends RecyclerPresenter {
    @BindView(2131494218)
    HorizontalSlideView mHorizontalListView;
    
    /**
     * Shows a progress dialog that a touch outside does not cancel, then asks the API service for
     * the signed-in account to block the row's user.
     */
    @OnClick({2131493013})
    void blockUser() {
      GifshowActivity activity = getActivity();
      final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
      progressDialog.setTitle(R.string.please_wait).setCancelOnTouchOutside(false);
      progressDialog.show(activity.getSupportFragmentManager(), "runner");
      // On success it sets the follow-changed flag in memory storage, shows a toast, removes the
      // user from the adapter and redraws the list. On failure the error consumer shows its toast.
      // Both paths dismiss the dialog.
      GifshowApplication.getApiService().blockUserAdd(GifshowApplication.entityInfo.getId(), ((User) model).getId(), activity.getUrl(), null)
          .map(new ModelDataMapper())
          .subscribe(new Consumer() {
            @Override
            public final void accept(Object response) {
              MemoryStorageUtil.put(MemoryStorageUtil.Key.EFollowChanged, 1);
              ToastUtil.info(R.string.user_blocked_toast, new Object[0]);
              UserListAdapter.this.remove((User) UserSlideOperatePresenter.this.model).notifyDataSetChanged();
              progressDialog.dismiss();
            }
          }, new ErrorToastConsumer(activity) {
            @Override
            public final void accept(Object error) {
              // accept goes through showError, so the base class's error toast and the dialog
              // dismissal always happen together.
              showError((Throwable) error);
            }
            
            @Override
            public final void showError(Throwable throwable) {
              super.showError(throwable);
              progressDialog.dismiss();
            }
          });
      // Runs right after subscribing and does not depend on the request's outcome, so the row is
      // shut whether the call succeeds or fails.
      UserListAdapter.this.closeSlide();
    }
    
    @Override
    protected final void onBind(Object item, Object extra) {
      super.onBind((User) item, extra);
      // Rows are reused, so each bind points the row's slide view back at this adapter and calls
      // reset(false) to clear any slide left over from the previous user.
      this.mHorizontalListView.setOnSlideListener(UserListAdapter.this);
      this.mHorizontalListView.setOffsetDelta(0.33F);
      this.mHorizontalListView.reset(false);
    }
    
    @Override
    protected final void onCreate() {
      super.onCreate();
      // Fills mHorizontalListView and attaches the click handlers from this presenter's view;
      // onBind relies on that field.
      ButterKnife.bind(this, this.view);
    }
    
    /**
     * Same flow as blockUser, except that it calls followUser for the row's user with the user's
     * ussid and the value 3. On success it marks both user info and follow state as changed and
     * shows no toast.
     */
    @OnClick({2131494075})
    void removeFollow() {
      GifshowActivity activity = getActivity();
      final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
      progressDialog.setTitle(R.string.please_wait).setCancelOnTouchOutside(false);
      progressDialog.show(activity.getSupportFragmentManager(), "runner");
      GifshowApplication.getApiService().followUser(((User) model).getId(), ((User) model).ussid, 3, null, null, null)
          .map(new ModelDataMapper())
          .subscribe(new Consumer() {
            @Override
            public final void accept(Object response) {
              MemoryStorageUtil.put(MemoryStorageUtil.Key.EUserInfoChanged, 1);
              MemoryStorageUtil.put(MemoryStorageUtil.Key.EFollowChanged, 1);
              UserListAdapter.this.remove((User) UserSlideOperatePresenter.this.model).notifyDataSetChanged();
              progressDialog.dismiss();
            }
          }, new ErrorToastConsumer(activity) {
            @Override
            public final void accept(Object error) {
              showError((Throwable) error);
            }
            
            @Override
            public final void showError(Throwable throwable) {
              super.showError(throwable);
              progressDialog.dismiss();
            }
          });
      UserListAdapter.this.closeSlide();
    }
  }
}
