/*
 * Holds a magic emoji group and its faces as read from JSON through Gson annotations, passed
 * between components as a Parcelable, and copied through clone. The parcel carries the group's id,
 * name and face list, and each face writes version, id, name, image, resource, tag and type.
 * faceType, switchable and the transient fields are not parceled, so an unparceled face has
 * faceType Normal, switchable false and zeroed transient values. Faces compare and hash by faceId
 * alone.
 */
package com.velbeno.gifshow.camera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class MagicEmoji implements Parcelable, Cloneable {

    public enum MagicFaceType {
        Normal, Gift
    }

    @Override
    public final Object clone() {
        // Delegating to deepCopy makes clone copy the face list too.
        return deepCopy();
    }

    @SerializedName("id")
    public String emojiId;
    @SerializedName("name")
    public String emojiName;

    @SerializedName("magicFaces")
    public List<MagicFace> magicFaces;

    /**
     * Reads fields in the exact order writeToParcel writes them, and the two must change together.
     */
    protected MagicEmoji(Parcel in) {
        emojiId = in.readString();
        emojiName = in.readString();
        // A null list written by writeTypedList reads back as null here.
        magicFaces = in.createTypedArrayList(MagicFace.CREATOR);
    }

    public static final Creator<MagicEmoji> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new MagicEmoji(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MagicEmoji[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emojiId);
        dest.writeString(emojiName);
        dest.writeTypedList(magicFaces);
    }

    /**
     * Object.clone gives a shallow copy, then the list is replaced by copies of each face, so
     * editing the copy's faces leaves the original untouched. Returns null on
     * CloneNotSupportedException, which Cloneable prevents.
     */
    public final MagicEmoji deepCopy() {
        MagicEmoji dest = null;
        try {
            dest = (MagicEmoji) super.clone();
        } catch (CloneNotSupportedException e) {
            return dest;
        }
        List<MagicFace> copyFaces = new ArrayList<>();
        // Requires magicFaces to be non-null.
        for (MagicFace face : magicFaces) {
            copyFaces.add(face.deepCopy());
        }
        dest.magicFaces = copyFaces;
        return dest;
    }

    public static class MagicFace implements Parcelable, Cloneable {
        @SerializedName("faceType")
        public MagicFaceType faceType = MagicFaceType.Normal;

        @Expose
        @SerializedName("version")
        public int version;

        @Expose
        @SerializedName(value = "id", alternate = {"magicEmojiId"})
        public String faceId;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("image")
        public String image;

        @Expose
        @SerializedName("resource")
        public String resource;
        @Expose
        @SerializedName("tag")
        public String tag;
        @Expose
        @SerializedName("switchable")
        public boolean switchable;
        @Expose
        @SerializedName("type")
        public int typeId;

        // Transient extra attr.
        public transient float progress;
        public transient boolean checked;
        /** The filter intensity the camera's slider set (FilterIntensityHelper), and whether it may. */
        public transient boolean intensityAdjustable;
        public transient float intensity;

        public MagicFace() {
        }

        @Override
        public Object clone() {
            return deepCopy();
        }

        /**
         * Same order as writeToParcel: int, five strings, int.
         */
        protected MagicFace(Parcel in) {
            version = in.readInt();
            faceId = in.readString();
            name = in.readString();
            image = in.readString();
            resource = in.readString();
            tag = in.readString();
            typeId = in.readInt();
        }

        public static final Creator<MagicFace> CREATOR = new Creator() {
            @Override
            public final Object createFromParcel(Parcel in) {
                return new MagicFace(in);
            }

            @Override
            public final Object[] newArray(int size) {
                return new MagicFace[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(version);
            dest.writeString(faceId);
            dest.writeString(name);
            dest.writeString(image);
            dest.writeString(resource);
            dest.writeString(tag);
            dest.writeInt(typeId);
        }

        /**
         * A field-by-field copy is enough, since every field is a primitive, an enum or an
         * immutable String.
         */
        public final MagicFace deepCopy() {
            MagicFace magicFace = null;
            try {
                magicFace = (MagicFace) super.clone();
            } catch (CloneNotSupportedException ignored) {
            }
            return magicFace;
        }

        @Override
        public boolean equals(Object obj) {
            // Any subclass instance with the same faceId also counts as equal.
            if (obj != null && obj instanceof MagicFace) {
                return StringUtils.isEqual(faceId, ((MagicFace) obj).faceId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Matches equals, since equal faceIds give equal hashes and a null id hashes to 0.
            return faceId == null ? 0 : faceId.hashCode();
        }
    }
}
