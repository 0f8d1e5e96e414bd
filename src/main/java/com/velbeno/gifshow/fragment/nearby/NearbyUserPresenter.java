/*
 * Binds one nearby-user row, with avatar, name, sex icon, location text and either a follow button
 * or an arrow, and handles taps on it. Avatar and row taps both go through openUserProfile. On two
 * page types it first tags the tapped view with logging data; then it opens the profile and
 * reports action 1. Follow taps follow the user at once when logged in; otherwise they start a
 * login with a request code picked from the activity type.
 */
package com.velbeno.gifshow.fragment.nearby;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TargetPackage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.activity.RecommendUsersActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.users.UserListFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.search.user.SearchUserFragment;
import com.velbeno.gifshow.users.UserListActivity;
import com.velbeno.utility.StringUtils;

public class NearbyUserPresenter extends RecyclerPresenter {
    @BindView(2131492967)
    KwaiImageView mAvatarView;
    @BindView(2131493437)
    View mFollowLayout;
    @BindView(2131493428)
    TextView mFollowView;
    @BindView(2131493670)
    TextView mLocationText;
    @BindView(2131493763)
    TextView mNameView;
    @BindView(2131494097)
    View mRightArrowView;
    @BindView(2131494549)
    ImageView mVipBadgeView;
    private StatusReporter reporter;
    private PositionFinder helper;

    @Override
    protected final void bindItem(Object item, Object callerContext) {
        User user = (User) item;
        super.bindItem(user, callerContext);
        this.mAvatarView.setUserAvatar(user, HeadImageSize.BIG);
        this.mNameView.setText(user.getName());
        // The badge view always shows a sex icon: female for "F", male for "M", and the unknown
        // icon for any other value.
        this.mVipBadgeView.setVisibility(View.VISIBLE);
        if ("F".equals(user.getSex())) {
            this.mVipBadgeView.setImageResource(R.drawable.nearby_sex_female);
        } else if ("M".equals(user.getSex())) {
            this.mVipBadgeView.setImageResource(R.drawable.nearby_sex_male);
        } else {
            this.mVipBadgeView.setImageResource(R.drawable.nearby_sex_unknown);
        }
        // Bound users must carry extraInfo; its description fills the location line.
        this.mLocationText.setText(user.extraInfo.description);
        // Followed users see the arrow instead of the follow button, and unfollowed users the
        // reverse.
        if (user.isFollowing()) {
            this.mFollowView.setVisibility(View.GONE);
            this.mRightArrowView.setVisibility(View.VISIBLE);
        } else {
            this.mFollowView.setVisibility(View.VISIBLE);
            this.mRightArrowView.setVisibility(View.GONE);
        }
        this.mFollowView.setText(getString(R.string.recommend_user_follow));
    }

    /**
     * Either argument may be null; openUserProfile then skips its report.
     */
    NearbyUserPresenter(StatusReporter reporter, PositionFinder helper) {
        this.reporter = reporter;
        this.helper = helper;
    }

    @Override
    protected final void onBind() {
        super.onBind();
        ButterKnife.bind(this, this.rootView);
    }

    @Override
    protected final void onUnbind() {
        super.onUnbind();
    }

    @OnClick({2131492967})
    void onAvatarClick() {
        openUserProfile(this.mAvatarView);
    }

    @OnClick({2131493437})
    void onFollowLayoutClick() {
        openUserProfile(this.mFollowLayout);
    }

    /**
     * Shared by the avatar and row clicks; the logging data is attached to whichever view was
     * tapped.
     */
    private void openUserProfile(View view) {
        // Logging applies only to page types 1 and 2; other pages go straight to opening the
        // profile.
        if (2 == getFragment().getPageType() || 1 == getFragment().getPageType()) {
            // Page type 2 names the page by the fragment's url, and type 1 by a fixed
            // recommend-friend address.
            String pageName = 2 == getFragment().getPageType() ? getFragment().getUrl() : "ks://recommendfriend";
            ClientEvent clientEvent = new ClientEvent();
            clientEvent.index = getPosition();
            clientEvent.identity = ((User) this.model).getId();
            clientEvent.type = 15;
            // The extra action code is set only for page type 1.
            if (getFragment().getPageType() == 1) {
                clientEvent.action = 878;
            }
            ClientPackage clientPackage = new ClientPackage();
            TagPackage tagPackage = new TagPackage();
            tagPackage.identity = ((User) this.model).getId();
            tagPackage.index = getPosition();
            tagPackage.type = 1;
            // The keyword is logged only from a search fragment, with null turned into an empty
            // string.
            if (getFragment() instanceof SearchUserFragment) {
                tagPackage.keyword = StringUtils.emptyIfNull(((SearchUserFragment) getFragment()).keyword);
            } else {
                tagPackage.keyword = "";
            }
            clientPackage.tagPackage = tagPackage;
            TargetPackage targetPackage = new TargetPackage();
            if (this.model != null) {
                targetPackage.identity = ((User) this.model).getId();
            }
            clientPackage.targetPackage = targetPackage;
            // Element, content, page and click type are all set on the tapped view in one chained
            // call.
            GifshowApplication.getLogManager().setElement(view, clientEvent).setContent(view, clientPackage).setPage(view, getFragment().getPageCode(), pageName, getFragment().getUrlPath(), getFragment().getUrlParams(), getFragment().getExtra()).setClickType(view, 1);
        }
        // Runs on every page type, logged or not; the row's context must be an Activity.
        ProfileActivity.start((Activity) this.rootView.getContext(), (User) this.model);
        if (this.reporter != null && this.helper != null) {
            StatusReporter.StatusRequest reportEvent = new StatusReporter.StatusRequest(1, this.helper.findPosition((User) this.model));
            reportEvent.title = ((User) this.model).getId();
            this.reporter.report(reportEvent);
        }
    }

    /**
     * When logged in, follows the user at once. The call id is the list's recommend reason, only inside
     * a UserListFragment. When logged out, the login request code is 21 for UserListActivity,
     * stays 23 for NewHomeActivity or RecommendUsersActivity, and is 0 for anything else.
     */
    @OnClick({2131493428})
    void onFollowClick() {
        int requestCode = 23;
        if (GifshowApplication.entityInfo.hasToken()) {
            GifshowActivity activity = getActivity();
            String args = activity.getUrl();
            String callId = "";
            if (getFragment() instanceof UserListFragment) {
                callId = ((UserListFragment) getFragment()).getRecommendReason((User) this.model);
            }
            // The follow call passes the current activity's url and its previous one.
            new FollowController((User) this.model, callId, args, activity.getPreUrl()).withActivity(activity).follow(false);
            return;
        }
        if (getActivity() != null && getActivity() instanceof UserListActivity) {
            requestCode = 21;
        } else if ((getActivity() == null || !(getActivity() instanceof NewHomeActivity))
                && (getActivity() == null || !(getActivity() instanceof RecommendUsersActivity))) {
            requestCode = 0;
        }
        CurrentUser.startLogin(requestCode, this.rootView.getContext(), new NearbyUserLoginListener(this));
    }
}
