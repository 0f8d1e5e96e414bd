/*
 * Shows a friend picker: a UserSelectFragment built from this activity's intent extras, under an
 * action bar and a search layout. The CHECKABLE extra adds a done button. Pressing it returns the
 * adapter's selected users as a JSON array in the RESULTDATA extra with RESULT_OK (-1), or
 * RESULT_CANCELED (0) when nothing is selected or the JSON cannot be built. The close button
 * always returns 0. Typed or submitted keywords are written into the fragment's FriendsList and
 * trigger a reload.
 */
package com.velbeno.gifshow.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.users.list.FriendsList;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.search.SearchLayout;
import com.velbeno.gifshow.widget.search.SearchListenerAdapter;

import java.util.Set;

import org.json.JSONException;

public class SelectFriendsActivity extends SingleFragmentActivity {
    private SearchLayout searchLayout;
    private KwaiActionBar kwaiActionBar;

    @Override
    protected final int getLayoutId() {
        return R.layout.select_friends_activity;
    }

    @Override
    protected final Fragment createFragment() {
        UserSelectFragment userSelectFragment = new UserSelectFragment();
        // Whatever the caller put in the intent reaches the fragment as its arguments.
        userSelectFragment.setArguments(getIntent().getExtras());
        return userSelectFragment;
    }

    @Override
    public final String getUrl() {
        return "ks://userlist";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean booleanExtra = getIntent().getBooleanExtra("CHECKABLE", false);
        String stringExtra = getIntent().getStringExtra("TITLE");
        // A missing or empty TITLE extra falls back to the default title string.
        if (TextUtils.isEmpty(stringExtra)) {
            stringExtra = getString(R.string.select_friends_title);
        }
        this.kwaiActionBar = (KwaiActionBar) findViewById(R.id.title_root);
        if (booleanExtra) {
            kwaiActionBar.setBarWithTitle(R.drawable.select_friends_close, R.drawable.action_bar_done, stringExtra);
        } else {
            kwaiActionBar.setBarWithTitle(R.drawable.select_friends_close, -1, stringExtra);
        }
        kwaiActionBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectFriendsActivity.this.setResult(0);
                SelectFriendsActivity.this.finish();
            }
        });
        // Assumes getFragment returns a BaseRecyclerFragment whose adapter is a
        // SelectFriendsAdapter; the casts fail otherwise.
        kwaiActionBar.rightClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Set<User> set = ((SelectFriendsAdapter) ((BaseRecyclerFragment) SelectFriendsActivity.this.getFragment()).adapter).selected;
                if (set.size() == 0) {
                    SelectFriendsActivity.this.setResult(0);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("RESULTDATA", User.toJsonArray(set));
                        SelectFriendsActivity.this.setResult(-1, intent);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        SelectFriendsActivity.this.setResult(0);
                    }
                }
                SelectFriendsActivity.this.finish();
            }
        };
        this.searchLayout = (SearchLayout) findViewById(R.id.search_layout);
        this.searchLayout.setSearchHint(getString(R.string.search_friends_hint));
        this.searchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryFragmentCreator() {
            @Override
            protected final String getHistoryKey() {
                return "select_friends";
            }
        });
        this.searchLayout.setSearchListener(new SearchListenerAdapter() {
            @Override
            public final void onSearch(String keyword, boolean fromHistory, String historyId) {
                // Submitting a search is handled exactly like a keyword edit.
                onKeywordChanged(keyword);
            }

            @Override
            public final void onKeywordChanged(String keyword) {
                BaseRecyclerFragment baseRecyclerFragment = (BaseRecyclerFragment) SelectFriendsActivity.this.getFragment();
                FriendsList friendsList = (FriendsList) baseRecyclerFragment.pageList;
                // forceRefresh is cleared and the keyword is set before loadData, so the reload
                // uses the new keyword.
                friendsList.forceRefresh = false;
                friendsList.keyword = keyword;
                baseRecyclerFragment.loadData();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Placing this in finish gives every exit path, whether close, done or back, the same exit
        // animation.
        overridePendingTransition(R.anim.photo_pick_stay, R.anim.activity_out_short);
    }

    @Override
    public void onBackPressed() {
        // The search layout gets the back press first; the activity goes back only when the layout
        // reports that it did not handle it.
        if (!this.searchLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
