/*
 * Shows a list of recommended users supplied through the public recommendUsers field and, when the
 * view goes away, reports how far down that list the user got. onViewCreated copies recommendUsers
 * into the adapter, turns off pull-to-refresh and installs a position listener that keeps the
 * highest index seen in maxPosition. Automatic loading is switched off, so the list shows only
 * what was in recommendUsers when the view was created. onDestroyView sends the users from index 0
 * through maxPosition, tagged with a page chosen from the activity's "source" extra.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.MoreRecommendUserActivity.RecommendSource;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.adapter.OnIndexChangedListener;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.users.http.RecommendUserDisplayInfoSender;
import com.velbeno.gifshow.users.http.RecommendUserDisplayInfoSender.DisplayPage;
import com.velbeno.networking.ApiRequest;
import com.velbeno.networking.page.PageLoader;

import java.util.List;

public class MoreRecommendUserFragment extends SimpleUserListFragment {
    /**
     * Highest adapter index reported by the position listener; it starts at 0, so a non-empty list
     * always reports at least its first user.
     */
    int maxPosition;
    public List<QUser> recommendUsers;

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        HolderListAdapter<QUser> holderListAdapter = this.adapter;
        if (holderListAdapter != null) {
            // Clearing before adding keeps a recreated view from showing the users twice.
            holderListAdapter.clearItems();
            if (!(this.recommendUsers == null || this.recommendUsers.isEmpty())) {
                holderListAdapter.addAll(this.recommendUsers);
            }
            holderListAdapter.notifyDataSetChanged();
        }
        this.pullToRefresh.setMode(Mode.DISABLED);
        this.adapter.positionListener = new OnIndexChangedListener() {
            @Override
            public final void onIndexChanged(int idx) {
                MoreRecommendUserFragment.this.maxPosition = Math.max(MoreRecommendUserFragment.this.maxPosition, idx);
            }
        };
    }

    @Override
    protected final PageLoader<?, QUser> createDataLoader() {
        return new PagedRequest() {
            @Override
            public final ApiRequest<UsersResponse> createRequest() {
                return null;
            }
        };
    }

    @Override
    protected final boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public final void onDestroyView() {
        DisplayPage page;
        super.onDestroyView();
        if (this.recommendUsers != null) {
            RecommendSource recommendSource = (RecommendSource) getActivity().getIntent().getSerializableExtra("source");
            // Example: maxPosition 4 with 10 users gives subList(0, 5), five users; with 3 users,
            // min(5, 3) gives all three.
            List<QUser> subList = this.recommendUsers.subList(0, Math.min(this.maxPosition + 1, this.recommendUsers.size()));
            // Any other source, including a missing extra (null), is reported as the profile page.
            if (recommendSource == RecommendSource.FOLLOW) {
                page = DisplayPage.ALL_RECOMMEND_FROM_FOLLOW;
            } else {
                page = DisplayPage.ALL_RECOMMEND_FROM_PROFILE;
            }
            RecommendUserDisplayInfoSender.sendDisplayInfo(page, subList, subList.size(), App.entityInfo.getId());
        }
    }
}
