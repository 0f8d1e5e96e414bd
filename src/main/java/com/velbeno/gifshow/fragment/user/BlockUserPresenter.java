/*
 * Renders one row of a block list (avatar, name, verification badge and a toggle) and sends block
 * or unblock requests when the toggle is clicked. onBind sets the toggle from
 * BlockUser.mIsBlocked. The click handler reads the state the toggle has just switched to and
 * calls blockUserAdd or blockUserDelete. On success it shows a toast and updates both mIsBlocked
 * and the toggle; on failure it shows an error toast and puts the toggle back. A tap elsewhere in
 * the row opens the blocked user's profile.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.model.BlockUser;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

public class BlockUserPresenter
  extends RecyclerPresenter
{
  @BindView(2131492967)
  KwaiImageView mAvatarView;
  @BindView(2131493763)
  TextView mNameView;
  @BindView(2131494549)
  ImageView mVipBadgeView;
  @BindView(2131494413)
  ToggleButton toggleBlackListView;
  
  public BlockUserPresenter() {}
  
  @Override
  protected final void onBind(Object model, Object callerContext)
  {
    BlockUser user = (BlockUser)model;
    super.onBind(user, callerContext);
    mAvatarView.setUserAvatar(user.mBlockedUser, HeadImageSize.MIDDLE);
    mNameView.setText(user.mBlockedUser.getName());
    // Unverified users get the badge set to GONE, so a reused row does not keep a badge from an
    // earlier bind. Special verification picks its own drawable over the plain one.
    if (user.mBlockedUser.isVerified())
    {
      mVipBadgeView.setVisibility(View.VISIBLE);
      if (user.mBlockedUser.isSpecialVerified()) {
        mVipBadgeView.setImageResource(R.drawable.block_user_special_verified);
      } else {
        mVipBadgeView.setImageResource(R.drawable.block_user_verified);
      }
    }
    else
    {
      mVipBadgeView.setVisibility(View.GONE);
    }
    // a checked toggle means the user is not blocked
    if (!user.mIsBlocked) {
      toggleBlackListView.setChecked(true);
    } else {
      toggleBlackListView.setChecked(false);
    }
    // The background is set on every bind, so each row gets the same drawable regardless of model.
    mView.setBackgroundResource(R.drawable.block_user_item_background);
  }
  
  @Override
  protected final void onCreate()
  {
    super.onCreate();
    ButterKnife.bind(this, mView);
  }
  
  @OnClick({2131494413})
  void onBlockUserClick(View view)
  {
    // A ToggleButton flips its checked state before click listeners run, so unchecked here means
    // the user just asked to block.
    if (!((ToggleButton)view).isChecked())
    {
      final User blockedUser = ((BlockUser)mModel).mBlockedUser;
      final ToggleButton button = (ToggleButton)view;
      // Sends the signed-in entity's id with the blocked user's id. The response goes through
      // ModelDataMapper before one of the two consumers below runs.
      GifshowApplication.getApiService().blockUserAdd(GifshowApplication.entityInfo.getId(), blockedUser.getId(), null, null).map(new ModelDataMapper()).subscribe(new Consumer()
      {
        @Override
        public final void accept(Object result)
        {
          // The localized message has its ${0} placeholder replaced by the user's name.
          ToastUtil.info(GifshowApplication.getAppContext().getString(R.string.block_user_blocked).replace("${0}", blockedUser.getName()));
          ((BlockUser)mModel).mIsBlocked = true;
          // Keeps model and toggle in step, so a later rebind shows the same state: unchecked
          // means blocked.
          button.setChecked(false);
        }
      }, new ErrorToastConsumer(getContext())
      {
        @Override
        public final void accept(Object error)
        {
          // Errors go through showError so the toggle reset in the override runs too.
          showError((Throwable)error);
        }
        
        @Override
        public final void showError(Throwable error)
        {
          super.showError(error);
          // The request failed, so the toggle goes back to checked, meaning not blocked.
          button.setChecked(true);
        }
      });
    }
    else
    {
      // Mirrors the block branch: checked means the user just asked to unblock, and success or
      // failure sets the toggle the opposite way.
      final User blockedUser = ((BlockUser)mModel).mBlockedUser;
      final ToggleButton button = (ToggleButton)view;
      GifshowApplication.getApiService().blockUserDelete(GifshowApplication.entityInfo.getId(), blockedUser.getId(), null, null).map(new ModelDataMapper()).subscribe(new Consumer()
      {
        @Override
        public final void accept(Object result)
        {
          ToastUtil.info(GifshowApplication.getAppContext().getString(R.string.block_user_unblocked).replace("${0}", blockedUser.getName()));
          ((BlockUser)mModel).mIsBlocked = false;
          button.setChecked(true);
        }
      }, new ErrorToastConsumer(getContext())
      {
        @Override
        public final void accept(Object error)
        {
          showError((Throwable)error);
        }
        
        @Override
        public final void showError(Throwable error)
        {
          super.showError(error);
          // The failed unblock leaves the toggle unchecked, meaning still blocked.
          button.setChecked(false);
        }
      });
    }
  }
  
  @OnClick({2131493588})
  void onItemClick()
  {
    // Opens the profile of the blocked user held by this row's model.
    ProfileActivity.start(getActivity(), ((BlockUser)mModel).mBlockedUser);
  }
}
