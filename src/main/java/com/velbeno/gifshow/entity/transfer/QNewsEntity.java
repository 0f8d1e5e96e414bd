package com.velbeno.gifshow.entity.transfer;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;

/**
 * One news entry as the server sends it; NewsViewModel picks actors and targets from it.
 */
public class QNewsEntity {
    @SerializedName("timestamp")
    public long mTimestamp;
    @SerializedName("type")
    public int mNewsType;
    @SerializedName("user")
    public User mUserInfo;
    @SerializedName("fromUser")
    public String mFromUser;
    @SerializedName("users")
    public User[] mUsers = new User[0];
    @SerializedName("photos")
    public Photo[] mPhotos = new Photo[0];
    @SerializedName("photo")
    public Photo mPhotoInfo;
}
