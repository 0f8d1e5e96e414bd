/*
 * Shows one conversation between currentUser and otherUser, and sends outgoing messages
 * optimistically. Pull-to-refresh goes to the edge-reached load. The first non-empty page replaces
 * the shown rows, and the view scrolls to the last row when the adapter holds only that result.
 * sendMessage moves the message to the end with status 1 and posts it on a background executor. It
 * then sets status 0 with the server's values, or 2 on failure, and redraws on the UI thread.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.adapter.BindingListAdapter;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.ReportTarget;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.PageListLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFragment extends PageListFragment<ReportTarget> implements View.OnClickListener {
    /**
     * Used with otherUser to pick whose profile a tapped avatar opens.
     */
    public QUser currentUser;
    public QUser otherUser;
    /**
     * Reset to 0 when the refreshing state changes while the adapter has rows.
     */
    public int scrollTarget;

    @Override
    protected final BindingListAdapter createAdapter() {
        return new MessagesAdapter(this);
    }

    @Override
    protected final PullToRefreshBase createRefreshView(LayoutInflater inflater, Bundle savedInstanceState) {
        return createListView(inflater, savedInstanceState);
    }

    @Override
    protected final PullToRefreshListView createListView(LayoutInflater inflater, Bundle savedInstanceState) {
        PullToRefreshListView refreshListView = super.createListView(inflater, savedInstanceState);
        ((ListView) refreshListView.getRefreshableView()).setDivider(null);
        ((ListView) refreshListView.getRefreshableView()).setSelector(new ColorDrawable(0));
        // Switches paging to prepend and flags the adapter bottomFirst before wiring the last-item
        // listener on the base refresh view.
        this.prepend = true;
        this.adapter.bottomFirst = true;
        super.setupLastItemListener((PullToRefreshListView) this.pullToRefreshView);
        hideEmptyHint();
        // A long press on a row opens a context menu handled by this fragment.
        refreshListView.getRefreshableView().setOnCreateContextMenuListener(this);
        return refreshListView;
    }

    @Override
    public final void setRefreshingState(boolean newstate) {
        if (this.listAdapter != null && this.listAdapter.getCount() > 0) {
            this.scrollTarget = 0;
        }
        super.setRefreshingState(newstate);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!this.isLoading && v.getId() == R.id.mm) {
            ReportTarget entity = getItemForView(v);
            if (entity != null) {
                // Opens currentUser's profile when the message's fromId matches their id,
                // otherwise otherUser's.
                ProfileActivity.startFromUser(getActivity(), entity.fromId.equals(this.currentUser.getId()) ? this.currentUser : this.otherUser);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Pulling down loads through the edge-reached path instead of a plain reload.
        super.onEdgeReached();
    }

    @Override
    public final void onPageLoaded(PageListLoader<ReportTarget> loader, List<ReportTarget> result, int loadedPageCount, boolean firstpage) {
        // Only a first page with rows clears the old list. An empty first page keeps the current
        // rows.
        if (loadedPageCount == 1 && result != null && result.size() > 0) {
            this.adapter.clearSilently();
        }
        super.onPageLoaded(loader, result, loadedPageCount, firstpage);
        // Scrolls to the end only when the adapter now holds exactly this result, for example 20
        // rows after a first page of 20. After an older page is added the count is larger, and the
        // position is kept.
        if (this.adapter.getCount() == (result != null ? result.size() : 0)) {
            scrollToPosition(this.adapter.getCount() - 1);
        }
    }

    public final void sendMessage(final ReportTarget msg, final boolean copy) {
        // Status 1 marks the message as sending. Removing before inserting moves a resent message
        // to the end instead of duplicating it.
        msg.status = 1;
        this.adapter.removeItem(msg);
        this.adapter.insertItem(this.adapter.getCount(), msg);
        this.adapter.notifyDataSetChanged();
        scrollToPosition(this.adapter.getCount() - 1);
        // The request runs off the UI thread. msg is changed there, and the adapter is redrawn
        // afterwards on the UI thread.
        ExecutorHolder.executor.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    IOException error;
                    try {
                        String token = App.entityInfo.getToken();
                        try {
                            List<String> keys = new ArrayList<>(Arrays.asList(new String[]{"token", "user_id", "content", "copy"}));
                            // copy is sent as 1 or 0. Optional ids are added only when non-empty,
                            // always in pairs, so the key and value lists stay the same length.
                            List<String> values = new ArrayList<>(Arrays.asList(new String[]{token, msg.toId, msg.content, copy ? "1" : "0"}));
                            if (!TextUtils.isEmpty(msg.photoId)) {
                                keys.add("photoId");
                                values.add(msg.photoId);
                            }
                            if (!TextUtils.isEmpty(msg.liveStreamId)) {
                                keys.add("liveStreamId");
                                values.add(msg.liveStreamId);
                            }
                            if (!TextUtils.isEmpty(msg.informedUserId)) {
                                keys.add("informedUserId");
                                values.add(msg.informedUserId);
                            }
                            JSONObject message = ApiManager.getInstance().request("n/message/send", keys.toArray(new String[keys.size()]), values.toArray(new String[values.size()])).getJSONObject("message");
                            // Server values replace the local id, timestamp and content. Without a
                            // timestamp the device clock is used.
                            msg.id = message.getString("id");
                            msg.timestamp = message.has("timestamp") ? message.getLong("timestamp") : System.currentTimeMillis();
                            msg.content = message.getString("content");
                            msg.status = 0;
                            error = null;
                        } catch (JSONException e) {
                            msg.status = 2;
                            throw new IOException(e.getMessage());
                        }
                    } catch (IOException e) {
                        msg.status = 2;
                        error = e;
                    }
                    // Set on success and failure alike, flagging that the conversation summaries
                    // changed.
                    MemoryStorageUtil.set(MemoryStorageUtil.Key.EMessageSummaryChanged, true);
                    final Activity activity = getActivity();
                    // The fragment may be detached by the time the reply arrives, so the redraw is
                    // skipped when there is no activity.
                    if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                MessagesFragment.this.adapter.notifyDataSetChanged();
                            } catch (Throwable e) {
                                StatLogger.report("updatesendingstatus", e);
                            }
                        }
                    });
                    }
                    // Rethrown after the redraw is posted, so the error is logged and shown to the
                    // user as well.
                    if (error != null) {
                        throw error;
                    }
                } catch (Throwable e) {
                    StatLogger.report("sendmessage", e);
                    ErrorHandler.showError(App.getInstance(), e);
                }
            }
        });
    }
}
