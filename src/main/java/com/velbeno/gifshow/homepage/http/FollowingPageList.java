/*
 * Pages through the followed-users feed, building each page's request parameters and
 * post-processing each loaded page. createRequest starts a new load trace and resets the page
 * counter on the first page. It then wraps the parameters in a RecommendedFeedRequest that may
 * attach user recommendations, with this object as both success and error listener. Loaded pages
 * go through appendResponse, which marks authors as followed, filters the new items and advances
 * pageNumber. The first page can be read from CacheManager under a key built from channelType.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.app.config.BuildFlags;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.QUserFollowStatus;
import com.velbeno.gifshow.homepage.helper.FeedLoadTrace;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.util.PhotoListUtil;
import com.velbeno.gifshow.util.log.DeviceInfo;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FollowingPageList extends PagedRequest {
    private final int channelType;
    private FeedLoadTrace requestTrace;

    /**
     * Page index sent to the server; it is set to 1 for the first page and incremented after each
     * loaded page.
     */
    private int pageNumber;

    @Override
    protected final void onResponseLoaded(PageModel response, List newItems) {
        appendResponse((HomeFeedResponse) response, newItems);
    }

    @Override
    protected final void appendPage(Object page, List newItems) {
        appendResponse((HomeFeedResponse) page, newItems);
    }

    @Override
    public final Object defaultPage() {
        // Only the first page has a cached default; later pages return null.
        HomeFeedResponse cachedPage = null;
        if (isFirstPage()) {
            cachedPage = (HomeFeedResponse) CacheManager.getInstance()
                    .get(cacheKey(), HomeFeedResponse.class);
            // requestTrace is created in createRequest, so that must run before this.
            this.requestTrace.cacheLoadedTime = SystemClock.elapsedRealtime();
        }
        return cachedPage;
    }

    public FollowingPageList() {
        this.channelType = 6;
    }

    @Override
    public final ApiRequest<HomeFeedResponse> createRequest() {
        // Each request gets a fresh trace, so the timings of different pages are kept apart.
        this.requestTrace = new FeedLoadTrace("ks://home/following");
        this.requestTrace.requestStartTime = SystemClock.elapsedRealtime();
        if (isFirstPage()) {
            this.pageNumber = 1;
            this.requestTrace.firstPage = true;
        }
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf(this.channelType));
        params.put("page", String.valueOf(this.pageNumber));
        String key = "token";
        // Without a token an empty string is sent.
        String token = App.entityInfo.hasToken() ? App.entityInfo.getToken() : "";
        params.put(key, token);
        // Page size is fixed at 20 items.
        params.put("count", String.valueOf(20));
        params.put("id", "" + DeviceInfo.getDeviceId());
        // From the second page on, the previous response's cursor is sent as pcursor; the first
        // page never sends one.
        if (!(isFirstPage() || this.lastResponse == null)) {
            params.put("pcursor", ((HomeFeedResponse) this.lastResponse).mCursor);
        }
        // recommendations are fetched on the first page only, unless the last page already has them for this user
        boolean canRecommend = isFirstPage() && App.entityInfo.hasToken()
                && !(this.lastResponse != null && ((HomeFeedResponse) this.lastResponse).mUserRecommendResponse != null
                && TextUtils.equals(((HomeFeedResponse) this.lastResponse).mRecommendTargetUserId,
                App.entityInfo.getId()));
        // The cacheKey passed here is the one defaultPage reads, so a page cached by the request
        // is what defaultPage returns next time.
        RecommendedFeedRequest request = new RecommendedFeedRequest(this.requestTrace,
                params, canRecommend, isCacheEnabled(), cacheKey(), this, this);
        request.priority = Request.Priority.IMMEDIATE;
        return request;
    }

    @Override
    public final boolean dispatch() {
        return false;
    }

    private void appendResponse(HomeFeedResponse response, List<Photo> newItems) {
        super.onResponseLoaded(response, newItems);
        // Every item in the response, not only those in newItems, has its author set to FOLLOWING.
        for (Photo item : response.getItems()) {
            item.meta.user.setFollowStatus(QUserFollowStatus.FOLLOWING);
        }
        // Items are prepared with the response's llsid before filtered items are dropped, and live
        // streams are dropped too when the build flag is set.
        PhotoListUtil.prepareList(newItems, 6, response.mLlsid);
        PhotoListUtil.removeFiltered(newItems);
        if (BuildFlags.shouldRemoveLiveStreams) {
            PhotoListUtil.removeLiveStreams(newItems);
        }
        if (isFirstPage()) {
            NotifyManager.getInstance().dismiss(NotifyType.NEW_UPDATE);
        }
        // Advances only after a page is appended; for example, the first page loads with page 1
        // and the next request sends page 2.
        this.pageNumber++;
    }

    @Override
    public final boolean useCache() {
        // Cache use and allowEmptyResult both follow isCacheEnabled, so they are always on or off
        // together.
        return isCacheEnabled();
    }

    @Override
    public final boolean allowEmptyResult() {
        return isCacheEnabled();
    }

    private String cacheKey() {
        // With channelType fixed at 6, the key is always home_feed_list_6.
        return "home_feed_list_" + this.channelType;
    }
}
