package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserExtraInfo;
import com.velbeno.gifshow.entity.UserVerifiedDetail;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

/**
 * Reads a user from the server's flat keys (user_id, user_name, user_sex, headurl...), the keys
 * UserSerializer writes; a photo or comment object carries its author under the same keys.
 */
public final class UserDeserializer implements JsonDeserializer<User> {

    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        User user = new User(JsonUtils.getString(object, "user_id", null), JsonUtils.getString(object, "user_name", null),
                JsonUtils.getString(object, "user_sex", null), JsonUtils.getString(object, "headurl", null),
                (CdnInfo[]) context.deserialize(JsonUtils.get(object, "headurls"), CdnInfo[].class));
        // isFollowed 1 is following (status 0), a pending request is status 1, else 2.
        if (JsonUtils.getBoolean(object, "followRequesting", false)) {
            user.followStatus = 1;
        } else if (JsonUtils.has(object, "isFollowed")) {
            user.followStatus = JsonUtils.getInt(object, "isFollowed", 0) == 1 ? 0 : 2;
        }
        user.privateUser = JsonUtils.getBoolean(object, "privacy", false);
        user.description = JsonUtils.getString(object, "user_text", null);
        user.backgrounds = JsonUtils.getString(object, "user_profile_bg_url", null);
        user.bannerAvatars = context.deserialize(JsonUtils.get(object, "user_profile_bg_urls"), CdnInfo[].class);
        user.kwaiId = JsonUtils.getString(object, "kwaiId", null);
        // How an @ names the user (User.getDisplayLabel): a user of this app's own server is of the
        // app's own platform, 0 (as GifshowAdapterForAtUser marks its @ friends), unless told otherwise.
        user.displayType = JsonUtils.getInt(object, "displayType", 0);
        user.photoId = JsonUtils.getString(object, "photo_id", null);
        user.expTag = JsonUtils.getString(object, "exp_tag", null);
        user.blocked = JsonUtils.getInt(object, "isBlacked", 0) == 1;
        user.allowMsg = JsonUtils.getInt(object, "message_deny", 0) == 0;
        user.verifiedDetail = context.deserialize(JsonUtils.get(object, "verified_detail"), UserVerifiedDetail.class);
        user.extraInfo = context.deserialize(JsonUtils.get(object, "extra"), UserExtraInfo.class);
        if (JsonUtils.has(object, "owner_count")) {
            JsonObject count = object.getAsJsonObject("owner_count");
            user.fansCount = JsonUtils.getInt(count, "fan", -1);
            user.followCount = JsonUtils.getInt(count, "follow", -1);
            user.photoCount = JsonUtils.getInt(count, "photo", -1);
            user.likeCount = JsonUtils.getInt(count, "like", -1);
        }
        return user;
    }
}
