/*
 * Base user-list screen that keeps each row's follow status in step with FollowResultEvents. It
 * registers with EventBus when its view is created and unregisters when the view is destroyed,
 * adds list dividers, and builds each row from user_list_item with a text presenter and a
 * SimpleUserPresenter.
 */
package com.velbeno.gifshow.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.ListDividerDecoration;
import com.velbeno.utility.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户列表界面，显示列表
 */
public abstract class UserListFragment extends BaseRecyclerFragment<User> {


    /**
     * Returns "" for every user unless a subclass overrides it.
     */
    public String getPageId(User model) {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids registering twice when the view is recreated, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.divider = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.user_list_divider, null);
        // A separate drawable is used after the final row.
        decoration.lastDivider = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.user_list_last_divider, null);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView so a destroyed view receives no further
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public RecyclerPresenterAdapter<User> createAdapter() {
        return new RecyclerPresenterAdapter<User>() {
            @Override
            protected RecyclerPresenter<User> createPresenter(int viewType) {
                RecyclerPresenter<User> userRecyclerPresenter = new RecyclerPresenter<>();
                userRecyclerPresenter.add(R.id.text, new SimpleUserTextPresenter());
                userRecyclerPresenter.add(0, new SimpleUserPresenter());
                return userRecyclerPresenter;
            }

            @Override
            protected View createItemView(ViewGroup parent, int viewType) {
                return UiUtils.inflateView(parent, R.layout.user_list_item);
            }
        };
    }

    /**
     * 关注成功后触发更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowController.FollowResultEvent event) {
        // Failure events are ignored, so rows keep their old status; on success, only the first
        // row with the same id is updated, and only its followStatus is copied before the whole
        // list is redrawn.
        if (event.error == null) {
            for (User user : adapter.items) {
                if (user.getId().equals(event.user.getId())) {
                    user.followStatus = event.user.followStatus;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
