package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.NewsState;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

/**
 * Reads one notice: who it is from, its category and header, the comment, user and photo it is
 * about, and its status, from which the display mode follows; an aggregated notice also its users.
 */
public final class NewsStateDeserializer implements JsonDeserializer<NewsState> {

    @Override
    public NewsState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        NewsState state = new NewsState(JsonUtils.getString(object, "user_id", null), JsonUtils.getInt(object, "category", 0),
                JsonUtils.getString(object, "header", ""), JsonUtils.getString(object, "token", null),
                (Comment) context.deserialize(JsonUtils.get(object, "comment"), Comment.class),
                (User) context.deserialize(JsonUtils.get(object, "user"), User.class),
                (Photo) context.deserialize(JsonUtils.get(object, "photo"), Photo.class),
                JsonUtils.getLong(object, "timestamp"), JsonUtils.getString(object, "extra", null));
        state.time = state.timestamp;
        state.title = JsonUtils.getString(object, "title", null);
        state.count = JsonUtils.getInt(object, "count", 0);
        state.read = JsonUtils.getBoolean(object, "read", false);
        state.allowed = JsonUtils.getBoolean(object, "allowed", false);
        state.status = JsonUtils.getInt(object, "status", 0);
        // An aggregated notice names all its users; the first two are shown by name, index counts them.
        User[] users = context.deserialize(JsonUtils.get(object, "users"), User[].class);
        if (users != null && users.length > 0) {
            state.index = users.length;
            state.leftUser = users[0];
            state.rightUser = users.length > 1 ? users[1] : null;
        }
        state.updateMode();
        return state;
    }
}
