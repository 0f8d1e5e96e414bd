package com.kuaishou.protobuf.user;

/**
 * A user's profile as the protobuf-speaking services send it (message SDK, login); UserInfo
 * converts it.
 */
public final class UserProfile {
    public long userId;
    public String userName = "";
    public String userGender = "";
    public String userText = "";
    public boolean isVerified;
    public PicUrl[] headUrls = new PicUrl[0];
}
