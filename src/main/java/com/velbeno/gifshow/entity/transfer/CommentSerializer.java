/*
 * Builds one JsonObject field by field. The key names must stay in step with CommentDeserializer,
 * which looks up the same set, so a comment survives a round trip.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.velbeno.gifshow.entity.Comment;

import java.lang.reflect.Type;

/**
 * Writes a comment under the keys CommentDeserializer reads, its author under "user".
 */
public final class CommentSerializer implements JsonSerializer<Comment> {

    @Override
    public JsonElement serialize(Comment comment, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        // The author is written through the context, so the registered User serializer shapes it.
        // On reading, the "user" key sends the reader to this nested object.
        object.add("user", context.serialize(comment.user));
        object.addProperty("about_me", comment.aboutMe);
        object.addProperty("comment_id", comment.commentId);
        object.addProperty("content", comment.content);
        object.addProperty("status", comment.status);
        object.addProperty("reply_to", comment.replyTo);
        object.addProperty("replyToCommentId", comment.replyToCommentId);
        object.addProperty("created", comment.created);
        object.addProperty("photo_id", comment.photoId);
        // Written out explicitly, so a user_id that differs from the author's id is not replaced
        // by the reader's fallback.
        object.addProperty("user_id", comment.userId);
        return object;
    }
}
