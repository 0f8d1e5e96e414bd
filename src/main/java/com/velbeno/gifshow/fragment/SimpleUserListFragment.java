package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.QUserFollowStatus;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Paged user list that can follow users and keeps each row's follow status in sync through
 * FollowResultEvent.
 */
public abstract class SimpleUserListFragment extends PageFragment<QUser> {
    private ProgressFragment loadingFragment;

    SimpleUserAdapter adapter2;

    public SimpleUserListFragment() {
        this.adapter2 = new SimpleUserAdapter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnItemClickListener(new SimpleUserListFragment$1(this));
        ((ListView) listView).setDivider(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected HolderListAdapter<QUser> createAdapter() {
        return adapter2;
    }

    /**
     * Returns an empty string by default. Subclasses override it to tell FollowController where the
     * follow came from.
     */
    protected String getFollowSource(QUser user) {
        return "";
    }

    final void follow(QUser user) {
        if (user == null) {
            return;
        }
        // A logged-out user gets a toast queued for LoginActivity and is sent to log in. Nothing
        // is followed and no progress dialog is shown.
        if (!App.entityInfo.isLogined()) {
            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.kc, new Object[0]);
            CurrentUser.startLogin(21, getActivity(), null);
            return;
        }
        // Every host is a GifshowActivity (RecommendUsersActivity is not a BaseActivity); it gives the page URLs.
        GifshowActivity activity = (GifshowActivity) getActivity();
        // The referer falls back to the current page URL when the previous page URL is empty.
        String referer = StringUtils.isEmpty(activity.getPreUrl()) ? activity.getUrl() : activity.getPreUrl();
        StatLogger.logEvent(activity.getUrl(), "follow", "action", Boolean.toString(true), "referer", referer);
        new FollowController(new User(user.getId(), user.getName(), user.getSex(), user.getAvatar(), user.getAvatars()), getFollowSource(user), referer, activity.getPreUrl()).follow(false);
        // The dialog is non-cancelable and is reused until onEventMainThread dismisses and clears
        // it.
        if (loadingFragment == null) {
            loadingFragment = new ProgressFragment();
            loadingFragment.setCancelable(false);
        }
        loadingFragment.show(getChildFragmentManager(), "loading");
    }

    /**
     * This handles every FollowResultEvent, including follows started elsewhere. Only the first row with
     * the same id is updated. On error the list is left as it is, but the dialog is dismissed
     * either way.
     */
    public void onEventMainThread(FollowResultEvent event) {
        if (event.error == null) {
            for (QUser user : adapter2.getItems()) {
                if (user.getId().equals(event.user.getId())) {
                    user.setFollowStatus(event.user.isFollowing() ? QUserFollowStatus.FOLLOWING : QUserFollowStatus.UNFOLLOW);
                    adapter2.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (loadingFragment != null) {
            loadingFragment.dismiss();
            loadingFragment = null;
        }
    }
}
