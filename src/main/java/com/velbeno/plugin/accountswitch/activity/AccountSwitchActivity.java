/*
 * Shows every saved account in a vertical list, loaded once from AccountStorage in onCreate and
 * handed to AccountListAdapter as a shared mutable list. The adapter's remove handler and
 * clearAllAccount both change that same list and then call refreshEmptyView, so the empty label
 * follows the list size. clearAllAccount takes a View, the signature a layout onClick attribute
 * expects.
 */
package com.velbeno.plugin.accountswitch.activity;

import com.kwai.mercury.R;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchInfo;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.plugin.accountswitch.adapter.AccountListAdapter;
import com.velbeno.plugin.accountswitch.helper.AccountStorage;

import java.util.List;

public class AccountSwitchActivity extends GifshowActivity {
    private TextView emptyView;
    private AccountListAdapter adapter;
    /**
     * Same list instance the adapter holds, so removals made there are seen here and the other way
     * round.
     */
    private List<AccountSwitchInfo> accounts;
    private RecyclerView accountList;

    /**
     * 为每个列表项设置上下间距的 ItemDecoration
     */
    private final class SpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel offset applied to both top and bottom, so two adjacent rows end up 4 + 4 = 8 px
         * apart.
         */
        private int dividerPadding = 4;

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = dividerPadding;
            outRect.bottom = dividerPadding;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_list_activity);
        SwipeBackHelper.attachSwipeBack(this);

        emptyView = (TextView) findViewById(R.id.empty_view);
        accountList = (RecyclerView) findViewById(R.id.accounts);

        // Must run before refreshEmptyView and before the adapter is built, since both read
        // accounts.
        accounts = AccountStorage.loadAllAccounts();

        refreshEmptyView();

        new StringBuilder("Read Size:").append(String.valueOf(accounts.size()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        accountList.setLayoutManager(layoutManager);

        accountList.addItemDecoration(new SpacingDecoration());
        adapter = new AccountListAdapter(this, accounts);
        accountList.setAdapter(adapter);
    }

    @Override
    public final String getPageName() {
        return null;
    }

    /**
     * Empties the in-memory list and all three stored account files, then redraws; the list is
     * cleared before notifyDataSetChanged so getItemCount already returns 0.
     */
    public void clearAllAccount(View view) {
        accounts.clear();
        AccountStorage.clearAllPrefs();
        adapter.notifyDataSetChanged();
        refreshEmptyView();
    }

    /**
     * Hides the empty label when at least one account exists and shows it when the list is empty.
     */
    public final void refreshEmptyView() {
        if (accounts.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
