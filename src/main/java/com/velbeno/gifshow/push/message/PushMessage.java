/*
 * Carries one push message: Gson fills it from server JSON through the serialized names, and it
 * travels between receivers as a Parcelable extra. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must always change together. Identity is
 * the message id alone, because equals and hashCode look only at messageId. List lookups such as
 * contains in the push queues therefore match messages by id, whatever their other fields hold.
 */
package com.velbeno.gifshow.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.StringUtils;

public final class PushMessage implements Parcelable, Cloneable {
    /**
     * Raw-typed creator: createFromParcel rebuilds a message through the protected parcel
     * constructor, and newArray returns an empty typed array of the requested size.
     */
    public static final Creator<PushMessage> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        public final Object[] newArray(int size) {
            return new PushMessage[size];
        }
    };
    @SerializedName("badge")
    public int badgeCount = 0;
    @SerializedName("body")
    public String body;
    @SerializedName("click_payload")
    public boolean clickPayload;
    @SerializedName("createTime")
    public long createTime = 0;
    @SerializedName("id")
    public String messageId;
    @SerializedName("offlineExpireMillis")
    public long offlineExpireMillis = 0;
    @SerializedName("image")
    public String image;
    @SerializedName("show_type")
    public int showType;
    @SerializedName("title")
    public String title;
    @SerializedName("priority")
    public int priority = 0;
    @SerializedName("provider")
    public String provider;
    @SerializedName("server_key")
    public String serverKey;
    @SerializedName("small_picture")
    public String smallPicture;
    @SerializedName("sound")
    public String sound;
    @SerializedName("style")
    public int style;
    @SerializedName("uri")
    public String uri;

    /**
     * Delegates to copy, which returns a shallow field-by-field copy made by Object.clone.
     */
    public final Object clone() {
        return copy();
    }

    public PushMessage() {
    }

    /**
     * Reads the sixteen fields in the same order writeToParcel writes them; a single swapped or
     * missing read shifts every later field. The boolean travels as a byte, and any nonzero value
     * means true.
     */
    protected PushMessage(Parcel in) {
        this.clickPayload = in.readByte() != 0;
        this.messageId = in.readString();
        this.uri = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.sound = in.readString();
        this.serverKey = in.readString();
        this.image = in.readString();
        this.smallPicture = in.readString();
        this.style = in.readInt();
        this.showType = in.readInt();
        this.provider = in.readString();
        this.badgeCount = in.readInt();
        this.priority = in.readInt();
        this.offlineExpireMillis = in.readLong();
        this.createTime = in.readLong();
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Writes every declared field. The flags are ignored and nothing is flattened specially, which
     * matches describeContents returning 0.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.clickPayload ? 1 : 0));
        dest.writeString(this.messageId);
        dest.writeString(this.uri);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.sound);
        dest.writeString(this.serverKey);
        dest.writeString(this.image);
        dest.writeString(this.smallPicture);
        dest.writeInt(this.style);
        dest.writeInt(this.showType);
        dest.writeString(this.provider);
        dest.writeInt(this.badgeCount);
        dest.writeInt(this.priority);
        dest.writeLong(this.offlineExpireMillis);
        dest.writeLong(this.createTime);
    }

    /**
     * Object.clone cannot throw here because the class is final and implements Cloneable, so the
     * null branch does not occur in practice.
     */
    private PushMessage copy() {
        try {
            return (PushMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Only messageId is compared. A copy with a different showType, priority or provider still
     * equals the original, which the pending-queue contains checks rely on.
     */
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PushMessage)) {
            return false;
        }
        if (!StringUtils.equals(((PushMessage) obj).messageId, this.messageId)) {
            equal = false;
        }
        return equal;
    }

    /**
     * Kept consistent with equals by hashing the id only, with 0 for a null id.
     */
    public final int hashCode() {
        return this.messageId == null ? 0 : this.messageId.hashCode();
    }
}
