/*
 * Binds one User to a list row with avatar, name, badge, follow button or arrow, and description,
 * and handles the row's three clicks. The avatar and the follow layout both open the user's
 * profile. Before that they attach click log data to the tapped view and, when both reporters were
 * given, send a status report afterwards. The follow button starts login when there is no token.
 * Otherwise it logs a follow event and hands the user to FollowController. The fragment's class
 * and page type decide which log fields are filled.
 */
package com.velbeno.gifshow.fragment.user;

import com.velbeno.gifshow.entity.CurrentUser;
import com.kwai.mercury.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.logging.client.events.proto.message.model.ClientRefer;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TargetPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.activity.RecommendUsersActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.fragment.RecommendUsersFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.search.user.SearchRecommendUserFragment;
import com.velbeno.gifshow.search.user.SearchUserFragment;
import com.velbeno.gifshow.users.UserListActivity;
import com.velbeno.utility.StringUtils;

public class SimpleUserPresenter extends RecyclerPresenter<User> {

    @BindView(R.id.follow_layout)
    View mFollowLayout;
    @BindView(R.id.avatar)
    KwaiImageView mAvatarView;
    @BindView(R.id.name)
    TextView mNameView;
    @BindView(R.id.living_icon_image)
    ImageView mVipBadgeView;
    @BindView(R.id.follow)
    TextView mFollowView;
    @BindView(R.id.right_arrow)
    View mRightArrowView;
    @BindView(R.id.description)
    TextView mDetailView;

    /**
     * Public so that owners can turn off profile opening. onFollowClick does not check it.
     */
    public boolean clickEnabled = true;
    /**
     * Stays null with the no-argument constructor, and openProfile then skips the status report.
     */
    private StatusReporter statLogger;
    private PositionFinder statHelper;

    public SimpleUserPresenter() {
    }

