package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra lines shown under a user in lists: the reason a user is recommended, and for nearby users
 * a description (the place) with a count. User parcels it as one nested parcelable.
 */
public class UserExtraInfo implements Parcelable {
    public String recommendReason;
    public String description;
    public int count;
    /** The device contact a contacts-list user was matched with. */
    public String contactToken;

    public static final Creator<UserExtraInfo> CREATOR = new Creator<UserExtraInfo>() {
        @Override
        public UserExtraInfo createFromParcel(Parcel in) {
            return new UserExtraInfo(in);
        }

        @Override
        public UserExtraInfo[] newArray(int size) {
            return new UserExtraInfo[size];
        }
    };

    public UserExtraInfo() {
    }

    /**
     * Must mirror writeToParcel below, field for field.
     */
    protected UserExtraInfo(Parcel in) {
        recommendReason = in.readString();
        description = in.readString();
        count = in.readInt();
        contactToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recommendReason);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeString(contactToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
