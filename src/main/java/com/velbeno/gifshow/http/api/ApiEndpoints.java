/*
 * Holds the relative paths of API calls as string constants, with no methods or state. Every path
 * starts with "o/" and has no leading slash, so a request only has to join it to its host.
 */
package com.velbeno.gifshow.http.api;

/**
 * Paths of the API server that the Volley requests (KwaiRequest and its kin) post to; the host is
 * put in front by the request. They follow the paths the Retrofit services name.
 */
public final class ApiEndpoints {
    public static final String AD_LOG = "o/ad/log";
    public static final String adList = "o/ad/list";
    /**
     * The feed paths differ in segment order: feedTag is "o/tag/feed", under tag rather than under
     * feed.
     */
    public static final String feedList = "o/feed/list";
    public static final String feedMyfollow = "o/feed/myfollow";
    public static final String feedTag = "o/tag/feed";
    public static final String liveAuthStatus = "o/live/authStatus";
    public static final String locationNearby = "o/location/nearby";
    public static final String locationPhoto = "o/location/photo";
    public static final String locationSearch = "o/location/search";
    public static final String messageReport = "o/message/report";
    public static final String musicPhoto = "o/music/photo";
    public static final String photoInfo = "o/photo/info";
    public static final String photoLike = "o/photo/like";
    /**
     * The path itself carries "likeshow2", while the V2 constants (tagRecommendV2, tagSearchV2,
     * userProfileV2) have no version in their paths; there the suffix belongs to the name only.
     */
    public static final String photoLikeShow = "o/photo/likeshow2";
    public static final String qrcodeAcceptLogin = "o/qrcode/acceptLogin";
    public static final String qrcodeScan = "o/qrcode/scan";
    public static final String relationFollow = "o/relation/follow";
    /**
     * The path ends in "fol", not in the constant's full word; requests send the string exactly as
     * given.
     */
    public static final String relationFollowers = "o/relation/fol";
    public static final String resourceMeta = "o/resource/meta";
    public static final String systemAppInfo = "o/system/appInfo";
    public static final String systemDialog = "o/system/dialog";
    public static final String tagInfo = "o/tag/info";
    public static final String tagRecommendV2 = "o/tag/recommend";
    public static final String tagSearchV2 = "o/tag/search";
    public static final String trustDeviceModifyName = "o/trust/device/modifyName";
    public static final String trustDeviceUserStatus = "o/trust/device/userStatus";
    public static final String userCheckEmail = "o/user/check/email";
    public static final String userCheckUserName = "o/user/check/userName";
    public static final String userInfo = "o/user/getInfo";
    public static final String userProfileV2 = "o/user/profile";
    public static final String userRecommend = "o/user/recommend";
    /**
     * The follow-recommendation paths nest one level below userRecommend, under
     * "recommend/follow/", with close, delete or stat as the last segment.
     */
    public static final String userRecommendFollowClose = "o/user/recommend/follow/close";
    public static final String userRecommendFollowDelete = "o/user/recommend/follow/delete";
    public static final String userRecommendFollowStat = "o/user/recommend/follow/stat";
    /**
     * The interested and profile recommendation paths each have a sibling ending in "/stat", as
     * the follow group does.
     */
    public static final String userRecommendInterested = "o/user/recommend/interested";
    public static final String userRecommendInterestedStat = "o/user/recommend/interested/stat";
    public static final String userRecommendProfile = "o/user/recommend/profile";
    public static final String userRecommendProfileStat = "o/user/recommend/profile/stat";
    public static final String userReport = "o/user/report";
    public static final String userSearch = "o/user/search";
    public static final String userVerifyMobile = "o/user/verify/mobile";
    public static final String userVerifyTrustDevice = "o/user/verifyTrustDevice";
}
