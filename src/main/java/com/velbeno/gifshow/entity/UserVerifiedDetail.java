/*
 * Carries a user's verification type across parcels. The parcel holds one int: writeToParcel
 * writes it, and the Parcel constructor, which CREATOR calls, reads it back from the same
 * position.
 */
package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a user is verified. User treats type 2 and 3 as the verified kinds it marks.
 */
public class UserVerifiedDetail implements Parcelable {
    /**
     * Stays 0 when the object is built with the no-argument constructor.
     */
    public int type;

    public static final Creator<UserVerifiedDetail> CREATOR = new Creator<UserVerifiedDetail>() {
        @Override
        public UserVerifiedDetail createFromParcel(Parcel in) {
            return new UserVerifiedDetail(in);
        }

        @Override
        public UserVerifiedDetail[] newArray(int size) {
            return new UserVerifiedDetail[size];
        }
    };

    public UserVerifiedDetail() {
    }

    /**
     * Must read exactly what writeToParcel writes; any new field has to be added to both, in the
     * same order.
     */
    protected UserVerifiedDetail(Parcel in) {
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
