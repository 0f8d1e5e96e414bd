/*
 * Reads one mixed-list entry from a JSON object. The photo and the user are both always passed to
 * the context's deserializers, whichever key the object actually carries.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.gifshow.entity.EntityItem;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

/**
 * Reads a mixed-list entry: its "type", and the "photo" or "user" object it carries.
 */
public final class EntityItemDeserializer implements JsonDeserializer<EntityItem> {

    @Override
    public EntityItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        EntityItem item = new EntityItem();
        // Defaults to 0 when missing. It is not checked against which of photo or user is present.
        item.type = JsonUtils.getInt(object, "type", 0);
        item.photo = context.deserialize(JsonUtils.get(object, "photo"), Photo.class);
        item.user = context.deserialize(JsonUtils.get(object, "user"), User.class);
        return item;
    }
}
