/*
 * Builds a Comment from one JSON object through JsonUtils lookups, each with a default for a
 * missing key. The author is read first because user_id falls back to that author's id, so that
 * order must be kept.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.User;
import com.velbeno.utility.utils.JsonUtils;

import java.lang.reflect.Type;

/**
 * Reads a comment under Comment's keys. Its author comes from "user", or, as for a photo, from the
 * comment's own flat user keys.
 */
public final class CommentDeserializer implements JsonDeserializer<Comment> {

    @Override
    public Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Any element that is not a JSON object makes getAsJsonObject throw.
        JsonObject object = json.getAsJsonObject();
        Comment comment = new Comment();
        // With no "user" key, the whole comment object goes to the User deserializer, so user keys
        // sitting beside the comment's own keys are still read.
        comment.user = context.deserialize(JsonUtils.has(object, "user") ? JsonUtils.get(object, "user") : object, User.class);
        comment.aboutMe = JsonUtils.getBoolean(object, "about_me", false);
        comment.commentId = JsonUtils.getString(object, "comment_id", null);
        comment.content = JsonUtils.getString(object, "content", null);
        comment.status = JsonUtils.getInt(object, "status", 0);
        comment.replyTo = JsonUtils.getString(object, "reply_to", null);
        comment.replyToCommentId = JsonUtils.getString(object, "replyToCommentId", null);
        comment.created = JsonUtils.getLong(object, "created");
        comment.photoId = JsonUtils.getString(object, "photo_id", null);
        // The default comes from the author read above, so comment.user must be set before this
        // line.
        comment.userId = JsonUtils.getString(object, "user_id", comment.user.getId());
        return comment;
    }
}
