/*
 * Reports which recommended users were shown on a page. The page picks one of three stat
 * endpoints, and up to maxCount users are turned into a JSON array of user_id and, when present,
 * reason_value. That array is posted with the viewer's userId and an is_more_page flag. The
 * single-user overload wraps one user in a list and caps the count at 1.
 */
package com.velbeno.gifshow.users.http;

import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.api.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendUserDisplayInfoSender {

    /** The page on which recommended users were shown. */
    public enum DisplayPage {
        FOLLOW, PROFILE, RECOMMEND_INTERESTED, ALL_RECOMMEND_FROM_FOLLOW, ALL_RECOMMEND_FROM_PROFILE
    }

    /**
     * Wraps the user in a one-element list; with a null user the list still has that one entry.
     */
    public static void sendDisplayInfo(DisplayPage page, QUser user, String userId) {

        List<QUser> recommendUsers = new ArrayList<QUser>(1);
        recommendUsers.add(user);

        sendDisplayInfo(page, recommendUsers, 1, userId);
    }

    public static void sendDisplayInfo(DisplayPage page, List<QUser> recommendUsers, int maxCount, final String userId) {
        // Nothing is sent for a null or empty list.
        if (recommendUsers == null || recommendUsers.isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>(2);
        String url = null;
        // Follow pages and their all-recommend variants share an endpoint, as do profile pages and
        // theirs.
        switch (page) {
            case FOLLOW:
            case ALL_RECOMMEND_FROM_FOLLOW:
                url = ApiEndpoints.userRecommendFollowStat;
                break;
            case PROFILE:
            case ALL_RECOMMEND_FROM_PROFILE:
                url = ApiEndpoints.userRecommendProfileStat;
                break;
            case RECOMMEND_INTERESTED:
                url = ApiEndpoints.userRecommendInterestedStat;
                break;
            // Every current DisplayPage constant is listed above, so this is reached only by a
            // constant added later, which then sends nothing.
            default:
                return;
        }

        JSONArray jsonArray = new JSONArray();
        // Stops at whichever is smaller; e.g. five users with maxCount 3 sends the first three,
        // and maxCount 0 still posts an empty array.
        for (int i = 0; i < recommendUsers.size() && i < maxCount; i++) {
            QUser recommendUser = recommendUsers.get(i);

            JSONObject recommendObj = new JSONObject();
            try {
                // The ID is sent as a number, so a non-numeric ID throws NumberFormatException,
                // which the JSONException catch does not handle.
                recommendObj.put("user_id", Long.valueOf(recommendUser.getId()));
                if (recommendUser.getExtraInfo() != null) {
                    recommendObj.put("reason_value", recommendUser.getExtraInfo().getRecommendReasonValue());
                }
                jsonArray.put(recommendObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params.put("recommends", jsonArray.toString());
        params.put("user_id", userId);
        // True only for the two ALL_RECOMMEND pages, marking a display from the full
        // recommendation list.
        params.put("is_more_page",
                String.valueOf(page == DisplayPage.ALL_RECOMMEND_FROM_FOLLOW || page == DisplayPage.ALL_RECOMMEND_FROM_PROFILE));

        // The empty anonymous subclass is created and sent immediately; no response is handled
        // here.
        new ApiPostRequest(url, params) {
        }.send();
    }
}
