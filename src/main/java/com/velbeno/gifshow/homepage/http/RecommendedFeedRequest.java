/*
 * Followed-feed request that, after normal parsing, can attach user recommendations to a
 * successful page and then cache the page. Recommendations come from a per-user cache entry when
 * the last refresh fell on the current calendar day. Otherwise they come from a second request,
 * made synchronously inside parseNetworkResponse through a RequestFuture, which also refreshes
 * that cache entry and the stored update time.
 */
package com.velbeno.gifshow.homepage.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.homepage.helper.FeedLoadTrace;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.util.AppPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public final class RecommendedFeedRequest extends HomeFeedRequest<HomeFeedResponse> {
    private final String cacheKey;
    /**
     * Set by FollowingPageList only for a first page with a token whose previous response lacks
     * recommendations for the current user.
     */
    private final boolean refreshRecommend;
    private final boolean shouldCache;

    public RecommendedFeedRequest(FeedLoadTrace trace, Map<String, String> params,
                                   boolean refreshRecommend, boolean shouldCache, String cacheKey,
                                   Response.Listener<HomeFeedResponse> listener, Response.ErrorListener errorListener) {
        super(trace, ApiEndpoints.feedMyfollow, params, listener, errorListener);
        this.refreshRecommend = refreshRecommend;
        this.shouldCache = shouldCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Response<HomeFeedResponse> parseNetworkResponse(NetworkResponse response) {
        Response result = super.parseNetworkResponse(response);
        // Recommendations and caching happen only when parsing succeeded with a result and
        // refreshRecommend is set; otherwise the parsed response is returned unchanged.
        if (result.isSuccess() && result.result != null && this.refreshRecommend) {
            boolean isRefreshedToday = true;
            Date dateNow = new Date();
            Date dateShedule = new Date(AppPreferences.getUserRecommendUpdateTime());
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTime(dateNow);
            // Calendar field 1 is YEAR and 6 is DAY_OF_YEAR, so the dates are compared by year and
            // day in the default time zone; for example, a refresh at 23:59 yesterday counts as
            // not today.
            int nowYear = calendarNow.get(1);
            int nowDay = calendarNow.get(6);
            calendarNow.setTime(dateShedule);
            int sheduleYear = calendarNow.get(1);
            int sheduleDay = calendarNow.get(6);
            if (nowYear != sheduleYear || nowDay != sheduleDay) {
                isRefreshedToday = false;
            }
            // recommendations are requested at most once a day, otherwise read from the cache
            if (isRefreshedToday) {
                ((HomeFeedResponse) result.result).mUserRecommendResponse = ((UserRecommendResponse) CacheManager.getInstance().get("follow_user_recommend_" + App.entityInfo.getId(), UserRecommendResponse.class));
                ((HomeFeedResponse) result.result).mRecommendTargetUserId = App.entityInfo.getId();
            } else {
                ((HomeFeedResponse) result.result).mUserRecommendResponse = fetchUserRecommend();
                ((HomeFeedResponse) result.result).mRecommendTargetUserId = App.entityInfo.getId();
            }
            // This cache write sits inside the refreshRecommend branch, so pages parsed without
            // recommendations are not cached here; kept pages last 365 days under the caller's
            // key.
            if (result.isSuccess() && this.shouldCache) {
                CacheManager.getInstance().put(this.cacheKey, result.result, HomeFeedResponse.class, 31536000000L + System.currentTimeMillis());
            }
        }
        return result;
    }

    private UserRecommendResponse fetchUserRecommend() {
        RequestFuture future = RequestFuture.newFuture();
        // The future serves as both listener and error listener, so get() either returns the
        // parsed response or throws when the request fails.
        JsonRequest<UserRecommendResponse> request = new JsonRequest<UserRecommendResponse>(ApiEndpoints.userRecommend, null, future, future) {};
        future.setRequest(request);
        // The request is sent and then waited on by future.get(), which blocks this parse until
        // the response arrives.
        request.send();
        UserRecommendResponse userRecommendResponse;
        try {
            userRecommendResponse = (UserRecommendResponse) future.get();
            if (userRecommendResponse != null) {
                // Only a non-null result refreshes the per-user cache for 86400000 ms (24 hours)
                // and records today as the update time.
                CacheManager.getInstance().put("follow_user_recommend_" + App.entityInfo.getId(), userRecommendResponse, UserRecommendResponse.class, 86400000L + System.currentTimeMillis());
                AppPreferences.setUserRecommendUpdateTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
            userRecommendResponse = null;
        }
        return userRecommendResponse;
    }
}
