/*
 * Shows the private message thread between the logged-in user and one other user, who arrives as
 * JSON in the "user" extra. onCreate parses that user, sets up the title bar and hands itself to a
 * MessagesFragment as the page loader. The fragment then calls loadPage, which fetches the thread
 * page by page and keeps the server's cursor in pcursor. New text is typed in FloatEditorActivity
 * through showMessageEditor and passed back to the fragment to send, and showMoreOptions offers
 * clearing the thread or blacklisting the user. Most actions need a login and start the login flow
 * when there is none.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.ReportTarget;
import com.velbeno.gifshow.fragment.MessagesFragment;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.relation.AddBlacklistTask;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.PageSource;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements PageSource<ReportTarget> {
    /**
     * These three ids come from the launch intent in onCreate and are copied into every message
     * built in showMessageEditor; each is null when its extra is absent.
     */
    String photoId;
    String liveStreamId;
    String informedUserId;
    /**
     * Stays null when onCreate finds no login or cannot parse the user, so onResume and the
     * callbacks check it before use.
     */
    MessagesFragment messagesFragment;
    QUser user;
    /**
     * Paging cursor from the last loadPage call; it is sent back only for pages after the first,
     * and the value "no_more" marks the end.
     */
    private String pcursor = "";

    /**
     * Does nothing without a user; when logged in it asks for confirmation first, otherwise it
     * queues an info toast for LoginActivity and starts login tagged "message_add_blacklist".
     */
    final void addToBlacklist() {
        if (this.user != null) {
            if (App.entityInfo.isLogined()) {
                DialogHelper.showConfirmDialog(this, R.string.bf, R.string.be, R.string.nh, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        StatLogger.logEvent(MessageActivity.this.getUrl(), "blacklist");
                        // The blacklist request runs on the shared executor, so the dialog closes
                        // at once; the task gets the user and both page urls.
                        ExecutorHolder.executor.submit(new AddBlacklistTask(MessageActivity.this.user, MessageActivity.this.getUrl(), MessageActivity.this.getPreUrl()));
                    }
                });
            } else {
                ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.k_, new Object[0]);
                App.entityInfo.login("message", "message_add_blacklist", this, null);
            }
        }
    }

    final void showMoreOptions() {
        // The click listener switches on each item's string resource id, so the ids given to
        // OptionItem must match the case labels.
        OptionDialogBuilder builder = new OptionDialogBuilder(this).addItem(new OptionItem(R.string.f5, R.color.d2)).addItem(new OptionItem(R.string.bf));
        builder.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(DialogInterface dialogInterface, int which) {
                VdsAgent.onClick(this, dialogInterface, which);
                switch (which) {
                    case R.string.bf:
                        addToBlacklist();
                        break;
                    case R.string.f5:
                        // Clearing needs a second confirmation, after which the removal runs in a
                        // ProgressTask that shows R.string.f7 while it works.
                        DialogHelper.showMessageDialog(MessageActivity.this, R.string.pz, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public final void onClick(DialogInterface confirmDialog, int button) {
                                VdsAgent.onClick(this, confirmDialog, button);
                                new ProgressTask(MessageActivity.this) {
                                    @Override
                                    protected final Object runInBackground(Object[] params) {
                                        // Runs off the UI thread; its Boolean result is what
                                        // onFinished receives.
                                        return clearHistory();
                                    }

                                    @Override
                                    protected final void onFinished(Object result) {
                                        Boolean removed = (Boolean) result;
                                        // The parent's onFinished runs first; the list is emptied
                                        // only when removal succeeded and the fragment exists.
                                        super.onFinished(removed);
                                        if (removed && MessageActivity.this.messagesFragment != null) {
                                            MessageActivity.this.messagesFragment.adapter.clear();
                                        }
                                    }

                                    private Boolean clearHistory() {
                                        try {
                                            // Any exception from the server call is logged, passed
                                            // to setError and turned into false, so onFinished
                                            // leaves the list untouched.
                                            MessageActivity.this.user.removeMessages(App.entityInfo.getToken());
                                        } catch (Exception e) {
                                            StatLogger.logException("removesubject", e);
                                            setError(e);
                                            return false;
                                        }
                                        // The EMessageSummaryChanged flag is set only on this
                                        // success path, after the messages were removed.
                                        MemoryStorageUtil.put(MemoryStorageUtil.Key.EMessageSummaryChanged, true);
                                        return true;
                                    }
                                }.setProgressMessage(R.string.f7).start(new Void[0]);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        builder.show().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // the menu key closes the options dialog again
                if (keyCode == KeyEvent.KEYCODE_MENU && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityThemeUtil.applyTheme(this);
        setContentView(R.layout.ff);
        // Binding happens before the login check, so the click on ya is wired even when the rest
        // of setup is skipped.
        ButterKnife.bind(this, this);
        enableStatusBarTint();
        // Without a login only theme, layout and bindings are set up; no user or fragment is
        // created.
        if (App.entityInfo.isLogined()) {
            try {
                this.user = QUser.fromJSON(new JSONObject(getIntent().getStringExtra("user")));
                this.photoId = getIntent().getStringExtra("photoId");
                this.liveStreamId = getIntent().getStringExtra("liveStreamId");
                this.informedUserId = getIntent().getStringExtra("informedUserId");
            } catch (Throwable throwable) {
                ToastUtil.alertInPendingActivity(null, R.string.g3, new Object[0]);
                StatLogger.logException("parseuser", throwable);
                finish();
                return;
            }
            // The "new" count, 0 when absent, becomes the fragment's scrollTarget.
            int newCount = getIntent().getIntExtra("new", 0);
            getIntent().getStringExtra("mode");
            this.messagesFragment = new MessagesFragment();
            this.messagesFragment.dataLoader = this;
            this.messagesFragment.currentUser = App.entityInfo;
            this.messagesFragment.otherUser = this.user;
            this.messagesFragment.scrollTarget = newCount;
            getSupportFragmentManager().beginTransaction().replace(R.id.v0, this.messagesFragment).commit();
            ((TextView) findViewById(R.id.yb)).setText(getString(R.string.rl).replace("${0}", this.user.getName()));
            KwaiActionBar kwaiActionBar = (KwaiActionBar) findViewById(R.id.bm);
            kwaiActionBar.setBarWithTitle(R.drawable.pz, R.drawable.qh, this.user.getDisplayName());
            // The action bar's right button opens the same options dialog as the key handled in
            // onKeyDown.
            kwaiActionBar.rightClickListener = new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    MessageActivity.this.showMoreOptions();
                }
            };
            // When the user can be messaged, yc gets visibility 8 and the editor opens 250 ms
            // later through a post on the decor view; otherwise yc gets visibility 0 and no editor
            // opens.
            if (this.user.isUserMsgable()) {
                findViewById(R.id.yc).setVisibility(8);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MessageActivity.this.showMessageEditor();
                    }
                }, 250);
                return;
            }
            findViewById(R.id.yc).setVisibility(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fragment still at page index 0 with an empty list has its refreshing state set to
        // false on each resume.
        if (this.messagesFragment != null && this.messagesFragment.pageIndex == 0 && this.messagesFragment.adapter.getCount() == 0) {
            this.messagesFragment.setRefreshingState(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 82 opens the options dialog, and the event is still passed to the parent
        // handler.
        if (keyCode == 82) {
            showMoreOptions();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @OnClick({2131624872})
    void onEditHolder() {
        showMessageEditor();
    }

    @Override
    public final List<ReportTarget> loadPage(int page) throws JSONException {
        // Pages 1 and below send an empty pcursor, later pages send the cursor saved by the
        // previous call, always with order "desc".
        JSONObject response = ApiManager.getInstance().request("n/message/load", new String[]{"page", "token", "user_id", "order", "pcursor"}, new String[]{String.valueOf(page), App.entityInfo.getToken(), this.user.getId(), "desc", page <= 1 ? "" : this.pcursor});
        // The saved cursor is replaced on every call, with "" when the response has no pcursor.
        this.pcursor = response == null ? "" : response.optString("pcursor", "");
        JSONArray messageList = response.getJSONArray("message_list");
        List<ReportTarget> messages = new ArrayList<>(messageList.length());
        // The array is walked from last entry to first, so the list is reversed: server entries
        // [a, b, c] come back as [c, b, a].
        int index = messageList.length() - 1;
        while (index >= 0) {
            ReportTarget message = ReportTarget.fromJSON(messageList.getJSONObject(index));
            messages.add(message);
            index--;
        }
        if (response.has("us_m")) {
            // A us_m of 0 means the user can be messaged; any other value, such as 1, means not.
            final boolean msgable = response.optInt("us_m", 0) == 0;
            this.user.setUserMsgable(msgable);
            // runOnUiThread keeps the view change on the UI thread whichever thread runs loadPage;
            // yc gets visibility 0 only when the advanced private option is allowed and the user
            // cannot be messaged.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (AppPreferences.isAllowAdvPrivateOption() && !msgable) {
                        MessageActivity.this.findViewById(R.id.yc).setVisibility(0);
                    } else {
                        MessageActivity.this.findViewById(R.id.yc).setVisibility(8);
                    }
                }
            });
        }
        MessagesFragment fragment = this.messagesFragment;
        // noMore is true only for the exact cursor "no_more"; an empty or any other cursor gives
        // false.
        boolean noMore = !StringUtils.isEmpty(this.pcursor) && this.pcursor.equals("no_more");
        fragment.setLoadingFooter(noMore);
        return messages;
    }

    /**
     * Does nothing when the user cannot be messaged; otherwise it opens FloatEditorActivity with
     * request code 23 and handles the typed text in the callback.
     */
    final void showMessageEditor() {
        if (this.user.isUserMsgable()) {
            Intent intent = new Intent(this, FloatEditorActivity.class);
            intent.putExtra("CANCEL_WHEN_KB_HIDEN", true);
            intent.putExtra("ENABLE_AT_FRIENDS", false);
            intent.putExtra("HINT_TEXT", getString(R.string.rl).replace("${0}", this.user.getName()));
            startActivityForCallback(intent, 23, new ActivityResultCallback() {
                @Override
                public final void onResult(int resultCode, Intent intent) {
                    // Only result code -1 with data goes on; empty text or a missing fragment
                    // drops the result.
                    if (resultCode == -1 && intent != null) {
                        String stringExtra = intent.getStringExtra("RESULT_TEXT");
                        boolean booleanExtra = intent.getBooleanExtra("RESULT_PASTED", false);
                        if (!StringUtils.isEmpty(stringExtra) && MessageActivity.this.messagesFragment != null) {
                            if (App.entityInfo.isLogined()) {
                                // The message holds sender and receiver ids and names, the text,
                                // the current time in milliseconds and the three launch ids; the
                                // RESULT_PASTED flag is passed alongside.
                                MessageActivity.this.messagesFragment.sendMessage(new ReportTarget(App.entityInfo.getId(), App.entityInfo.getName(), MessageActivity.this.user.getId(), MessageActivity.this.user.getName(), stringExtra, System.currentTimeMillis(), MessageActivity.this.photoId, MessageActivity.this.liveStreamId, MessageActivity.this.informedUserId), booleanExtra);
                                return;
                            }
                            // If the login is gone by the time the editor returns, the text is not
                            // sent and login starts tagged "message_send".
                            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.kh, new Object[0]);
                            App.entityInfo.login("message", "message_send", MessageActivity.this, null);
                        }
                    }
                }
            });
            overridePendingTransition(0, 0);
            StatLogger.logEvent(getUrl(), "message");
        }
    }

    @Override
    public String getUrl() {
        // Used as the page url in this screen's stat events and in the blacklist task.
        return "ks://message";
    }
}
