/*
 * Recommended-user list that tracks the deepest adapter position reported through the index
 * listener. It reports users from the top down to that position as displayed, both when the view
 * is destroyed and when the page request reloads. A value of -1 means nothing is waiting to be
 * reported.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.View;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.users.http.RecommendUserDisplayInfoSender;
import com.velbeno.networking.page.PageLoader;

import java.util.List;

public class RecommendUsersFragment extends SimpleUserListFragment {
    int maxVisiblePosition;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset with each new view, so positions seen before it are not reported again.
        this.maxVisiblePosition = -1;
        this.adapter.positionListener = new RecommendUsersIndexListener(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        sendDisplayInfo();
    }

    @Override
    protected final PageLoader<?, QUser> createDataLoader() {
        return new RecommendUsersPageRequest(this);
    }

    final void sendDisplayInfo() {
        // Nothing is sent unless a position was seen since the last report.
        if (maxVisiblePosition >= 0) {
            List<QUser> recommendUserList = this.adapter.getItems();
            List<QUser> displayedUserList = recommendUserList
                    .subList(0, Math.min(maxVisiblePosition + 1, recommendUserList.size()));
            RecommendUserDisplayInfoSender.sendDisplayInfo(RecommendUserDisplayInfoSender.DisplayPage.RECOMMEND_INTERESTED,
                    displayedUserList, displayedUserList.size(), App.entityInfo.getId());
            // Reset after sending, so a later reload or view teardown does not send the same users
            // twice.
            maxVisiblePosition = -1;
        }
    }

    /**
     * One recommend-list action (click, follow or refresh) as the list presenters record it.
     */
    public static class ActionStatInfo {
        public String mType;
        public int mIndex;
        public String mUserId;
        public String mButton;
        public String mPage;
        public boolean mManualRefresh;
    }
}
