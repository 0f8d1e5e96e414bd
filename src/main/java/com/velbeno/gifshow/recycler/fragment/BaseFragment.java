/*
 * A fragment base that logs page views. onResume can queue a one-shot idle handler that logs the
 * entry, and onPause logs the exit with the time since resume. pageState and pageLogged, shared
 * with PageIdleHandler, keep entry and exit logs alternating. Subclasses turn logging on through
 * isPageStatEnabled and shape it through the page getters, and VdsAgent is told of resume, pause,
 * hide and visibility changes.
 */
package com.velbeno.gifshow.recycler.fragment;

import android.os.Looper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.ClearReferencesTask;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.log.ProgressListener;
import com.velbeno.gifshow.util.PageIdentifiable;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.AnimatedToast;
import com.velbeno.utility.reflect.ReflectInvoker;

@Instrumented
public class BaseFragment extends com.trello.rxlifecycle2.components.support.RxFragment implements ProgressListener, PageIdentifiable {

    public long resumeTime;

    /**
     * Stays 0 until a page view is logged. After that it holds the state last logged by the idle
     * handler, or 1 after an exit.
     */
    int pageState = 0;

    /**
     * True between a logged entry and its exit. It blocks a second entry log and gates the exit
     * log.
     */
    protected boolean pageLogged;

    /**
     * 页面ID
     */
    @Override
    public int getPageId() {
        return 0;
    }

    /**
     * 获取当前页面的URL
     */
    public String getUrl() {
        return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getUrl() : "";
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // With stats off, the view is not tagged; instead a ClearReferencesTask is posted on the
        // log manager's handler.
        if (isPageStatEnabled()) {
            LogReporter.bindTagInfo(getView(), getPageUrl(), "", getPageType(), getPageSource());
        } else {
            LogManager logManager = App.getLogManager();
            logManager.handler.post(new ClearReferencesTask(logManager));
        }
        resumeTime = System.currentTimeMillis();
        // Cleared on every resume so that the next idle handler may log. With isLazyLoadEnabled
        // true, the default, every resume queues an entry log; otherwise one is queued only once
        // pageState has left 0.
        pageLogged = false;
        if (shouldLogPageEnter()) {
            onProgress(1);
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Clears the child fragment manager field by reflection once the fragment is detached.
        ReflectInvoker.setFieldValue((Object) this, "mChildFragmentManager", (Object)null);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        // Any toast still on screen is cancelled before the page leaves.
        AnimatedToast visibleToast = ToastUtil.getCurrentToast();
        if (visibleToast != null) visibleToast.cancel();
        super.onPause();
        onComplete();
    }

    @Override public void onProgress(int state) {
        // Runs once, on the next idle of this thread's queue. Several calls queue several
        // handlers, but only the first one that finds pageLogged false writes a log.
        Looper.myQueue().addIdleHandler(new PageIdleHandler(this, state));
    }

    final boolean shouldLogPageView() {
        return isPageStatEnabled() && !pageLogged;
    }

    public long getPageDuration() {
        return System.currentTimeMillis() - resumeTime;
    }

    @Override
    public final void onComplete() {
        if (isPageStatEnabled() && pageLogged) {
            // Logs the time since the last resume with state 2, then sets pageState to 1 so that
            // the next entry takes the later-view branch in PageIdleHandler.
            LogReporter.logViewEvent(getView(), System.currentTimeMillis()- resumeTime, 2);
            pageState = 1;
            pageLogged = false;
        }
    }

    public boolean shouldLogPageEnter() {
        return isLazyLoadEnabled() || pageState != 0;
    }

    public boolean isLazyLoadEnabled() {
        return true;
    }

    public boolean isPageStatEnabled() {
        return false;
    }

    public int getPageType() {
        return 0;
    }

    public int getPageSource() {
        return 0;
    }

    public String getPageUrl() {
        return "";
    }

    /**
     * The log category of the page; 0 for a page that logs none.
     */
    public int getCategory() {
        return 0;
    }

    /**
     * The page name logs give this page: its activity's, unless a subclass names it.
     */
    public String getPageName() {
        return getActivity() instanceof GifshowActivity ? ((GifshowActivity) getActivity()).getPageName() : "";
    }

    public int getPageCode() {
        return getPageId();
    }

    /**
     * The path of getUrl(), before any "?".
     */
    public String getUrlPath() {
        String url = getUrl();
        // Example: "a/b?x=1" gives "a/b". A url without "?" is returned whole, and null stays
        // null.
        return url == null || url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?'));
    }

    /**
     * The query of getUrl(), after the "?", or "".
     */
    public String getUrlParams() {
        String url = getUrl();
        // Example: "a/b?x=1" gives "x=1"; a null url or one without "?" gives "".
        return url == null || url.indexOf('?') < 0 ? "" : url.substring(url.indexOf('?') + 1);
    }

    public String getExtra() {
        return "";
    }

    @Override public void onHiddenChanged(boolean hidden) { super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) { super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * What an editing panel asks of the screen that opened it: to be closed, and to show or hide
     * the screen's other views while the user works in it.
     */
    public interface EditorCallback {
        void closeEditor();

        void showOtherViews();

        void hideOtherViews();
    }
}
