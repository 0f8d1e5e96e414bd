/*
 * Opens a user list chosen by the data URI. The first path segment selects one of four modes
 * (FOLLOWER, FOLLOWING, LIKER, SERVER_RECOMMEND), the second is a user id and the third a photo
 * id. An unknown or missing mode closes the activity at once. Otherwise the activity sets the
 * title and passes the mode and ids to a new UserListFragment, adding a user list and title from
 * the extras for SERVER_RECOMMEND. It shows the search layout only in FOLLOWING mode. onResume
 * reloads when needed, and getUrl rebuilds the URI from the same parts.
 */
package com.velbeno.gifshow.users;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.search.SearchLayout;
import com.velbeno.gifshow.widget.search.SearchListener;
import com.velbeno.gifshow.widget.search.SearchListenerAdapter;
import com.velbeno.utility.HexUtils;

import io.reactivex.internal.functions.Functions;

import java.util.List;

public class UserListActivity extends GifshowActivity {
    UserListFragment listFragment;
    @BindView(2131494397)
    KwaiActionBar mActionBar;
    @BindView(R.id.search_layout_view)
    SearchLayout mSearchLayout;
    /**
     * Holds one of the four mode constants exactly, or null when the URI names none.
     */
    private String mode;
    private String photoId;
    private final SearchListener searchListener = new SearchListenerAdapter() {
        @Override
        public final void onSearchPanelClose(boolean byClearText) {
            if (UserListActivity.this.listFragment != null) {
                UserListActivity.this.listFragment.setKeyword("");
                UserListActivity.this.listFragment.emptyTextRes = R.string.user_list_empty;
                UserListActivity.this.listFragment.refreshLayout.setEnabled(true);
            }
        }

        @Override
        public final void onKeywordChanged(String keyword) {
            if (UserListActivity.this.listFragment != null) {
                UserListActivity.this.listFragment.setKeyword(keyword);
            }
        }

        @Override
        public final void onSearchPanelOpen() {
            if (UserListActivity.this.listFragment != null) {
                UserListActivity.this.listFragment.setKeyword("");
                UserListActivity.this.listFragment.emptyTextRes = R.string.user_list_search_empty;
                UserListActivity.this.listFragment.refreshLayout.setEnabled(false);
            }
        }

        // Submitting a search behaves like typing the keyword.
        @Override
        public final void onSearch(String keyword, boolean fromHistory, String historyId) {
            onKeywordChanged(keyword);
        }
    };
    private String userId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper.attachSwipeBack(this);
        setContentView(R.layout.user_list_activity);
        ButterKnife.bind(this);
        this.mActionBar.setLeftIcon(2131297312);
        // In test environments only, the right icon sends a follow request for every user
        // currently in the list when the mode is FOLLOWING; responses are ignored and errors go to
        // ErrorToastConsumer.
        if (TestConfig.isTestEnv()) {
            this.mActionBar.setRightIcon(2131297333);
            this.mActionBar.rightClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (UserListActivity.this.listFragment != null) {
                        UserListFragment userListFragment = UserListActivity.this.listFragment;
                        if (TestConfig.isTestEnv() && "FOLLOWING".equalsIgnoreCase(userListFragment.mode)) {
                            for (User id : userListFragment.adapter.items) {
                                GifshowApplication.getApiService().followUser(id.getId(), null, 2, null, null, null, null, null, null).subscribe(Functions.emptyConsumer(), new ErrorToastConsumer());
                            }
                        }
                    }
                }
            };
        }
        // Runs only when both the intent and its data URI are present.
        if (!(getIntent() == null || getIntent().getData() == null)) {
            List<String> pathSegments = getIntent().getData().getPathSegments();
            if (pathSegments.size() > 0) {
                // The first segment, passed through HexUtils.toUpperCase, must equal a mode name
                // exactly; any other value leaves mode null.
                switch (HexUtils.toUpperCase(pathSegments.get(0))) {
                    case "FOLLOWER":
                        this.mode = "FOLLOWER";
                        break;
                    case "FOLLOWING":
                        this.mode = "FOLLOWING";
                        break;
                    case "LIKER":
                        this.mode = "LIKER";
                        break;
                    case "SERVER_RECOMMEND":
                        this.mode = "SERVER_RECOMMEND";
                        break;
                    default:
                        break;
                }
            }
            // Example: path segments FOLLOWING, 42, 7 give mode FOLLOWING, userId "42" and photoId
            // "7"; with only two segments photoId stays null.
            if (pathSegments.size() > 1) {
                this.userId = pathSegments.get(1);
            }
            if (pathSegments.size() > 2) {
                this.photoId = pathSegments.get(2);
            }
        }
        // Without a mode there is nothing to show, so the activity closes before any fragment is
        // created.
        if (this.mode == null) {
            finish();
            return;
        }
        Bundle bundle2 = new Bundle();
        if ("FOLLOWER".equalsIgnoreCase(this.mode)) {
            this.mActionBar.setTitleRes(R.string.user_list_followers);
        } else if ("FOLLOWING".equalsIgnoreCase(this.mode)) {
            this.mActionBar.setTitleRes(R.string.user_list_following);
        } else if ("LIKER".equalsIgnoreCase(this.mode)) {
            this.mActionBar.setTitleRes(R.string.user_list_likers);
        } else if ("SERVER_RECOMMEND".equalsIgnoreCase(this.mode)) {
            // Only this mode takes its list and title from the intent extras instead of a title
            // resource.
            bundle2.putParcelableArrayList("user_list", getIntent().getParcelableArrayListExtra("KEY_QUSER_LIST"));
            this.mActionBar.setTitle(getIntent().getStringExtra("KEY_TITLE"));
        }
        bundle2.putString("mode", this.mode);
        bundle2.putString("user_id", this.userId);
        bundle2.putString("photo_id", this.photoId);
        this.listFragment = new UserListFragment();
        this.listFragment.setArguments(bundle2);
        // commitAllowingStateLoss lets the commit go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.listFragment).commitAllowingStateLoss();
        this.mSearchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryFragmentCreator() {
            @Override
            protected final String getHistoryKey() {
                return "user_list";
            }
        });
        this.mSearchLayout.setSearchListener(this.searchListener);
        // Only the following list can be searched; the early return skips the margin change below.
        if ("FOLLOWING".equals(this.mode)) {
            this.mSearchLayout.setVisibility(View.VISIBLE);
            this.mSearchLayout.setSearchHint(getString(R.string.search));
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.fragment_container).getLayoutParams();
        // With the search layout gone, the fragment container's top margin is set to 0.
        layoutParams.topMargin = 0;
        this.mSearchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (!this.mSearchLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the list is empty or the EFollowChanged counter is above 0, where a missing
        // counter counts as 0. The counter is then removed either way, so one change causes one
        // reload.
        if (this.listFragment.adapter.isEmpty() || MemoryStorageUtil.get(MemoryStorageUtil.Key.EFollowChanged, Integer.valueOf(0)).intValue() > 0) {
            this.listFragment.loadData();
        }
        MemoryStorageUtil.remove(MemoryStorageUtil.Key.EFollowChanged);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public final String getUrl() {
        StringBuilder stringBuilder = new StringBuilder("ks://users");
        if (TextUtils.isEmpty(this.mode)) {
            return stringBuilder.toString();
        }
        stringBuilder.append('/');
        stringBuilder.append(HexUtils.toLowerCase(this.mode));
        if (TextUtils.isEmpty(this.userId)) {
            return stringBuilder.toString();
        }
        stringBuilder.append('/');
        stringBuilder.append(this.userId);
        if (TextUtils.isEmpty(this.photoId)) {
            return stringBuilder.toString();
        }
        stringBuilder.append('/');
        stringBuilder.append(this.photoId);
        return stringBuilder.toString();
    }

    @Override
    public final int getPageId() {
        // Falls back to the activity's own page id when there is no fragment.
        return this.listFragment != null ? this.listFragment.getPageId() : super.getPageId();
    }
}