    public SimpleUserPresenter(StatusReporter recommendReporter, PositionFinder recommendHelper) {
        this.statLogger = recommendReporter;
        this.statHelper = recommendHelper;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        // Binding must happen before onBind touches any view field.
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void onBind(User user, Object callerContext) {
        super.onBind(user, callerContext);
        mAvatarView.setUserAvatar(user, HeadImageSize.MIDDLE);
        mNameView.setText(user.getName());

        // The badge shows only for verified users. Special verification picks the first of the two
        // drawables.
        if (user.isVerified()) {
            mVipBadgeView.setVisibility(View.VISIBLE);
            if (user.isSpecialVerified()) {
                mVipBadgeView.setImageResource(2131297570);
            } else {
                mVipBadgeView.setImageResource(2131297571);
            }
        } else {
            mVipBadgeView.setVisibility(View.GONE);
        }

        // Users already followed, and the viewer's own row, get the arrow instead of the follow
        // button. The two are never visible together.
        if (user.isFollowing() || TextUtils.equals(GifshowApplication.entityInfo.getId(), user.getId())) {
            mFollowView.setVisibility(View.GONE);
            mRightArrowView.setVisibility(View.VISIBLE);
        } else {
            mFollowView.setVisibility(View.VISIBLE);
            mRightArrowView.setVisibility(View.GONE);
        }
        // The follow text is set again on every bind.
        mFollowView.setText(getString(R.string.recommend_user_follow));

        // The description and its icon show only when the extra info has one.
        if (user.extraInfo != null && !TextUtils.isEmpty(user.extraInfo.description)) {
            mDetailView.setVisibility(View.VISIBLE);
            mDetailView.setCompoundDrawablesWithIntrinsicBounds(2131297053, 0, 0, 0);
            mDetailView.setText(user.extraInfo.description);
        } else {
            mDetailView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.avatar)
    void onAvatarClick() {
        openProfile(mAvatarView);
    }

    @OnClick(R.id.follow_layout)
    void onFollowLayoutClick() {
        openProfile(mFollowLayout);
    }

    /**
     * Shared by both profile clicks. The view is the one that was tapped, and it receives the log
     * data.
     */
    private void openProfile(View view) {
        if (!clickEnabled) {
            return;
        }
        String userId = model.getId();
        int index = getPosition();
        RecommendUsersFragment.ActionStatInfo statInfo = new RecommendUsersFragment.ActionStatInfo();
        statInfo.mType = "click";
        statInfo.mIndex = index;
        statInfo.mUserId = userId;
        statInfo.mButton = "item";
        if (getFragment() instanceof RecommendUsersFragment) {
            statInfo.mPage = "recommend_users";
        } else if (getFragment() instanceof SearchRecommendUserFragment) {
            statInfo.mPage = "search_recommend_users";
        }

        // The client log is sent only for page types 1 and 2. Type 2 uses the fragment's page url
        // as page name, type 1 a fixed name.
        if (getFragment().getPageType() == 2 || getFragment().getPageType() == 1) {
            String pageName = getFragment().getPageType() == 2 ? getFragment().getUrl() : "ks://recommendfriend";
            //log
            ClientEvent clientEvent = new ClientEvent();
            clientEvent.index = getPosition();
            clientEvent.content = model.getId();
            clientEvent.type = 15;
            // Only page type 1 sets action id 878; type 2 leaves the event's default.
            if (getFragment().getPageType() == 1) {
                clientEvent.actionId = 878;
            }
            ClientPackage clientPackage = new ClientPackage();
            TagPackage tagPackage = new TagPackage();
            tagPackage.id = model.getId();
            tagPackage.index = getPosition();
            tagPackage.type = 1;
            // The tag name carries the encoded search keyword only inside a SearchUserFragment;
            // otherwise it is empty.
            if (getFragment() instanceof SearchUserFragment) {
                tagPackage.name = StringUtils.encode(((SearchUserFragment) getFragment()).keyword);
            } else {
                tagPackage.name = "";
            }
            clientPackage.tagPackage = tagPackage;

            TargetPackage targetPackage = new TargetPackage();
            if (model != null) {
                targetPackage.id = model.getId();
            }
            clientPackage.targetPackage = targetPackage;

            // Attaches the event, content, page and click type to the tapped view, instead of
            // calling log directly as onFollowClick does.
            GifshowApplication.getLogManager().setElement(view, clientEvent)
                    .setContent(view, clientPackage)
                    .setPage(view, getFragment().getPageCode(),
                            pageName,
                            getFragment().getUrlPath(),
                            getFragment().getUrlParams(),
                            getFragment().getExtra())
                    .setClickType(view, 1);
        }

        // The profile opens for every enabled click, whatever the page type.
        ProfileActivity.start((Activity) rootView.getContext(), model);
        // The status report needs both the reporter and the helper.
        if (statLogger == null || statHelper == null) {
            return;
        }
        // A profile click reports type 1 at the position the helper finds for this user.
        StatusReporter.StatusRequest event = new StatusReporter.StatusRequest(1, statHelper.findPosition(model));
        event.title = model.getId();
        statLogger.report(event);
    }

    @OnClick(R.id.follow)
    void onFollowClick() {
        // Without a token nothing is followed or logged here. Login starts instead, and
        // FollowLoginCallback receives this presenter.
        if (!GifshowApplication.entityInfo.hasToken()) {
            int params;
            // The login code depends on the hosting activity: 21 for UserListActivity, 23 for
            // NewHomeActivity and RecommendUsersActivity, and 0 otherwise.
            if (getActivity() != null && getActivity() instanceof UserListActivity) {
                params = 21;
            } else if (getActivity() != null && getActivity() instanceof NewHomeActivity) {
                params = 23;
            } else if (getActivity() != null && getActivity() instanceof RecommendUsersActivity) {
                params = 23;
            } else {
                params = 0;
            }

            CurrentUser.startLogin(params, rootView.getContext(), new FollowLoginCallback(this));
        } else {
            String userId = model.getId();
            int index = getPosition();
            RecommendUsersFragment.ActionStatInfo statInfo = new RecommendUsersFragment.ActionStatInfo();
            statInfo.mType = "follow";
            statInfo.mIndex = index;
            statInfo.mUserId = userId;
            if (getFragment() instanceof RecommendUsersFragment) {
                statInfo.mPage = "recommend_users";
            } else if (getFragment() instanceof SearchRecommendUserFragment) {
                statInfo.mPage = "search_recommend_users";
            }
            GifshowActivity activity = getActivity();
            String homePageUrl = activity.getPageUrl();
            // The recommend reason is asked from the fragment only when it is a UserListPresenter,
            // otherwise it is empty. The same reason goes into the client refer and the follow
            // request.
            String reason = getFragment() instanceof UserListPresenter ? ((UserListPresenter) getFragment()).getRecommendReason(model) : "";

            //log
            ClientEvent clientEvent = new ClientEvent();
            clientEvent.type = 1;
            clientEvent.content = rootView.getContext().getResources().getString(R.string.recommend_user_follow);
            clientEvent.actionId = 31;
            ClientPackage clientPackage = new ClientPackage();
            TagPackage tagPackage = new TagPackage();
            tagPackage.id = model.getId();
            tagPackage.index = getPosition();
            tagPackage.type = 1;
            if (getFragment() instanceof SearchUserFragment) {
                tagPackage.name = StringUtils.encode(((SearchUserFragment) getFragment()).keyword);
            } else {
                tagPackage.name = "";
            }
            clientPackage.tagPackage = tagPackage;

            ClientRefer clientRefer = new ClientRefer();
            clientRefer.urlPath = getFragment().getUrlPath();
            clientRefer.urlParams = getFragment().getUrlParams();
            clientRefer.pageId = getFragment().getPageId();
            clientRefer.reason = reason;

            TargetPackage targetPackage = new TargetPackage();
            if (model != null) {
                targetPackage.id = model.getId();
            }
            clientPackage.targetPackage = targetPackage;
            // The follow log, with action id 31, is sent before following starts.
            LogSession.ClientLogEvent logEvent = new LogSession.ClientLogEvent(1, clientEvent.actionId);
            logEvent.clientEvent = clientEvent;
            logEvent.contentPackage = clientPackage;
            GifshowApplication.getLogManager().log(logEvent);

            // Follows through the hosting activity, passing the reason and the activity's current
            // and previous page urls.
            new FollowController(model, reason, homePageUrl, activity.getPreUrl())
                    .withActivity(activity).follow(false);
        }
    }
}
