/*
 * Turns a User into one flat JSON object keyed the way users arrive from the server, with the four
 * counts nested under owner_count; values passed to context.serialize are written by whatever
 * adapters Gson has for their types.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.velbeno.gifshow.entity.User;

import java.lang.reflect.Type;

/**
 * Writes a user under the keys UserDeserializer reads, so a stored user reads back the same.
 */
public final class UserSerializer implements JsonSerializer<User> {

    @Override
    public JsonElement serialize(User user, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", user.getId());
        object.addProperty("user_name", user.getName());
        object.addProperty("user_sex", user.getSex());
        object.addProperty("headurl", user.getAvatar());
        object.add("headurls", context.serialize(user.avatars));
        // isFollowed says only whether the user is followed, so a pending request also goes out as
        // followRequesting; together the two keys let the follow status be told apart again when
        // read back.
        object.addProperty("isFollowed", user.isFollowing() ? 1 : 0);
        object.addProperty("followRequesting", user.followStatus == 1);
        object.addProperty("privacy", user.privateUser);
        object.addProperty("user_text", user.description);
        object.addProperty("user_profile_bg_url", user.backgrounds);
        object.add("user_profile_bg_urls", context.serialize(user.bannerAvatars));
        object.addProperty("kwaiId", user.kwaiId);
        object.addProperty("displayType", user.displayType);
        object.addProperty("photo_id", user.photoId);
        object.addProperty("exp_tag", user.expTag);
        object.addProperty("isBlacked", user.blocked ? 1 : 0);
        // message_deny holds the inverse of allowMsg: allowMsg true is written as 0.
        object.addProperty("message_deny", user.allowMsg ? 0 : 1);
        object.add("verified_detail", context.serialize(user.verifiedDetail));
        object.add("extra", context.serialize(user.extraInfo));
        // owner_count is written every time, so a reader that checks for it finds all four counts
        // even if they were never set.
        JsonObject count = new JsonObject();
        count.addProperty("fan", user.fansCount);
        count.addProperty("follow", user.followCount);
        count.addProperty("photo", user.photoCount);
        count.addProperty("like", user.likeCount);
        object.add("owner_count", count);
        return object;
    }
}
