/*
 * Handles clicks inside one row of a user list, branching on the clicked view's id: two ids open
 * the user's profile, one removes the user as a follower, one blacklists the user, and one either
 * follows the user or opens the profile. Removing and blacklisting run in a ProgressTask with a
 * progress message; only on success do they remove the user from the adapter and refresh the list.
 * Following needs a login token, shows the adapter's shared progress fragment and registers the
 * adapter with the default EventBus.
 */
package com.velbeno.gifshow.users;

import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.fragment.ProgressFragment;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtil;
import com.velbeno.gifshow.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Created per row, binding one adapter to one user, so every branch acts on that row's user.
 */
final class UserItemClickListener implements View.OnClickListener {
  final UserListAdapter adapter;
  final QUser user;

  public UserItemClickListener(UserListAdapter adapter, QUser user) {
    this.adapter = adapter;
    this.user = user;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.mm:
      case R.id.r7:
        ProfileActivity.startFromUser(adapter.activity, user);
        break;
      case R.id.tu:
        final UserListAdapter userListAdapterCopy = adapter;
        final QUser userInfoCopy = user;
        new ProgressTask<Void, Boolean>(userListAdapterCopy.activity) {
          @Override
          protected final Boolean doInBackground(Void[] params) {
            // Starts false, so any throwable from the server call or the toast leaves the result
            // false and the row stays in the list.
            Boolean isSuccess = Boolean.valueOf(false);
            try {
              userInfoCopy.removeFollower(App.entityInfo.getToken(), null, null);
              ToastUtil.info(R.string.pv);
              isSuccess = Boolean.valueOf(true);
            } catch (Throwable e) {
              StatLogger.logError("removeFollow", e);
              ErrorHandler.handleError(App.getInstance(), e);
              return isSuccess;
            }
            return isSuccess;
          }

          // doInBackground always returns a non-null Boolean, so unboxing here cannot hit null;
          // failures while updating the adapter are only logged.
          public final void onPostExecute(Boolean result) {
            try {
              super.onPostExecute(result);
              if (result.booleanValue()) {
                userListAdapterCopy.removeItem(userInfoCopy);
                userListAdapterCopy.notifyDataSetChanged();
              }
            } catch (Throwable e) {
              StatLogger.logError("removeFollow", e);
            }
          }
        }.setMessage(R.string.zt).execute(new Void[0]);
        // Runs as soon as the task starts, so the slide closes without waiting for the result.
        adapter.closeSlide();
        break;
      case R.id.tv:
        final UserListAdapter listAdapterCopy = adapter;
        final QUser userCopy = user;
        new ProgressTask<Void, Boolean>(listAdapterCopy.activity) {
          @Override protected final Boolean doInBackground(Void[] params) {
            Boolean isSuccess = Boolean.valueOf(false);
            try {
              String referer = listAdapterCopy.activity.getUrl();
              userCopy.addToBlacklist(App.entityInfo.getToken(), true, referer, null);
              // Sets the EFollowChanged flag to 1 in memory storage only after the blacklist call
              // returns without throwing.
              MemoryStorageUtil.setValue(MemoryStorageUtil.Key.EFollowChanged, 1);
              ToastUtil.info(R.string.bh);
              isSuccess = Boolean.valueOf(true);
            } catch (Throwable e) {
              StatLogger.logError("userblacklist", e);
              ErrorHandler.handleError(App.getInstance(), e);
              return isSuccess;
            }
            return isSuccess;
          }

          public final void onPostExecute(Boolean result) {
            try {
              super.onPostExecute(result);
              if (result.booleanValue()) {
                listAdapterCopy.removeItem(userCopy);
                listAdapterCopy.notifyDataSetChanged();
              }
            } catch (Throwable e) {
              StatLogger.logError("profilefollow", e);
            }
          }
        }.setMessage(R.string.zt).execute(new Void[0]);
        adapter.closeSlide();
        break;
      case R.id.q8:
        // Already following or requesting a follow: the same click just opens the profile instead
        // of sending another follow.
        if (user.isFollowingOrFollowRequesting()) {
          ProfileActivity.startFromUser(adapter.activity, user);
        } else {
          final QUser user = this.user;
          if (user == null) {
            break;
          }

          // Without a token, shows a toast for the login screen and starts login tagged
          // "follow"/"follows_add". No follow is sent for this click.
          if (!App.entityInfo.hasToken()) {
            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.kc);
            App.entityInfo.login("follow", "follows_add", adapter.activity, null);
            break;
          }

          // Prefers the previous URL as referer and falls back to the current URL when it is
          // empty. For example, an empty getPreUrl() gives getUrl().
          String referer = StringUtil.isEmpty(adapter.activity.getPreUrl()) ? adapter.activity.getUrl() : adapter.activity.getPreUrl();
          StatLogger.logEvent(adapter.activity.getUrl(), "follow", "action", Boolean.toString(true), "referer", referer);
          new FollowController(user, "", referer, adapter.activity.getPreUrl()).follow(false);

          // Created once and reused by later follow clicks on the same adapter. It is
          // non-cancelable, so the user cannot dismiss it.
          if (adapter.progressFragment == null) {
            adapter.progressFragment = new ProgressFragment();
            adapter.progressFragment.setCancelable(false);
          }
          adapter.progressFragment.show(adapter.activity.getSupportFragmentManager(), "loading");
          // The guard keeps repeated follow clicks from registering the adapter again, since
          // greenrobot EventBus throws on duplicate registration.
          if (!EventBus.getDefault().isRegistered(adapter)) {
            EventBus.getDefault().register(adapter);
          }
        }

        break;
    }
  }
}
