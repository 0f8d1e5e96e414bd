package com.velbeno.gifshow.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;

import com.velbeno.gifshow.fragment.listener.BackPressListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The base of the app's screens. It names the page for the logs (getUrl() and the page getters,
 * which screens override), hands the URL of the page that started a screen on to it (getPreUrl()),
 * and routes the results of activities started for a callback to that callback.
 */
public class GifshowActivity extends RxFragmentActivity {

    /**
     * Extra that carries the URL of the page that started an activity.
     */
    public static final String EXTRA_PRE_URL = "gifshow_pre_url";

    private final SparseArray<ActivityResultListener> resultListeners = new SparseArray<>();
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();
    public final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private String pageUuid;
    private final List<Dialog> dialogs = new ArrayList<>();
    /** Request code of the login screen (CurrentUser.startLogin*). */
    private static final int REQUEST_LOGIN = 513;
    private static boolean loginPending;
    /**
     * The element of this page that the next started page is entered from (set just before the
     * start, cleared after); it goes after the page URL in the started page's pre-URL.
     */
    public String sourceTag;
    private boolean inForeground;

    /**
     * Asked in turn, newest first, when back is pressed; the first that returns true consumes it.
     */
    public final List<BackPressListener> backPressListeners = new ArrayList<>();

    /**
     * Told how an activity started through startActivityWithCallback ended: onComplete when it
     * finished with RESULT_OK, onResult with its data otherwise.
     */
    public abstract static class ActivityCallback {
        public abstract void onComplete();

        public void onResult(Intent data) {
        }
    }

    /**
     * Gets every result of an activity started for a callback.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Posted on EventBus each time a screen comes to the front.
     */
    public static class ActivityEvent {
        public final GifshowActivity activity;

        public ActivityEvent(GifshowActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        EventBus.getDefault().post(new ActivityEvent(this));
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * The page's name for the logs, such as "ks://reminder"; screens override it.
     */
    /** Hides the hints a screen shows over its content; a screen showing none has none to hide. */
    public void hideHints() {
    }

    public String getUrl() {
        return null;
    }

    public String getPageUrl() {
        return getUrl();
    }

    /**
     * The URL of the page that started this one, or "" (a page opened from outside the app).
     */
    public String getPreUrl() {
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PRE_URL);
        return url == null ? "" : url;
    }

    public String getReferUrl() {
        return getPreUrl();
    }

    /**
     * The way into this page that follow requests report (their item_id): the starting page's URL.
     */
    public String getPagePath() {
        return getPreUrl();
    }

    /**
     * A screen with tabs shows the tab at index; a screen without tabs has nothing to switch.
     */
    public void selectTab(int index) {
    }

    public String getPageName() {
        return getUrl();
    }

    public String getSubPageName() {
        return "";
    }

    /** The page's parameters for the logs ("key=value&..."); screens override it. */
    public String getPageParams() {
        return "";
    }

    /** The page's client package for the logs; none unless a screen gives one. */
    public ClientPackage buildStatPackage() {
        return null;
    }

    public String getPageUri() {
        return getUrl();
    }

    public int getPageId() {
        return 0;
    }

    public int getPageType() {
        return 0;
    }

    public int getPageMode() {
        return 0;
    }

    public int getCategory() {
        return 0;
    }

    public int getPageCategory() {
        return 0;
    }

    public int getPageCode() {
        return 0;
    }

    public int getPage() {
        return 0;
    }

    public int getPageSource() {
        return 0;
    }

    public int getPageEnterType() {
        return 0;
    }

    /**
     * One random id for the life of this screen.
     */
    public String getPageUuid() {
        if (pageUuid == null) {
            pageUuid = UUID.randomUUID().toString();
        }
        return pageUuid;
    }

    /**
     * True while a login screen started for a callback has not returned its result.
     */
    public static boolean isLoginPending() {
        return loginPending;
    }

    /**
     * The source the page was opened from (the "arg_source" extra), or null.
     */
    public String getSourceParam(View view) {
        return getIntent() == null ? null : getIntent().getStringExtra("arg_source");
    }

    public void logEvent(String name) {
        Log.i("StatLogger", "event " + getUrl() + " " + name);
    }

    /**
     * A page of the screen's list has loaded: 1 loaded, 2 failed.
     */
    public void onPageLoaded(int status) {
        Log.i("StatLogger", "event " + getUrl() + " page_loaded status=" + status);
    }

    /**
     * The page's state for the logs as a screen reports it itself (1 shown), the record onPageLoaded makes.
     */
    public void notifyPageState(int state) {
        onPageLoaded(state);
    }

    /**
     * Starts the activity growing out of the view; without a view, a plain start.
     */
    public void startActivityWithView(Intent intent, View view) {
        if (view == null) {
            startActivity(intent);
        } else {
            startActivity(intent, ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        }
    }

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent != null && !intent.hasExtra(EXTRA_PRE_URL)) {
            intent.putExtra(EXTRA_PRE_URL, sourceTag == null ? getUrl() : getUrl() + "#" + sourceTag);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Starts the activity; its result goes to the listener (and not to onActivityResult).
     */
    public void startActivityForCallback(Intent intent, int requestCode, ActivityResultListener listener) {
        if (listener != null) {
            resultListeners.put(requestCode, listener);
        }
        loginPending |= requestCode == REQUEST_LOGIN;
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForCallback(Intent intent, int requestCode, ActivityResultCallback callback) {
        if (callback != null) {
            resultCallbacks.put(requestCode, callback);
        }
        loginPending |= requestCode == REQUEST_LOGIN;
        startActivityForResult(intent, requestCode);
    }

    public void startActivityWithCallback(Intent intent, int requestCode, final ActivityCallback callback) {
        startActivityForCallback(intent, requestCode, (ActivityResultCallback) (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                callback.onComplete();
            } else {
                callback.onResult(data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        for (BackPressListener listener : new ArrayList<>(backPressListeners)) {
            if (listener.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The listener gets the results of all activities started for a result, until it is taken out
     * of activityResultListeners.
     */
    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_LOGIN) {
            loginPending = false;
        }
        ActivityResultListener listener = resultListeners.get(requestCode);
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        resultListeners.remove(requestCode);
        resultCallbacks.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        } else if (callback != null) {
            callback.onResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a dialog made for this activity (DialogUtil's show and build calls hand it here and
     * show it no further) and keeps it, so that it is dismissed when the activity goes.
     */
    public void addDialog(Dialog dialog) {
        if (dialog != null) {
            dialogs.add(dialog);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        super.onDestroy();
    }
}
