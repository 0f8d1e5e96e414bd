/*
 * Builds the parameters for following or unfollowing a user, for liking or un-liking a photo, and
 * for fetching the Android config, then sends each as a JsonRequest to a fixed endpoint. The
 * parsed response or the error goes to the listeners the caller passes in.
 */
package com.velbeno.gifshow.http;

import com.android.volley.Response;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.model.response.ConfigResponse;
import com.velbeno.gifshow.model.response.LikePhotoResponse;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequests {
    public static void sendActionRequest(boolean isFollow, String toUserId, String actRef, String referer, String pageRef, Response.Listener<ActionResponse> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // A follow sends ftype "1" and an unfollow sends "2".
        params.put("ftype", isFollow ? "1" : "2");
        params.put("touid", toUserId);
        params.put("act_ref", actRef);
        params.put("page_ref", pageRef);
        params.put("referer", referer);
        // The request is created and sent at once, so the method returns before any reply arrives
        // and the result only reaches the listeners.
        new JsonRequest<ActionResponse>(ApiEndpoints.relationFollow, params, listener, errorListener) {
        }.send();
    }

    public static void sendLikeRequest(String userId, String photoId, boolean cancel, String referer, Response.Listener<LikePhotoResponse> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("photo_id", photoId);
        // A cancel of true is sent as "1" and false as "0".
        params.put("cancel", cancel ? "1" : "0");
        params.put("referer", referer);
        new JsonRequest<LikePhotoResponse>(ApiEndpoints.photoLike, params, listener, errorListener) {
        }.send();
    }

    public static void fetchAndroidConfig(Response.Listener<ConfigResponse> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // The config is looked up by a fixed resource name rather than by a caller value.
        params.put("name", "android.json");
        new JsonRequest<ConfigResponse>(ApiEndpoints.resourceMeta, params, listener, errorListener) {
        }.send();
    }
}
