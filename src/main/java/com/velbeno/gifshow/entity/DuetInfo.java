/*
 * Records whether a photo permits duets and which photo a duet came from, filled by Gson through
 * the serialized names and passed between components as a Parcelable.
 */
package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DuetInfo implements Parcelable {
    public static final Parcelable.Creator<DuetInfo> CREATOR = new Parcelable.Creator() {
        public final DuetInfo createFromParcel(Parcel parcel) {
            return new DuetInfo(parcel);
        }

        public final DuetInfo[] newArray(int i) {
            return new DuetInfo[i];
        }
    };
    @SerializedName("allowDuet")
    public boolean allowDuet;
    @SerializedName("duetSourcePhotoId")
    public String duetSourcePhotoId;

    public int describeContents() {
        return 0;
    }

    public DuetInfo() {
    }

    /**
     * Reads the source photo id and then the flag byte, the order writeToParcel uses; a nonzero
     * byte means true.
     */
    protected DuetInfo(Parcel parcel) {
        this.duetSourcePhotoId = parcel.readString();
        this.allowDuet = parcel.readByte() != (byte) 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.duetSourcePhotoId);
        parcel.writeByte((byte) (this.allowDuet ? 1 : 0));
    }
}
