/*
 * Requests a follow list from ApiEndpoints.relationFollowers and parses the reply by hand into a
 * UsersResponse. The result, error_msg and pcursor fields fill the error code, message and cursor.
 * Each object in the fols array becomes a QUser built with this request's followType.
 */
package com.velbeno.gifshow.users.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.http.KwaiRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.UsersResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载关注列表
 */
public final class FollowUsersRequest extends KwaiRequest {

    /**
     * Passed to QUser.fromFollowJSON for every entry, so the same parser can build users for
     * different follow types.
     */
    private final int followType;

    public FollowUsersRequest(int followType, Map<String, String> params, Response.Listener<UsersResponse> listener, Response.ErrorListener errorListener) {
        super(ApiEndpoints.relationFollowers, params, listener, errorListener);
        this.followType = followType;
    }

    @Override
    public final Object parseResponse(NetworkResponse response) throws UnsupportedEncodingException {
        return parseFollowUsers(response);
    }

    private UsersResponse parseFollowUsers(NetworkResponse response) throws UnsupportedEncodingException {
        // Decodes with the charset from the Content-Type header; Volley's parseCharset falls back
        // to ISO-8859-1 when none is given.
        final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            UsersResponse usersResponse = new UsersResponse();
            // optInt and optString return 0 and an empty string for missing keys, so a reply
            // lacking them still parses.
            usersResponse.mErrorCode = jsonObject.optInt("result");
            usersResponse.mErrorMessage = jsonObject.optString("error_msg");
            usersResponse.mCursor = jsonObject.optString("pcursor");

            JSONArray objects = jsonObject.optJSONArray("fols");
            List<QUser> users = new ArrayList<QUser>();
            // A missing fols array yields an empty list rather than null, and entries that are not
            // objects are skipped.
            for (int i = 0; objects != null && i < objects.length(); i++) {
                JSONObject object = objects.optJSONObject(i);
                if (object != null)
                    users.add(QUser.fromFollowJSON(object, followType));
            }
            usersResponse.mUsers = users;

            return usersResponse;
        } catch (JSONException jsonException) {
            // Rethrown as Gson's unchecked JsonSyntaxException, so malformed text surfaces as a
            // parse error to the caller.
            throw new JsonSyntaxException(jsonException);
        }
    }
}
