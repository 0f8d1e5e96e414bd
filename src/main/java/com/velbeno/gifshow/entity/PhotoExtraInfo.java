package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra data a feed hands to the detail page beside the photo; DetailArgs parcels it as one nested
 * parcelable. Nothing in it yet is read.
 */
public class PhotoExtraInfo implements Parcelable {
    public static final Creator<PhotoExtraInfo> CREATOR = new Creator<PhotoExtraInfo>() {
        @Override
        public PhotoExtraInfo createFromParcel(Parcel in) {
            return new PhotoExtraInfo();
        }

        @Override
        public PhotoExtraInfo[] newArray(int size) {
            return new PhotoExtraInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
