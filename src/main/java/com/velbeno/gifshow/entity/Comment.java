/*
 * Models a comment on a photo with its author, text, reply target, status and creation time,
 * filled by Gson through the serialized names or rebuilt from a Parcel. equals and hashCode rest
 * only on commentId, while isSameContent uses Object's reference check. A differ therefore sees a
 * reloaded comment as the same item but as changed content. isOwnComment reads the current user
 * from GifshowApplication, and inform sends a report through ApiManager.
 */
package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.util.diff.ContentComparable;

import org.json.JSONObject;

public class Comment implements Parcelable, ContentComparable {
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator() {
        public final Comment createFromParcel(Parcel parcel) {
            return new Comment(parcel);
        }

        public final Comment[] newArray(int i) {
            return new Comment[i];
        }
    };
    @SerializedName("about_me")
    public boolean aboutMe;
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("content")
    public String content;
    @SerializedName("status")
    public int status = 0;
    @SerializedName("user")
    public User user;
    /**
     * Transient, so Gson skips it, and writeToParcel leaves it out too, so it comes back false
     * after either round trip.
     */
    public transient boolean localFlag;
    @SerializedName("reply_to")
    public String replyTo;
    @SerializedName("replyToCommentId")
    public String replyToCommentId;
    @SerializedName("created")
    public long created;
    @SerializedName("photo_id")
    public String photoId;
    @SerializedName("user_id")
    public String userId;

    public final boolean isSameContent(Object obj) {
        return super.equals(obj);
    }

    public int describeContents() {
        // No special objects such as file descriptors are parceled.
        return 0;
    }

    public Comment() {
    }

    /**
     * Mirrors writeToParcel field for field: user first, as a nested Parcelable loaded with User's
     * class loader, then the strings, the int status, the long created and one byte for aboutMe.
     */
    protected Comment(Parcel parcel) {
        this.user = (User) parcel.readParcelable(User.class.getClassLoader());
        this.commentId = parcel.readString();
        this.photoId = parcel.readString();
        this.userId = parcel.readString();
        this.content = parcel.readString();
        this.replyTo = parcel.readString();
        this.replyToCommentId = parcel.readString();
        this.status = parcel.readInt();
        this.created = parcel.readLong();
        this.aboutMe = parcel.readByte() != (byte) 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.user, i);
        parcel.writeString(this.commentId);
        parcel.writeString(this.photoId);
        parcel.writeString(this.userId);
        parcel.writeString(this.content);
        parcel.writeString(this.replyTo);
        parcel.writeString(this.replyToCommentId);
        parcel.writeInt(this.status);
        parcel.writeLong(this.created);
        parcel.writeByte((byte) (this.aboutMe ? 1 : 0));
    }

    /**
     * True when aboutMe is set, or else when the author's id equals the id held by
     * GifshowApplication.entityInfo; the id check runs only when aboutMe is false.
     */
    public final boolean isOwnComment() {
        return this.aboutMe || this.user.getId().equals(GifshowApplication.entityInfo.getId());
    }

    /**
     * Two comments match when their commentId values are equal through TextUtils.equals, which
     * also counts two null ids as equal.
     */
    public boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            return true;
        }
        if ((obj instanceof Comment) && TextUtils.equals(this.commentId, ((Comment) obj).commentId)) {
            equal = true;
        }
        return equal;
    }

    /**
     * Agrees with equals: a null commentId hashes to 0, so two comments whose ids are both null
     * share a hash.
     */
    public int hashCode() {
        return this.commentId == null ? 0 : this.commentId.hashCode();
    }

    /** Reports this comment; blocks, so callers run it off the main thread. */
    public JSONObject inform(String token, String preReferer) {
        // Passes names and values as parallel arrays, so both must keep the same order and length.
        return ApiManager.getInstance().request("n/comment/report", new String[] { "token", "comment_id", "photo_id", "pre_referer" }, new String[] { token, commentId, photoId, preReferer });
    }
}
