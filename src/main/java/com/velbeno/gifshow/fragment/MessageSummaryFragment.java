/*
 * Lists the user's conversation summaries page by page and lets the user open a chat, open the
 * other user's profile, or delete a whole conversation. The fragment is its own page source.
 * loadPage fetches 50 dialogs per request and keeps the returned pcursor for the next page. A
 * cursor of no_more passes true to setLoadingFooter. Taps arrive through onClick by view id and
 * long presses through an option dialog. Both routes can reach confirmDelete, which removes the
 * row only after the server call succeeds.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.MessageActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.adapter.BindingListAdapter;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.MessageSummary;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.PageSource;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSummaryFragment extends PageListFragment<MessageSummary> implements View.OnClickListener, AdapterView.OnItemLongClickListener, PageSource<MessageSummary> {
    /**
     * Paging cursor from the last response. It is sent only for pages after the first, and an
     * empty value means no cursor.
     */
    private String pageCursor = "";

    @Override
    protected final BindingListAdapter createAdapter() {
        return new MessageSummaryAdapter(this);
    }

    @Override
    protected final PullToRefreshBase createRefreshView(LayoutInflater inflater, Bundle savedInstanceState) {
        return createListView(inflater, savedInstanceState);
    }

    public MessageSummaryFragment() {
        // The fragment sets itself as dataLoader, which is why it implements PageSource and
        // provides loadPage.
        this.dataLoader = this;
    }

    @Override
    protected final PullToRefreshListView createListView(LayoutInflater inflater, Bundle savedInstanceState) {
        enableHeaderDividers();
        PullToRefreshListView refreshListView = super.createListView(inflater, savedInstanceState);
        ListView listView = (ListView) refreshListView.getRefreshableView();
        // Header and footer dividers are enabled, but the divider drawable is null and its height
        // 0, so rows sit flush.
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Long presses go to onItemLongClick below.
        listView.setOnItemLongClickListener(this);
        // Resource 0 removes the background from both the list and the loading view.
        listView.setBackgroundResource(0);
        this.loadingView.setBackgroundResource(0);
        return refreshListView;
    }

    @Override
    public final List<MessageSummary> loadPage(int page) throws JSONException {
        boolean noMore = false;
        // Page 1 always sends an empty pcursor, so reloading from the top ignores any cursor left
        // by earlier pages. For example, a request for page 3 sends the cursor saved while page 2
        // loaded.
        JSONObject request = ApiManager.getInstance().request("n/message/dialog", new String[]{"page", "token", "count", "pcursor"}, new String[]{String.valueOf(page), App.entityInfo.getToken(), "50", page <= 1 ? "" : this.pageCursor});
        // The cursor is saved before the list is parsed. A response without the key stores an
        // empty string.
        this.pageCursor = request == null ? "" : request.optString("pcursor", "");
        JSONArray jsonArray = request.getJSONArray("users_list");
        List<MessageSummary> summaries = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            summaries.add(MessageSummary.fromJson(jsonArray.getJSONObject(i)));
        }
        // Loading the first page dismisses the NEW_MESSAGE notification.
        if (page == 1) {
            NotifyManager.getInstance().dismiss(NotifyType.NEW_MESSAGE);
        }
        // The server marks the last page with the literal cursor no_more.
        if (!StringUtils.isEmpty(this.pageCursor) && this.pageCursor.equals("no_more")) {
            noMore = true;
        }
        setLoadingFooter(noMore);
        return summaries;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps are ignored while a load runs. Otherwise any open slide row is closed before the
        // action.
        if (!this.isLoading) {
            final MessageSummary item = getItemForView(v);
            cancelLoading();
            if (item != null) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.r4:
                        confirmDelete(item);
                        return;
                    case R.id.mm:
                        ProfileActivity.startFromUser(getActivity(), item.user);
                        return;
                    case R.id.rw:
                        intent = new Intent(getActivity(), MessageActivity.class);
                        intent.putExtra("user", item.user.toJSON().toString());
                        // The unread count is passed to MessageActivity as new, then zeroed on the
                        // summary, and the list is redrawn before the chat opens.
                        intent.putExtra("new", item.unreadCount);
                        item.unreadCount = 0;
                        this.adapter.notifyDataSetChanged();
                        startActivity(intent);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returns false, leaving the long press unconsumed, while loading or when the view maps to
        // no item.
        if (this.isLoading) {
            return false;
        }
        final MessageSummary item = getItemForView(view);
        if (item == null) {
            return false;
        }
        // Dialog items are identified by string id, which is why the listener below switches on
        // R.string values.
        OptionDialogBuilder builder = new OptionDialogBuilder(getActivity()).addItem(new OptionItem(R.string.on)).addItem(new OptionItem(R.string.pr, R.color.d2));
        builder.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                switch (which) {
                    case R.string.on:
                        ProfileActivity.startFromUser(MessageSummaryFragment.this.getActivity(), item.user);
                        return;
                    case R.string.pr:
                        MessageSummaryFragment.this.confirmDelete(item);
                        return;
                    default:
                        return;
                }
            }
        };
        builder.create();
        return true;
    }

    @Override
    public int getPageId() {
        return 6;
    }

    /**
     * Checks the adapter's type and its slideView for null, then resets the slide view only if it
     * is open. No data loading is stopped here.
     */
    public final void cancelLoading() {
        if (!(this.adapter == null || !(this.adapter instanceof MessageSummaryAdapter) || ((MessageSummaryAdapter) this.adapter).slideView == null)) {
            if (((MessageSummaryAdapter) this.adapter).slideView.opened) {
                ((MessageSummaryAdapter) this.adapter).slideView.reset(true);
            }
        }
    }

    /**
     * A null entity does nothing. Otherwise a confirmation dialog comes before the background
     * call.
     */
    protected final void confirmDelete(final MessageSummary entity) {
        if (entity != null) {
            DialogHelper.createNegativeDialog((BaseActivity) getActivity(), R.string.pz, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    new ProgressTask((BaseActivity) MessageSummaryFragment.this.getActivity()) {
                        @Override
                        protected final Object doInBackground(Object[] params) {
                            return delete();
                        }

                        @Override
                        protected final void onPostExecute(Object result) {
                            Boolean bool = (Boolean) result;
                            super.onPostExecute(bool);
                            // The conversation row is removed only on a true result.
                            if (bool.booleanValue()) {
                                MessageSummaryFragment.this.adapter.removeItem(entity);
                                MessageSummaryFragment.this.adapter.notifyDataSetChanged();
                            }
                        }

                        private Boolean delete() {
                            try {
                                // Clears the conversation through the user entity with the current
                                // token. Any exception marks the task as failed and is logged as
                                // deletemessages.
                                entity.user.removeMessages(App.entityInfo.getToken());
                                return Boolean.valueOf(true);
                            } catch (Exception e) {
                                StatLogger.report("deletemessages", e);
                                handleError(e);
                                return Boolean.valueOf(false);
                            }
                        }
                    }.setMessage(R.string.f7).execute(new Void[0]);
                }
            });
        }
    }
}
