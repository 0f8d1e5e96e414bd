/*
 * Builds a UsersResponse from one page answer: the result code and error fields, the user list
 * handed to Gson as List<User> so each element goes through Gson's User reader, and the paging
 * cursor, prsid and lastInsertTime.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of users; the list is never null, and each user goes through UserDeserializer.
 */
public final class UsersResponseDeserializer implements JsonDeserializer<UsersResponse> {

    @Override
    public UsersResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        UsersResponse response = new UsersResponse();
        // A missing result reads as 0.
        response.mErrorCode = JsonUtils.getInt(object, "result", 0);
        response.mErrorMessage = JsonUtils.getString(object, "error_msg", null);
        response.mErrorUrl = JsonUtils.getString(object, "error_url", null);
        List<User> users = context.deserialize(JsonUtils.get(object, "users"), new TypeToken<List<User>>() {
        }.getType());
        // When context.deserialize gives null, an empty list is stored instead, so mUsers is never
        // null and callers can loop over it directly.
        response.mUsers = users != null ? users : new ArrayList<User>();
        response.mCursor = JsonUtils.getString(object, "pcursor", null);
        response.mPrsid = JsonUtils.getString(object, "prsid", null);
        response.mLastInsertTime = JsonUtils.getLong(object, "lastInsertTime");
        return response;
    }
}
