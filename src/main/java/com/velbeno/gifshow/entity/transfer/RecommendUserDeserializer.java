/*
 * Builds a RecommendUserResponse from a JSON object in two stages. First it copies four optional
 * scalar fields, and only when their keys exist. Then it decodes the "users" array and the
 * "representativeWorks" map, and joins them by looking up each user's id in the map. Each non-null
 * user becomes one RecommendUser, kept in JSON order.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a RecommendUserResponse, attaching to each user the works listed under its id.
 */
public final class RecommendUserDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        RecommendUserResponse response = new RecommendUserResponse();
        // Each has() guard leaves the response's own default in place when the key is absent, so
        // the fallback value passed to the getter is not applied in that case.
        if (JsonUtils.has((JsonObject) json, "contactsUploaded")) {
            response.mContactsUploaded = JsonUtils.getBoolean((JsonObject) json, "contactsUploaded", false);
        }
        if (JsonUtils.has((JsonObject) json, "qqFriendsCount")) {
            response.mQQFriendsCount = JsonUtils.getInt((JsonObject) json, "qqFriendsCount", 0);
        }
        if (JsonUtils.has((JsonObject) json, "contactsFriendsCount")) {
            response.mContactsFriendsCount = JsonUtils.getInt((JsonObject) json, "contactsFriendsCount", 0);
        }
        if (JsonUtils.has((JsonObject) json, "prsid")) {
            response.mPrsid = JsonUtils.getString((JsonObject) json, "prsid", "");
        }
        // The list is always created, so callers get an empty list rather than null when "users"
        // is missing or empty.
        response.mRecommendUsers = new ArrayList();
        List<User> users = (List) context.deserialize(JsonUtils.get((JsonObject) json, "users"), new TypeToken<List<User>>() {
        }.getType());
        Map<String, List<Photo>> photos = (Map) context.deserialize(JsonUtils.get((JsonObject) json, "representativeWorks"), new TypeToken<Map<String, List<Photo>>>() {
        }.getType());
        if (users != null) {
            for (User user : users) {
                // Null entries in the users array are skipped, so no RecommendUser wraps a null
                // user.
                if (user != null) {
                    RecommendUser recommendUser = new RecommendUser();
                    recommendUser.mUser = user;
                    // With no works map, or an empty one, no lookup happens. A user whose id has
                    // no entry also ends up with null works.
                    if (!(photos == null || photos.isEmpty())) {
                        recommendUser.mRepresentativeWorks = (List) photos.get(user.getId());
                    }
                    response.mRecommendUsers.add(recommendUser);
                }
            }
        }
        return response;
    }
}
