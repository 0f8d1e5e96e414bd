/*
 * Sends follow, unfollow and batch follow requests and records them in the client log. A
 * single-user controller snapshots the user's fan count and follow status at construction so a
 * failed request can restore them. follow and unfollow log a click, send the request through
 * ApiRequests, then on success log result 7 and update the user's status, fan count and cached
 * contacts, or on failure log result 8 and roll back; each of these outcomes posts a
 * FollowResultEvent on EventBus. Log page context comes from fragmentRef when it is present,
 * otherwise from the activity passed to withActivity.
 */
package com.velbeno.gifshow.follow;

import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UserPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PagePackage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.ContactCache;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.ContactsListFragment;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.retrofit.ApiRequests;
import com.velbeno.gifshow.search.user.SearchUserFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 关注/取消关注相关控制
 */
public final class FollowController {

    /**
     * Weak so a pending request does not keep the activity alive; set only through withActivity.
     */
    private WeakReference<GifshowActivity> activityRef;
    private WeakReference<BaseFragment> fragmentRef;
    private User user;
    /**
     * Set only by the list constructor, where user stays null, so such a controller may only call
     * followUsers.
     */
    private List<User> userList;
    private final String pageName;
    private final String refPage;
    private final String itemId;
    private final String subTag;
    private final String subSource;
    /**
     * Snapshot taken at construction, written back to the user by onFollowError; the list
     * constructor leaves both at 0.
     */
    private int originalFansCount;

    private int originalFollowState;
    private View hostView;
    private int sourceType;
    public String extraParam;
    public Photo extraInfo;
    /**
     * When true, extraInfo must be non-null, because both log builders read its meta.expTag
     * unconditionally.
     */
    public boolean expTagEnabled;

    /**
     * 用户关注状态改变事件
     */
    public static class FollowResultEvent {
        /**
         * failed and error are set only by the three-argument constructor, so a null error marks a
         * success event.
         */
        public User user;
        public boolean failed;
        public Throwable error;
        public String pageFrom;

        public FollowResultEvent(User user, String pageFrom) {
            this.user = user;
            this.pageFrom = pageFrom;
        }

        public FollowResultEvent(User user, String pageFrom, final Throwable error) {
            this.user = user;
            this.pageFrom = pageFrom;
            this.failed = true;
            this.error = error;
        }
    }

    /**
     * followUsers reports 0 on success and 1 on failure.
     */
    public interface FollowCallback {
        void onResult(int result);
    }

    /**
     * 传入用户对象进行关注/取消关注
     *
     * @param user     用户对象
     * @param refPage  p1
     * @param pageName p2
     * @param itemId   item_id
     */
    public FollowController(User user, String refPage, String pageName, String itemId) {
        this.user = user;
        this.refPage = refPage;
        this.pageName = pageName;
        this.itemId = itemId;
        // Dereferences user, so this constructor needs a non-null user.
        this.originalFansCount = user.fansCount;
        this.originalFollowState = user.followStatus;
        this.subSource = null;
        this.subTag = null;
    }

    /**
     * 传入一组用户对象
     *
     * @param userList 需要批量关注的用户列表
     * @param refPage  p1
     * @param pageName p2
     * @param itemId   item_id
     */
    public FollowController(List<User> userList, String refPage, String pageName, String itemId) {
        this.userList = userList;
        this.refPage = refPage;
        this.pageName = pageName;
        this.itemId = itemId;
        this.subSource = null;
        this.subTag = null;
    }

    public FollowController(User user, String refPage, String pageName, String itemId, String subSource, String subTag) {
        this.user = user;
        this.refPage = refPage;
        this.pageName = pageName;
        this.itemId = itemId;
        this.originalFansCount = user.fansCount;
        this.originalFollowState = user.followStatus;
        this.subSource = subSource;
        this.subTag = subTag;
    }

    /**
     * Returns this so it can be chained before follow or unfollow.
     */
    public final FollowController withActivity(GifshowActivity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }


    /**
     * 关注
     */
    public final void follow(boolean silent) {
        // Action 31 is logged as a click before the request; the consumers then log 7 or 8 against
        // the same action.
        logFollowAction(31, "follow");
        ApiRequests.followUser(true, user.getId(), user.photoId, refPage, pageName, itemId, subSource, subTag, extraParam)
                .subscribe(new FollowSuccessConsumer(this, silent), new FollowErrorConsumer(this));
    }

