/*
 * Holds one hashtag as Gson reads it from JSON: tag name, photo count, rich flag and attached
 * music. It travels between Android components as a Parcelable. Equality follows the tag name,
 * while isSameContent keeps object identity.
 */
package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.util.diff.ContentComparable;

public final class Hashtag implements Parcelable, ContentComparable {

    public static final Parcelable.Creator<Hashtag> CREATOR = new Parcelable.Creator<Hashtag>() {
        public Hashtag createFromParcel(Parcel source) {
            return new Hashtag(source);
        }

        public Hashtag[] newArray(int size) {
            return new Hashtag[size];
        }
    };

    @SerializedName("tag")
    public String tagName;

    public String label;

    @SerializedName("photoCount")
    public int photoCount;

    @SerializedName("rich")
    public boolean rich;

    @SerializedName("music")
    public Music music;

    public Hashtag() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. A change on either side must be
     * mirrored on the other, or later fields read the wrong bytes.
     */
    protected Hashtag(Parcel source) {
        tagName = source.readString();
        photoCount = source.readInt();
        rich = source.readByte() != 0;
        music = source.readParcelable(Music.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeInt(photoCount);
        dest.writeByte((byte) (rich ? 1 : 0));
        dest.writeParcelable(music, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        // Two hashtags are equal when both names are non-null and match. If either name is null,
        // only the same object is equal.
        return (o instanceof Hashtag && tagName != null && ((Hashtag) o).tagName != null)
                ? tagName.equals(((Hashtag) o).tagName)
                : super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: equal hashtags share a non-null name and so a hash, and a null
        // name falls back to the identity hash.
        return tagName != null ? tagName.hashCode() : super.hashCode();
    }

    @Override
    public final boolean isSameContent(Object other) {
        // Object identity, stricter than equals: another object with the same tag name is not the
        // same content.
        return super.equals(other);
    }

}
