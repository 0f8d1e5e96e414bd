/*
 * Lists a user's Facebook or Twitter friends, chosen by the FriendSource "type" extra; each source
 * has its own fragment and paged request. When "isFromGuide" is set, done and follow-all buttons
 * appear, and the Facebook fragment recounts followable users after each load and follow event.
 * Once none remain, follow-all turns into a plain exit. followAll requires login, follows every
 * loaded user through FollowController, and finishes with resultCode when the callback reports 0.
 * getUrl and getPageType are derived from the source.
 */
package com.velbeno.gifshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.fragment.user.UserListFragment;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.users.list.PagedUsersList;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.util.ToolbarUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatformFriendsActivity extends GifshowActivity {
    /**
     * Used as the activity result for every guide exit: done, follow-all finishing, or follow-all
     * succeeding.
     */
    public static int resultCode = 17;
    KwaiActionBar actionBar;
    TextView doneButton;
    /**
     * Set once in onCreate for the chosen source. followAll and onResume read its pageList.
     */
    private UserListFragment fragment;
    TextView followAllButton;
    StartupResponse.FriendSource friendSource;
    boolean fromGuide;
    TextView friendCountText;
    int titleResId;

    // Shows the guide buttons; follow-all only finishes the page when no user is left to count.
    static void updateGuideButtons(final PlatformFriendsActivity activity, List list) {
        // size ends as the count of users that are followable; for example, 5 users with 2
        // followable leaves 2.
        int size = list.size();
        // An empty list also leaves 0, so follow-all then just finishes the page.
        for (int i = 0; i < list.size(); i++) {
            if (!((User) list.get(i)).isFollowable()) {
                size--;
            }
        }
        // In the non-zero case the button text is left as it was; only the click action changes to
        // followAll.
        if (size == 0) {
            activity.followAllButton.setText(activity.getString(2131166233));
            activity.followAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    activity.setResult(PlatformFriendsActivity.resultCode);
                    activity.finish();
                }
            });
        } else {
            activity.followAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    activity.followAll();
                }
            });
        }
        // Repeats the guide setup from onCreate, so the done button is shown and rebound on every
        // recount.
        activity.doneButton.setVisibility(View.VISIBLE);
        activity.doneButton.setText(2131166679);
        activity.followAllButton.setVisibility(View.VISIBLE);
        activity.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.setResult(PlatformFriendsActivity.resultCode);
                activity.finish();
            }
        });
    }

    /**
     * A null source starts nothing. The intent built here never sets "isFromGuide", so fromGuide
     * is false for pages opened this way.
     */
    public static void launch(Context context, StartupResponse.FriendSource friendSource) {
        if (friendSource != null) {
            Intent intent = new Intent(context, PlatformFriendsActivity.class);
            intent.putExtra("type", friendSource);
            context.startActivity(intent);
        }
    }

    /**
     * Only supplies the Twitter request; it has no count text and no guide-button updates.
     */
    public static final class TwitterFriendsFragment extends UserListFragment {
        @Override
        public final PagedList createPageList() {
            return new TwitterFriendsRequest(getActivity());
        }
    }

    public static class FacebookFriendsFragment extends UserListFragment {
        @Override
        public final PagedList createPageList() {
            return new FacebookFriendsRequest(getActivity());
        }

        /**
         * The count text shows every loaded model, followable or not. Guide buttons are recomputed
         * only when this fragment is the current page and the page came from the guide.
         */
        @Override
        public final void onLoadFinished(boolean z, boolean z2) {
            super.onLoadFinished(z, z2);
            ((PlatformFriendsActivity) getActivity()).friendCountText.setText(StringUtils.getString(getContext(), R.string.platform_friends_count, Integer.valueOf(this.pageList.getModels().size())));
            if (isCurrentPage() && ((PlatformFriendsActivity) getActivity()).fromGuide) {
                PlatformFriendsActivity.updateGuideButtons((PlatformFriendsActivity) getActivity(), this.pageList.getModels());
            }
        }

        /**
         * A follow result can change which users are followable, so the guide buttons are
         * recomputed with the same conditions as after a load.
         */
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(FollowController.FollowResultEvent followResultEvent) {
            super.onEvent(followResultEvent);
            if (isCurrentPage() && ((PlatformFriendsActivity) getActivity()).fromGuide) {
                PlatformFriendsActivity.updateGuideButtons((PlatformFriendsActivity) getActivity(), this.pageList.getModels());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper.attachSwipeBack(this);
        setContentView(R.layout.platform_friends);
        Intent intent = getIntent();
        // Every early finish returns before any view is looked up or any fragment is added.
        if (intent == null) {
            finish();
            return;
        }
        this.friendSource = (StartupResponse.FriendSource) intent.getSerializableExtra("type");
        this.fromGuide = intent.getBooleanExtra("isFromGuide", false);
        // A missing or null "type" extra also finishes the page.
        if (this.friendSource == null) {
            finish();
            return;
        }
        // Sources other than Facebook and Twitter finish the page, so fragment and titleResId are
        // always set past this switch.
        switch (this.friendSource) {
            case FACEBOOK:
                this.titleResId = R.string.friends_guide_facebook_title;
                this.fragment = new FacebookFriendsFragment();
                break;
            case TWITTER:
                this.titleResId = 2131166777;
                this.fragment = new TwitterFriendsFragment();
                break;
            default:
                finish();
                return;
        }
        ToolbarUtil.setButtonsRes(this, 2131297312, -1, this.titleResId);
        this.actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        this.doneButton = (TextView) findViewById(R.id.guide_skip);
        this.followAllButton = (TextView) findViewById(R.id.follow_all);
        this.friendCountText = (TextView) findViewById(R.id.friends_count);
        // Hidden by default; only guide mode shows it below.
        this.doneButton.setVisibility(View.GONE);
        this.actionBar.setBarResources(2131297312, -1, this.titleResId);
        // The view fields are assigned before this commit, which the Facebook fragment's callbacks
        // rely on when they reach friendCountText and the guide buttons.
        getSupportFragmentManager().beginTransaction().replace(R.id.platform_friends_container, this.fragment).commitAllowingStateLoss();
        if (this.fromGuide) {
            this.doneButton.setVisibility(View.VISIBLE);
            this.doneButton.setText(2131166679);
            this.followAllButton.setVisibility(View.VISIBLE);
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PlatformFriendsActivity.this.setResult(PlatformFriendsActivity.resultCode);
                    PlatformFriendsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Without a token, login runs with request code 63 and followAll is retried only when the
     * result is -1 (RESULT_OK). Any other result leaves the page as it is.
     */
    final void followAll() {
        if (!GifshowApplication.entityInfo.hasToken()) {
            GifshowApplication.getInstance().getString(2131165990);
            CurrentUser.startLogin(63, this, (requestCode, result, data) -> {
                if (result == -1) {
                    followAll();
                }
            });
            return;
        }
        String pageUrl = getPageUrl();
        // Follows every user currently loaded in the fragment's list, tagged with this page's URL
        // and path. Only callback code 0 finishes the page with resultCode; other codes keep it
        // open.
        new FollowController(this.fragment.pageList.getModels(), "", pageUrl, getPagePath()).followUsers(this, new FollowController.FollowCallback() {
            @Override
            public final void onResult(int i) {
                if (i == 0) {
                    PlatformFriendsActivity.this.setResult(PlatformFriendsActivity.resultCode);
                    PlatformFriendsActivity.this.finish();
                }
            }
        });
        // Logged once the follow has been started, whatever its outcome.
        logEvent("followAll");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, an empty list triggers loadData, so a page that loaded nothing retries
        // when the user comes back.
        if (this.fragment != null && this.fragment.pageList != null && this.fragment.pageList.isEmpty()) {
            this.fragment.loadData();
        }
    }

    @Override
    public final String getUrl() {
        String url;
        // With no source yet, the URL is ""; getPageType likewise falls back to the superclass
        // value.
        if (this.friendSource == null) {
            return "";
        }
        switch (this.friendSource) {
            case FACEBOOK:
                url = "ks://facebooklist";
                break;
            case TWITTER:
                url = "ks://twitterlist";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    @Override
    public final int getPageType() {
        int i;
        if (this.friendSource == null) {
            return super.getPageType();
        }
        switch (this.friendSource) {
            case FACEBOOK:
                // Each source maps to its own fixed page type; any other value uses the superclass
                // value.
                i = 11;
                break;
            case TWITTER:
                i = 13;
                break;
            default:
                i = super.getPageType();
                break;
        }
        return i;
    }

    /**
     * Pages Facebook friends with the token from FacebookPlatform and the current page number.
     * getKeys returns the endpoint path this list is keyed by.
     */
    static final class FacebookFriendsRequest extends PagedUsersList<UsersResponse, User> {
        private FacebookPlatform helper;

        FacebookFriendsRequest(Context context) {
            this.helper = new FacebookPlatform(context);
        }

        @Override
        public final String[] getKeys() {
            return new String[]{"o/user/facebook_lite_friends"};
        }

        @Override
        public final io.reactivex.Observable<UsersResponse> requestPage() {
            // Runs before getPageNumber is read, so any reset it makes applies to this request.
            // The same order is used in the Twitter request.
            resetPageNumberOnFirstPage();
            return GifshowApplication.getApiService().facebookFriends(this.helper.getToken(), getPageNumber()).map(new ModelDataMapper());
        }
    }

    static final class TwitterFriendsRequest extends PagedUsersList<UsersResponse, User> {
        private LoginPlatform platform;

        TwitterFriendsRequest(Context context) {
            // The login platform comes from SharePlatformFactory, and requestPage reads its token
            // on every page.
            this.platform = SharePlatformFactory.createLoginPlatform(2131492951, context);
        }

        @Override
        public final String[] getKeys() {
            return new String[]{"o/user/twitter_friends"};
        }

        @Override
        public final io.reactivex.Observable<UsersResponse> requestPage() {
            resetPageNumberOnFirstPage();
            return GifshowApplication.getApiService().twitterFriends(this.platform.getToken(), getPageNumber()).map(new ModelDataMapper());
        }
    }
}
