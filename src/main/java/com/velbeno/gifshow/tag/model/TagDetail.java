/*
 * Carries tag-related data (name, tag info, music, location, magic face, source photo, ssid and
 * flags) both as Gson-mapped JSON and as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so adding, removing or reordering a field means
 * changing both methods together. Nested objects are read and written through their own Parcelable
 * implementations. TagAnimationPresenter reads fromH5 to decide whether to fire an item click on
 * bind.
 */
package com.velbeno.gifshow.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.PoiResponse.Poi;

public final class TagDetail implements Parcelable {
    /**
     * Rebuilds instances through the protected parcel constructor; newArray returns a typed array
     * of the requested length.
     */
    public static final Creator<TagDetail> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new TagDetail(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new TagDetail[i];
        }
    };
    @SerializedName("fromH5")
    public boolean fromH5;
    @SerializedName("location")
    public Poi location;
    @SerializedName("magicFace")
    public MagicEmoji.MagicFace magicFace;
    @SerializedName("music")
    public Music music;
    @SerializedName("name")
    public String name;
    @SerializedName("photoCount")
    public int photoCount;
    @SerializedName("photoId")
    public String photoId;
    @SerializedName("rich")
    public boolean rich;
    @SerializedName("sourcePhoto")
    public Photo sourcePhoto;
    @SerializedName("ssid")
    public String ssid;
    @SerializedName("tagInfo")
    public TagResponse tagInfo;

    @Override
    public final int describeContents() {
        return 0;
    }

    public TagDetail() {
    }

    /**
     * Reads in write order: name, tagInfo, music, location, magicFace, ssid, the fromH5 byte,
     * photoCount, the rich int, photoId, then sourcePhoto.
     */
    protected TagDetail(Parcel parcel) {
        this.name = parcel.readString();
        this.tagInfo = (TagResponse) parcel.readParcelable(TagResponse.class.getClassLoader());
        this.music = (Music) parcel.readParcelable(Music.class.getClassLoader());
        this.location = (Poi) parcel.readParcelable(Poi.class.getClassLoader());
        this.magicFace = (MagicEmoji.MagicFace) parcel.readParcelable(MagicEmoji.MagicFace.class.getClassLoader());
        this.ssid = parcel.readString();
        boolean rich = false;
        this.fromH5 = parcel.readByte() != (byte) 0;
        this.photoCount = parcel.readInt();
        // rich becomes true only when the int is exactly 1, which matches the 1/0 that
        // writeToParcel writes; any other value reads as false.
        if (parcel.readInt() == 1) {
            rich = true;
        }
        this.rich = rich;
        this.photoId = parcel.readString();
        this.sourcePhoto = (Photo) parcel.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeParcelable(this.tagInfo, i);
        parcel.writeParcelable(this.music, i);
        parcel.writeParcelable(this.location, i);
        parcel.writeParcelable(this.magicFace, i);
        parcel.writeString(this.ssid);
        // fromH5 is written as a byte and rich as an int, so the constructor must read them with
        // the same widths and in this order.
        parcel.writeByte(this.fromH5 ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.photoCount);
        parcel.writeInt(!this.rich ? 0 : 1);
        parcel.writeString(this.photoId);
        parcel.writeParcelable(this.sourcePhoto, i);
    }
}
