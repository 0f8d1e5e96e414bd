/*
 * Shows server-chosen groups of candidate users, each group a checkable row with up to four
 * avatars and names, and lets the user follow every checked group with one request. Rows come from
 * a single paged request and are bound by CandidatePresenter. A header view above them holds a
 * button that hides the whole recommendation. Checkbox changes are written into each candidate
 * model and re-evaluate whether the follow-all button is enabled. Dismissing, having nothing to
 * follow, or a successful follow turns the feature off in preferences and asks homeCallback to
 * reload. Follow results from EventBus keep each candidate's followed flag in sync.
 */
package com.velbeno.gifshow.homepage.helper.followtip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.homepage.FollowFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.FollowingCandidate;
import com.velbeno.gifshow.model.response.ServerRecommendFollowResponse;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.ApiRequests;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.users.UserListActivity;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServerRecommendFollowFragment extends BaseRecyclerFragment<FollowingCandidate> {
    private View checkAllButton;
    private View emptyView;
    private View footerView;
    /**
     * Null-checked before every use. When set, it is asked to reload after the recommendation is
     * dismissed or acted on.
     */
    public FollowFragment homeCallback;

    /**
     * Binds one FollowingCandidate: its description, a checkbox mirrored into the model's checked
     * flag, up to four candidate slots, and a row tap that opens the group's full user list.
     */
    final class CandidatePresenter extends RecyclerPresenter {
        private TextView descriptionView;
        private CheckBox checkBox;
        private RelativeLayout itemRootView;
        private KwaiImageView avatarView1;
        private TextView nameView1;
        private KwaiImageView avatarView2;
        private TextView nameView2;
        private KwaiImageView avatarView3;
        private TextView nameView3;
        private KwaiImageView avatarView4;
        private TextView nameView4;

        CandidatePresenter() {
        }

        @Override
        protected final void onCreate() {
            super.onCreate();
            // Views are looked up once per presenter and reused on every bind.
            this.descriptionView = (TextView) findViewById(2131494469);
            this.checkBox = (CheckBox) findViewById(R.id.candidate_check);
            this.itemRootView = (RelativeLayout) findViewById(R.id.candidate_root);
            this.avatarView1 = (KwaiImageView) findViewById(R.id.candidate_avatar1);
            this.nameView1 = (TextView) findViewById(R.id.candidate_name1);
            this.avatarView2 = (KwaiImageView) findViewById(R.id.candidate_avatar2);
            this.nameView2 = (TextView) findViewById(R.id.candidate_name2);
            this.avatarView3 = (KwaiImageView) findViewById(R.id.candidate_avatar3);
            this.nameView3 = (TextView) findViewById(R.id.candidate_name3);
            this.avatarView4 = (KwaiImageView) findViewById(R.id.candidate_avatar4);
            this.nameView4 = (TextView) findViewById(R.id.candidate_name4);
        }

        @Override
        protected final void onBind(Object model, Object callerContext) {
            final FollowingCandidate followingCandidate = (FollowingCandidate) model;
            super.onBind(followingCandidate, callerContext);
            // The old listener is removed before setChecked. Without this, restoring a recycled
            // row's state would write into the previously bound model and rerun
            // refreshCheckAllState. A new listener tied to this model is attached right after.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(followingCandidate.checked);
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The model, not the view, holds the checked state. That keeps it across
                    // recycling, and it is what refreshCheckAllState and the follow-all button
                    // read.
                    followingCandidate.checked = isChecked;
                    ServerRecommendFollowFragment.this.refreshCheckAllState();
                }
            });
            this.descriptionView.setText(followingCandidate.description);
            if (followingCandidate.candidates != null) {
                FollowingCandidate.CandidateUser candidateUser;
                // Slot n shows candidate n-1 when the list is long enough and is blanked
                // otherwise. With two candidates, slots 1 and 2 are filled and slots 3 and 4 are
                // cleared, so a recycled row shows nothing stale. Candidates past the fourth are
                // never shown in the row.
                if (followingCandidate.candidates.size() > 0) {
                    candidateUser = followingCandidate.candidates.get(0);
                    this.nameView1.setText(candidateUser.userName);
                    this.avatarView1.setImageUrl(candidateUser.avatarUrl);
                } else {
                    this.nameView1.setText("");
                    this.avatarView1.setImageURI((Uri) null);
                }
                if (followingCandidate.candidates.size() > 1) {
                    candidateUser = followingCandidate.candidates.get(1);
                    this.nameView2.setText(candidateUser.userName);
                    this.avatarView2.setImageUrl(candidateUser.avatarUrl);
                } else {
                    this.nameView2.setText("");
                    this.avatarView2.setImageURI((Uri) null);
                }
                if (followingCandidate.candidates.size() > 2) {
                    candidateUser = followingCandidate.candidates.get(2);
                    this.nameView3.setText(candidateUser.userName);
                    this.avatarView3.setImageUrl(candidateUser.avatarUrl);
                } else {
                    this.nameView3.setText("");
                    this.avatarView3.setImageURI((Uri) null);
                }
                if (followingCandidate.candidates.size() > 3) {
                    candidateUser = followingCandidate.candidates.get(3);
                    this.nameView4.setText(candidateUser.userName);
                    this.avatarView4.setImageUrl(candidateUser.avatarUrl);
                } else {
                    this.nameView4.setText("");
                    this.avatarView4.setImageURI((Uri) null);
                }
            }
            this.itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A null or empty candidate list makes the tap do nothing.
                    if (followingCandidate.candidates != null && !followingCandidate.candidates.isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        for (FollowingCandidate.CandidateUser candidateUser : followingCandidate.candidates) {
                            User user = new User(candidateUser.userId, candidateUser.userName, candidateUser.sex, candidateUser.avatarUrl, candidateUser.remark);
                            // A followed candidate gets status 0 and any other gets 2. These are
                            // the values the EventBus handler below reads back, where anything but
                            // 2 counts as followed.
                            user.followStatus = candidateUser.followed ? 0 : 2;
                            arrayList.add(user);
                        }
                        Intent intent = new Intent(getActivity(), UserListActivity.class);
                        intent.setData(Uri.parse("ks://users/server_recommend/"));
                        // The list activity receives the group description as its title and the
                        // converted users as its list extra. The two animation resources then
                        // override the default transition.
                        intent.putExtra("KEY_TITLE", followingCandidate.description);
                        intent.putExtra("KEY_QUSER_LIST", arrayList);
                        ServerRecommendFollowFragment.this.startActivity(intent);
                        getActivity().overridePendingTransition(2130837538, 2130837522);
                    }
                }
            });
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.server_recommend_follow;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registered here and unregistered in onDestroyView. The check avoids a duplicate
        // registration, which EventBus would reject, if the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated against the recycler view, then added as a header of the wrapped adapter at the
        // end of this method. It starts hidden or shown according to its layout, and the load and
        // error callbacks toggle it.
        this.emptyView = EdgeSlopUtils.inflateView(this.recyclerView, R.layout.server_recommend_follow_empty);
        this.emptyView.findViewById(2131494709).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The whole recommendation view is removed from layout.
                ServerRecommendFollowFragment.this.rootView.setVisibility(View.GONE);
                // The preference is written before the reload is requested, which is the same
                // order used by every other exit from the recommendation.
                AppPreferences.disableShowFollowServerRecommend();
                if (ServerRecommendFollowFragment.this.homeCallback != null) {
                    ServerRecommendFollowFragment.this.homeCallback.loadData();
                }
            }
        });
        this.checkAllButton = this.rootView.findViewById(2131494876);
        this.footerView = this.rootView.findViewById(R.id.server_recommend_footer);
        this.checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no loaded candidates, the button only ends the recommendation. It behaves
                // like the dismiss button, but the root view is not hidden.
                if (ServerRecommendFollowFragment.this.pageList == null || ServerRecommendFollowFragment.this.pageList.isEmpty()) {
                    AppPreferences.disableShowFollowServerRecommend();
                    if (ServerRecommendFollowFragment.this.homeCallback != null) {
                        ServerRecommendFollowFragment.this.homeCallback.loadData();
                        return;
                    }
                    return;
                }
                // Each user id is collected once across all checked groups, so a user in two
                // checked groups is sent only once. Groups that are null, unchecked or without
                // candidates add nothing.
                List userIds = new ArrayList();
                for (FollowingCandidate followingCandidate : ServerRecommendFollowFragment.this.pageList.getModels()) {
                    if (!(followingCandidate == null || followingCandidate.candidates == null || followingCandidate.candidates.isEmpty() || !followingCandidate.checked)) {
                        for (FollowingCandidate.CandidateUser candidateUser : followingCandidate.candidates) {
                            if (!userIds.contains(candidateUser.userId)) {
                                userIds.add(candidateUser.userId);
                            }
                        }
                    }
                }
                // When no checked group has any candidates, the recommendation ends the same way
                // as with an empty list.
                if (userIds.size() == 0) {
                    AppPreferences.disableShowFollowServerRecommend();
                    if (ServerRecommendFollowFragment.this.homeCallback != null) {
                        ServerRecommendFollowFragment.this.homeCallback.loadData();
                        return;
                    }
                    return;
                }
                String[] userIdArray = new String[userIds.size()];
                for (int i = 0; i < userIds.size(); i++) {
                    userIdArray[i] = (String) userIds.get(i);
                }
                // Shown before the request and dismissed in both the success and failure
                // callbacks.
                final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.setTitle(getActivity().getString(R.string.please_wait));
                progressDialogFragment.show(getActivity().getSupportFragmentManager(), "follow_progress");
                // Only the id array carries data; the remaining arguments are empty strings, an
                // empty array or null. On success the feature is turned off and homeCallback
                // reloads. On failure a toast is shown and the candidates stay on screen.
                ApiRequests.followAllUsers(userIdArray, new String[0], "", "ks://users/server_recommend", "", null, null, null).subscribe(new Consumer() {
                    @Override
                    public final void accept(Object response) {
                        progressDialogFragment.dismiss();
                        AppPreferences.disableShowFollowServerRecommend();
                        if (ServerRecommendFollowFragment.this.homeCallback != null) {
                            ServerRecommendFollowFragment.this.homeCallback.loadData();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object throwable) {
                        progressDialogFragment.dismiss();
                        ToastUtil.alert(getString(R.string.follow_all_failed));
                    }
                });
            }
        });
        // Added after the click handlers are wired, so the header is complete when the adapter
        // first shows it.
        this.wrappedAdapter.addHeaderView(this.emptyView);
    }

    @Override
    public final boolean isCurrentPage() {
        return true;
    }

    @Override
    public final RecyclerPresenterAdapter<FollowingCandidate> createAdapter() {
        // Every row uses the same item layout and a composite presenter whose root is a
        // CandidatePresenter, so the view type is ignored.
        return new RecyclerPresenterAdapter<FollowingCandidate>() {
            @Override
            protected final View createItemView(ViewGroup viewGroup, int i) {
                return EdgeSlopUtils.inflateView(viewGroup, R.layout.server_recommend_follow_item);
            }

            @Override
            protected final RecyclerPresenter<FollowingCandidate> createPresenter(int i) {
                RecyclerPresenter<FollowingCandidate> recyclerPresenter = new RecyclerPresenter<>();
                recyclerPresenter.add(0, new CandidatePresenter());
                return recyclerPresenter;
            }
        };
    }

    @Override
    public final PagedList<?, FollowingCandidate> createPageList() {
        return new BasePagedRequest<ServerRecommendFollowResponse, FollowingCandidate>() {
            @Override
            public final Observable<ServerRecommendFollowResponse> requestPage() {
                // Sends the stored token, which may be null, and the current network type, then
                // maps the response through ModelDataMapper.
                return GifshowApplication.getApiService().getServerRecommendFollow(GifshowApplication.entityInfo.getString("gifshow_token", null), NetworkUtil.getNetworkType(GifshowApplication.getInstance())).map(new ModelDataMapper());
            }

            @Override
            public final String[] getKeys() {
                return new String[]{"o/user/recommend/follow/candidates"};
            }
        };
    }

    @Override
    public final void onLoadFinished(boolean firstPage, boolean fromCache) {
        // After each load, the button state is re-derived from the new rows, and the footer and
        // header that an earlier error hid are shown again.
        super.onLoadFinished(firstPage, fromCache);
        refreshCheckAllState();
        if (this.footerView != null) {
            this.footerView.setVisibility(View.VISIBLE);
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(boolean firstPage, Throwable throwable) {
        super.onError(firstPage, throwable);
        if (this.footerView != null) {
            // The views are hidden but still take up layout space.
            this.footerView.setVisibility(View.INVISIBLE);
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.INVISIBLE);
        }
    }

    // The button is enabled while at least one candidate group is checked.
    final void refreshCheckAllState() {
        // Does nothing while the button has not been found yet. Example: one checked group among
        // five enables the button, and unchecking it leaves none checked and disables it again.
        if (this.checkAllButton != null) {
            for (FollowingCandidate followingCandidate : this.adapter.items) {
                if (followingCandidate != null && followingCandidate.checked) {
                    this.checkAllButton.setEnabled(true);
                    return;
                }
            }
            this.checkAllButton.setEnabled(false);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Ends event delivery once the view is gone, matching the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowResultEvent followResultEvent) {
        // Every group is scanned, and the first match inside each group is updated. A user who
        // appears in several groups is therefore updated in all of them. The row click reads this
        // flag when it builds the user list.
        if (followResultEvent.error == null) {
            for (FollowingCandidate followingCandidate : this.adapter.items) {
                if (!(followingCandidate == null || followingCandidate.candidates == null)) {
                    for (FollowingCandidate.CandidateUser candidateUser : followingCandidate.candidates) {
                        if (candidateUser.userId != null && candidateUser.userId.equals(followResultEvent.user.getId())) {
                            // Any status other than 2 counts as followed, mirroring the 0 or 2
                            // written on a row click.
                            candidateUser.followed = followResultEvent.user.followStatus != 2;
                            break;
                        }
                    }
                }
            }
        }
    }
}
