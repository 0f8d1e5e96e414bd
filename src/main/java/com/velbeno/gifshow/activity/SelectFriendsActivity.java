/*
 * Shows a searchable, pull-to-refresh list of users and hands the chosen users back to the calling
 * screen as an activity result. Intent extras set the title, whether several users can be checked,
 * and which adapter class is built. In checkable mode each tap toggles a user in an ordered set
 * and the right action-bar button finishes. Otherwise the first tap on an unselected user finishes
 * at once. Loads go through the support loader manager with loaderCallbacks, which is also the
 * list adapter and reports back through onDataLoaded. The FORCE argument is false on start and on
 * search, and true on pull-to-refresh.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.DataLoadListener;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.share.GifshowAdapter;
import com.velbeno.gifshow.share.GifshowAdapterForAtUser;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.LoadingView;
import com.velbeno.gifshow.widget.SearchLayout;
import com.velbeno.gifshow.widget.SearchListener;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;

public class SelectFriendsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>, DataLoadListener<QUser>, SearchListener {

    /**
     * checkable comes from the CHECKABLE extra and switches between multi-select and single-tap
     * behaviour; latestUsed is read from the LATESTUSED extra.
     */
    boolean checkable, latestUsed;
    GifshowAdapter adapter;
    PullToRefreshListView listView;
    SearchLayout searchLayout;
    private KwaiActionBar actionBar;
    private SelectFriendsAdapter loaderCallbacks;
    private LoadingView loadingView;
    /**
     * The LinkedHashSet keeps users in tap order without duplicates, so the result lists them in
     * the order they were picked; duplicate detection depends on QUser equality.
     */
    final Set<QUser> selectedUsers = new LinkedHashSet<QUser>();

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.hp);
        enableStatusBarTint();

        String title = this.getIntent().getStringExtra("TITLE");
        // A missing or empty TITLE extra falls back to string r7.
        if(StringUtils.isEmpty(title)) {
            title = this.getString(R.string.r7);
        }
        checkable = this.getIntent().getBooleanExtra("CHECKABLE", false);
        latestUsed = this.getIntent().getBooleanExtra("LATESTUSED", false);

        boolean isFollower = getIntent().getBooleanExtra("GETALLFOL", false);
        // GETALLFOL true builds a plain GifshowAdapter; otherwise the at-user subclass is used.
        if (isFollower) {
            adapter = new GifshowAdapter(this);
        } else {
            adapter = new GifshowAdapterForAtUser(this);
        }

        actionBar = (KwaiActionBar) this.findViewById(R.id.bm);

        // The two drawables swap sides depending on mode, matching the swapped roles of the left
        // and right click handlers below.
        if(checkable) {
            actionBar.setBarWithTitle(R.drawable.qi,R.drawable.q5, title);
        } else {
            actionBar.setBarWithTitle(R.drawable.q5,R.drawable.qi, title);
        }

        actionBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                // In checkable mode the left button starts a refresh instead of leaving; in
                // single-tap mode it cancels and closes.
                if(checkable){
                    if(listView != null) {
                        listView.setRefreshing(true);
                    }
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        });

        actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                // In checkable mode the right button returns the current selection, which becomes
                // a cancel when nothing is selected; otherwise it starts a refresh.
                if(checkable){
                    finishWithResult();
                } else {
                    listView.setRefreshing(true);
                }
            }
        };

        // The same object serves as loader callbacks and list adapter, and its listener is this
        // activity so load results arrive in onDataLoaded.
        this.loaderCallbacks = new SelectFriendsAdapter(this, this);
        this.loaderCallbacks.listener = this;
        loadingView = (LoadingView) this.findViewById(R.id.x1);
        loadingView.showLoading(true, null);
        this.listView = (PullToRefreshListView) this.findViewById(R.id.jp);
        listView.setOnRefreshListener(this);
        // The loading view doubles as the empty view, so it shows while the list is empty and
        // later carries the no-data message set in onDataLoaded.
        listView.setEmptyView(loadingView);
        listView.setAdapter(loaderCallbacks);
        ListView realListView = listView.getRefreshableView();
        realListView.setCacheColorHint(Color.TRANSPARENT);
        realListView.setOnItemClickListener(this);
        realListView.setVerticalFadingEdgeEnabled(false);
        this.searchLayout = (SearchLayout) this.findViewById(R.id.px);
        this.searchLayout.setHint(this.getString(R.string.qv));
        this.searchLayout.setPageKey("select_friends");
        this.searchLayout.setListener(this);
        this.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                searchLayout.open();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Visibility of the search box decides whether Back closes the search or leaves the
        // screen.
        boolean searching = this.searchLayout.searchBox.getVisibility() == View.VISIBLE;
        if (searching) {
            this.searchLayout.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bundle arguments = new Bundle();
        // FORCE is false here, unlike the pull-to-refresh load.
        arguments.putBoolean("FORCE", false);
        this.getSupportLoaderManager().a(0, arguments, this.loaderCallbacks);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied after super.finish for every exit, including Back, the cancel
        // button and finishWithResult.
        this.overridePendingTransition(R.anim.r, R.anim.w);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        QUser callerId = (QUser)parent.getItemAtPosition(position);
        // A null item is ignored, so selection and the action bar stay unchanged.
        if (callerId != null) {
            // Tapping an already selected user deselects it and unticks its checkbox in either
            // mode.
            if (selectedUsers.contains(callerId)) {
                selectedUsers.remove(callerId);
                ((CheckBox)view.findViewById(R.id.ti)).setChecked(false);
            } else {
                // In single-tap mode the first new tap adds the user and finishWithResult returns
                // a one-user result straight away.
                selectedUsers.add(callerId);
                if(checkable){
                    ((CheckBox)view.findViewById(R.id.ti)).setChecked(true);
                } else {
                    finishWithResult();
                }
            }
            if(checkable){
                // Example: going from 0 to 1 selected switches the right icon to q7, and going
                // back to 0 restores q5.
                if(selectedUsers.size() > 0){
                    actionBar.setRightIcon(R.drawable.q7);
                }else{
                    actionBar.setRightIcon(R.drawable.q5);
                }
            }
        }
    }

    @Override
    public final void onSearchCancelled() {
    }

    @Override
    public final void onSearchStarted() {
    }

    @Override
    public final void onQueryTextChanged(String query) {
        this.search(query);
    }

    @Override
    public final void search(String keyword) {
        // The keyword must be set on the callbacks before the load call so that the new load uses
        // it.
        this.loaderCallbacks.keyword = keyword;
        Bundle arguments = new Bundle();
        arguments.putBoolean("FORCE", false);
        this.getSupportLoaderManager().b(0, arguments, this.loaderCallbacks);
    }

    @Override
    public final void onDataLoaded(Collection<QUser> item) {
        // A null or empty result shows the mp message; the refresh indicator is stopped in every
        // case.
        if (item == null || item.isEmpty()) {
            loadingView.showMessage(getResources().getString(R.string.mp), R.drawable.adp);
        }
        listView.onRefreshComplete();
    }

    @Override
    public final void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            Bundle arguments = new Bundle();
            // FORCE true marks this load as a pull-to-refresh, as opposed to the start and search
            // loads.
            arguments.putBoolean("FORCE", true);
            this.getSupportLoaderManager().b(0, arguments, this.loaderCallbacks);
        }
    }

    @Override
    public String getUrl() {
        return "ks://userlist";
    }

    final void finishWithResult() {
        // An empty selection returns RESULT_CANCELED rather than an empty list.
        if (selectedUsers.size() != 0) {
            try {
                Intent result = new Intent();
                result.putExtra("RESULTDATA", QUser.listToString(selectedUsers));
                setResult(Activity.RESULT_OK, result);
            } catch (JSONException e) {
                e.printStackTrace();
                setResult(Activity.RESULT_CANCELED);
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // Every branch ends here, so the custom transition from the finish override applies to all
        // result paths.
        finish();
    }
}
