/*
 * Builds a UserEntry from one JSON object: the whole object goes back to Gson as a User, so the
 * registered User reader takes the user keys, and the entry's type is read beside them.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserEntry;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

/**
 * Reads a user entry: the user from the entry's own user keys, and its "type".
 */
public final class UserEntryDeserializer implements JsonDeserializer<UserEntry> {

    @Override
    public UserEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        UserEntry entry = new UserEntry((User) context.deserialize(object, User.class));
        // A missing type reads as 0.
        entry.type = JsonUtils.getInt(object, "type", 0);
        return entry;
    }
}