    /**
     * 一键关注
     */
    public final void followUsers(android.support.v4.app.FragmentActivity activity, FollowCallback callback) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setTitle(activity.getString(R.string.please_wait));
        // Both the success and the error consumer dismiss this dialog.
        dialog.show(activity.getSupportFragmentManager(), "runner");
        // ids and photoIds are parallel arrays, index i in both belonging to the same user; an
        // empty list sends two empty arrays.
        String[] ids = new String[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            ids[i] = userList.get(i).getId();
        }
        String[] photoIds = new String[userList.size()];
        for (int j = 0; j < userList.size(); j++) {
            photoIds[j] = userList.get(j).photoId;
        }
        ApiRequests.followAllUsers(ids, photoIds, refPage, pageName, itemId, subSource, subTag, extraParam)
                .subscribe(new CallbackSuccessConsumer(dialog, callback), new CallbackErrorConsumer(dialog, callback));
    }

    /**
     * 取消关注
     */
    public final void unfollow(final boolean silent) {
        // Same flow as follow with action 32 and follow=false passed to onFollowSuccess.
        logFollowAction(32, "unfollow");
        ApiRequests.followUser(false, this.user.getId(), this.user.photoId, this.refPage, this.pageName, this.itemId, this.subSource, this.subTag, this.extraParam).subscribe(new Consumer() {
            @Override
            public final void accept(Object actionResponse) {
                logFollowResult(32, 7);
                FollowController.this.onFollowSuccess(false, silent);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object o) {
                Throwable throwable = (Throwable) o;
                logFollowResult(32, 8);
                FollowController.this.onFollowError(throwable);
            }
        });
    }

    final void onFollowSuccess(boolean follow, boolean silent) {
        // Both flags are set before any UI change so other screens can see that user and follow
        // data changed.
        MemoryStorageUtil.putInt(MemoryStorageUtil.Key.EUserInfoChanged, 1);
        MemoryStorageUtil.putInt(MemoryStorageUtil.Key.EFollowChanged, 1);
        // Refreshes the friend cache off the main thread; the result is not waited for.
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] voids) {
                new ContactCache(GifshowApplication.getInstance()).loadFriends(new LinkedList(), true);
                return null;
            }
        }.execute(new Void[0]);
        // Follow gives status 1 when the user already follows back and 0 otherwise; unfollow gives
        // 2. The follow-back toast ignores silent.
        if (follow) {
            if (user.isFollowingMe) {
                user.followStatus = 1;
                ToastUtil.info(R.string.follow_back_toast, new Object[0]);
            } else {
                user.followStatus = 0;
                AppPreferences.markFollowGuideShown();
                if (!silent) {
                    ToastUtil.notify(R.string.followed_toast, new Object[0]);
                }
            }
        } else {
            user.followStatus = 2;
            if (!silent) {
                ToastUtil.info(R.string.unfollowed_toast, new Object[0]);
            }
        }
        // A negative count is first clamped to 0, then moved by one and clamped again, e.g. -3
        // followed gives 1, 5 followed gives 6, 0 unfollowed stays 0.
        int i = Math.max(0, user.fansCount);
        if (!follow) {
            i = Math.max(0, i - 1);
        } else {
            i++;
        }
        user.fansCount = i;
        // Posted after the user is updated so subscribers read the new status.
        EventBus.getDefault().post(new FollowResultEvent(user, pageName));
    }

    final void onFollowError(Throwable error) {
        // Restores the values captured at construction, undoing any optimistic change made to the
        // user before the request failed.
        user.followStatus = originalFollowState;
        user.fansCount = originalFansCount;
        ErrorLogger.logError("follow", error);
        ErrorHandler.handleError(GifshowApplication.getInstance(), error);
        EventBus.getDefault().post(new FollowResultEvent(user, pageName, error));
    }

    /**
     * Builds a click log for the given action from the user, the page context and the optional
     * photo.
     */
    private void logFollowAction(int action, String actionName) {
        LogManager.ClickParams clickParams = LogManager.ClickParams.create(1);
        ClientEventStat elementStat = new ClientEventStat();
        elementStat.type = 1;
        elementStat.actionType = action;
        elementStat.action = actionName;
        ContentPackage params = new ContentPackage();
        UserPackage clientInfo = new UserPackage();
        clientInfo.identity = this.user.getId();
        clientInfo.index = this.sourceType;
        clientInfo.type = 1;
        PagePackage contentInfo = new PagePackage();
        contentInfo.clear();
        // A live fragment takes precedence over the activity; with neither, userPackage is left
        // unset and the page package stays cleared.
        if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment instanceof SearchUserFragment) {
                // Only a search page contributes a keyword, with null turned into "".
                clientInfo.keyword = StringUtils.emptyIfNull(((SearchUserFragment) fragment).keyword);
            } else {
                clientInfo.keyword = "";
            }
            params.userPackage = clientInfo;
            contentInfo.pageType = fragment.getPageType();
            contentInfo.source = fragment.getPageSource();
            contentInfo.page = fragment.getPageId();
            contentInfo.params = this.refPage;
        } else if (this.activityRef != null && this.activityRef.get() != null) {
            GifshowActivity activity = this.activityRef.get();
            params.userPackage = clientInfo;
            contentInfo.pageType = activity.getPageEnterType();
            contentInfo.source = activity.getPageSource();
            contentInfo.page = activity.getPageId();
            contentInfo.params = this.refPage;
        }
        // Appends the experiment tag with a "$s" suffix to the page params.
        if (this.expTagEnabled) {
            contentInfo.params = contentInfo.params + "&exp_tag=" + this.extraInfo.meta.expTag + "$s";
        }
        if (this.extraInfo != null) {
            params.photoPackage = new PhotoPackage();
            if (this.extraInfo.isPending()) {
                params.photoPackage.pending = true;
            }
            params.photoPackage.title = this.extraInfo.getTitle();
            params.photoPackage.authorId = Long.valueOf(this.extraInfo.getUserId());
            params.photoPackage.expTag = this.extraInfo.meta.expTag;
            // The "$s" suffix is added only when the photo has a non-empty tag.
            if (this.expTagEnabled && !StringUtils.isEmpty((CharSequence) params.photoPackage.expTag)) {
                PhotoPackage photoPackage = params.photoPackage;
                photoPackage.expTag += "$s";
            }
        }
        clickParams.view = this.hostView;
        clickParams.element = elementStat;
        clickParams.params = params;
        clickParams.content = contentInfo;
        GifshowApplication.getLogManager().logContainerEvent(clickParams);
    }

    /**
     * 关注/取消关注的统计
     */
    final void logFollowResult(int action, int result) {
        LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(result, action);
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.type = 1;
        eventStat.action = "follow";
        ContentPackage params = new ContentPackage();
        UserPackage clientInfo = new UserPackage();
        clientInfo.identity = this.user.getId();
        clientInfo.index = this.sourceType;
        clientInfo.type = 1;
        PagePackage contentInfo = new PagePackage();
        contentInfo.clear();
        if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment instanceof SearchUserFragment) {
                clientInfo.keyword = StringUtils.emptyIfNull(((SearchUserFragment) fragment).keyword);
            } else {
                clientInfo.keyword = "";
            }
            params.userPackage = clientInfo;
            contentInfo.pageType = fragment.getPageType();
            contentInfo.source = fragment.getPageSource();
            contentInfo.page = fragment.getPageId();
            contentInfo.params = this.refPage;
            // The element index marks the page: 24 for contacts, 200 for search, 0 for other
            // fragments and for activities.
            if (fragment instanceof ContactsListFragment) {
                elementRequest.index = 24;
            } else if (fragment instanceof SearchUserFragment) {
                elementRequest.index = 200;
            } else {
                elementRequest.index = 0;
            }
        } else if (this.activityRef != null && this.activityRef.get() != null) {
            GifshowActivity activity = this.activityRef.get();
            params.userPackage = clientInfo;
            contentInfo.pageType = activity.getPageEnterType();
            contentInfo.source = activity.getPageSource();
            contentInfo.page = activity.getPageId();
            contentInfo.params = this.refPage;
            elementRequest.index = 0;
        }
        if (this.expTagEnabled) {
            contentInfo.params = contentInfo.params + "&exp_tag=" + this.extraInfo.meta.expTag + "$s";
        }
        if (this.extraInfo != null) {
            params.photoPackage = new PhotoPackage();
            if (this.extraInfo.isPending()) {
                params.photoPackage.pending = true;
            }
            params.photoPackage.title = this.extraInfo.getTitle();
            params.photoPackage.authorId = Long.valueOf(this.extraInfo.getUserId());
            params.photoPackage.expTag = this.extraInfo.meta.expTag;
            if (this.expTagEnabled && !StringUtils.isEmpty((CharSequence) params.photoPackage.expTag)) {
                PhotoPackage photoPackage = params.photoPackage;
                photoPackage.expTag += "$s";
            }
        }
        elementRequest.view = this.hostView;
        elementRequest.element = eventStat;
        elementRequest.params = params;
        elementRequest.content = contentInfo;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
    }

}
