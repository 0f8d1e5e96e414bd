/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one request path
 * and turns its arguments into form fields, multipart parts or query parameters. It returns an
 * RxJava Observable that carries the parsed ApiResponse wrapper. Retrofit generates the
 * implementation at runtime, and the base URL, converters and call adapter come from the Retrofit
 * instance that creates it, so callers just invoke a method and subscribe. Most paths are relative
 * and resolve under the base URL, while three start with a slash and resolve from the host root.
 * Several paths are served by more than one method, each sending different fields or reading a
 * different response type.
 */
package com.velbeno.gifshow.retrofit.service;

import com.velbeno.gifshow.detail.PhotoFilterResponse;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.entity.UserSettingOption;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.experiment.ExperimentResponse;
import com.velbeno.gifshow.model.ramadan.RamadanNewResponse;
import com.velbeno.gifshow.model.ramadan.RamadanResponse;
import com.velbeno.gifshow.model.ramadan.RamadanResultResponse;
import com.velbeno.gifshow.model.response.AccountSecurityStatusResponse;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.model.response.AddCommentResponse;
import com.velbeno.gifshow.model.response.AdsResponse;
import com.velbeno.gifshow.model.response.BlockUserResponse;
import com.velbeno.gifshow.model.response.ColdStartConfigResponse;
import com.velbeno.gifshow.model.response.CommentResponse;
import com.velbeno.gifshow.model.response.ConfigResponse;
import com.velbeno.gifshow.model.response.DuetSourcePhotoIdResponse;
import com.velbeno.gifshow.model.response.EncodeConfigResponse;
import com.velbeno.gifshow.model.response.EntranceInfoResponse;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.HotStartConfigResponse;
import com.velbeno.gifshow.model.response.IncrKwaiKoinResponse;
import com.velbeno.gifshow.model.response.KwaiPointResponse;
import com.velbeno.gifshow.model.response.KwaiUserBankCardStatusResponse;
import com.velbeno.gifshow.model.response.LikePhotoResponse;
import com.velbeno.gifshow.model.response.LocationInfoResponse;
import com.velbeno.gifshow.model.response.MagicEmojiUnionResponse;
import com.velbeno.gifshow.model.response.MessageUsersResponse;
import com.velbeno.gifshow.model.response.ModifyUserResponse;
import com.velbeno.gifshow.model.response.MusicCategoriesResponse;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.gifshow.model.response.MyKwaiKoinResponse;
import com.velbeno.gifshow.model.response.NewsResponse;
import com.velbeno.gifshow.model.response.NoticeDetailResponse;
import com.velbeno.gifshow.model.response.NoticeNewResponse;
import com.velbeno.gifshow.model.response.NotifyResponse;
import com.velbeno.gifshow.model.response.OperationCollectResponse;
import com.velbeno.gifshow.model.response.PhotoResponse;
import com.velbeno.gifshow.model.response.ProfileFeedResponse;
import com.velbeno.gifshow.model.response.PushMessageResponse;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.gifshow.model.response.SearchUsersResponse;
import com.velbeno.gifshow.model.response.ServerRecommendFollowResponse;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.model.response.TrustDevicesResponse;
import com.velbeno.gifshow.model.response.UserNameRepeatErrorResponse;
import com.velbeno.gifshow.model.response.UserProfileResponse;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.model.response.VerifyResponse;
import com.velbeno.gifshow.tag.model.RecommendTagsResponse;
import com.velbeno.gifshow.tag.model.SearchTagResponse;
import com.velbeno.gifshow.tag.model.TagAuthorInfo;
import com.velbeno.gifshow.tag.model.TagFeedResponse;
import com.velbeno.networking.request.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface KwaiApiService {
    /**
     * These path constants repeat the string literals in the annotations below, but the
     * annotations do not reference them, so changing a path in one place leaves the other stale.
     * MYPROFILEFEED and PROFILEFEED hold the same path. Because they are interface fields, they
     * are implicitly public static final.
     */
    String COMMENTLIST = "o/photo/comment/list";
    String FEEDLIST = "o/feed/liked";
    String FEEDMYFOLLOW = "o/feed/myfollow";
    String FEEDNEARBY = "o/feed/nearby";
    String FEEDTAG = "o/tag/feed";
    String GETHOTITEMS = "o/feed/hot";
    String GETRECOMMENDHOTITEMS = "o/slide/hot";
    String LOCATIONAGGREGATION = "o/location/photo";
    String MYPROFILEFEED = "o/feed/profile";
    String PROFILEFEED = "o/feed/profile";
    String TAGRECOMMEND2 = "o/tag/recommend";
    String TAGSEARCH = "o/tag/search";
    String USERRECOMMEND = "o/user/recommend";
    String USERRECOMMENDINTERESTED = "o/user/recommend/interested";
    String USERSEARCH = "o/user/search";

    /**
     * This method has no parameters, so Retrofit sends a POST with an empty body. The same holds
     * for the other parameterless POST methods, such as getUserSettings, trustDeviceList,
     * magicFaceUnion, experiment and getPushMessages.
     */
    @POST("o/ad/list")
    Observable<ApiResponse<AdsResponse>> adList();

    /**
     * With FormUrlEncoded, each Field becomes one name=value pair in an
     * application/x-www-form-urlencoded body. A primitive int is always sent as its decimal text,
     * so type 3 goes out as type=3.
     */
    @FormUrlEncoded
    @POST("o/music/tabs")
    Observable<ApiResponse<MusicCategoriesResponse>> musicTabs(@Field("type") int type);

    /**
     * Pagination works by passing back the pcursor from the previous page. Retrofit skips a Field
     * whose value is null, so a null pcursor leaves the field out entirely, while the int fields
     * carrier_id, music_carrier, type and count are always present.
     */
    @FormUrlEncoded
    @POST("o/music/list")
    Observable<ApiResponse<MusicsResponse>> musicItemList(@Field("carrier_id") int carrier_id, @Field("music_carrier") int music_carrier, @Field("type") int type, @Field("pcursor") String pcursor, @Field("count") int count);

    @FormUrlEncoded
    @POST("o/music/search")
    Observable<ApiResponse<MusicsResponse>> musicSearch(@Field("keyword") String keyword, @Field("type") int type, @Field("pcursor") String pcursor);

    @FormUrlEncoded
    @POST("o/message/dialog/simple")
    Observable<ApiResponse<MessageUsersResponse>> getUsersProfileBatch(@Field("userIds") String userIds);

    /**
     * Three methods post to o/user/profile. This one and overseasUserProfile declare identical
     * fields and response types. userProfile sends only the user field, so token and ussid are
     * absent from that request.
     */
    @FormUrlEncoded
    @POST("o/user/profile")
    Observable<ApiResponse<UserProfileResponse>> userProfileV2(@Field("user") String userId, @Field("token") String token, @Field("ussid") String ussid);

    @FormUrlEncoded
    @POST("o/user/profile")
    Observable<ApiResponse<UserProfileResponse>> overseasUserProfile(@Field("user") String userId, @Field("token") String token, @Field("ussid") String ussid);

    @FormUrlEncoded
    @POST("o/user/profile")
    Observable<ApiResponse<UserProfileResponse>> userProfile(@Field("user") String userId);

    /**
     * A MultipartBody.Part annotated with Part must have no name in the annotation. The caller
     * therefore builds the part with its own form-data name, filename and media type. The same
     * applies to modifyProfileBackground and the multipart changeUserInfo.
     */
    @Multipart
    @POST("o/user/modify")
    Observable<ApiResponse<UserInfo>> changeUserAvatar(@Part MultipartBody.Part image);

    /**
     * A boolean field is sent as the text true or false. This call and modifyProfileBackground
     * share o/user/modifyProfileBG: this one removes the background with a form body, and the
     * other uploads an image as multipart.
     */
    @FormUrlEncoded
    @POST("o/user/modifyProfileBG")
    Observable<ApiResponse<UserInfo>> deleteProfileBackground(@Field("delete") boolean delete);

    @POST("o/user/modifyProfileBG")
    @Multipart
    Observable<ApiResponse<UserInfo>> modifyProfileBackground(@Part MultipartBody.Part image);

    /**
     * changeUserName, changeUserSex, changeBirthday, changeCityCode and both changeUserInfo
     * overloads all post to o/user/modify. They differ only in which fields they send.
     * changeUserAvatar also posts there, but reads UserInfo rather than ModifyUserResponse.
     */
    @POST("o/user/modify")
    @FormUrlEncoded
    Observable<ApiResponse<ModifyUserResponse>> changeUserName(@Field("user_name") String name);

    @FormUrlEncoded
    @POST("o/user/modify")
    Observable<ApiResponse<ModifyUserResponse>> changeUserSex(@Field("user_sex") String sex);

    /**
     * In this multipart overload, the String and boolean parts are serialized by whatever
     * converter the Retrofit instance has, while the image part carries its own headers. The form
     * overload below sends the same three fields but no image.
     */
    @POST("o/user/modify")
    @Multipart
    Observable<ApiResponse<ModifyUserResponse>> changeUserInfo(@Part("user_name") String userName, @Part("user_sex") String userSex, @Part("forceUnique") boolean forceUnique, @Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("o/user/modify")
    Observable<ApiResponse<ModifyUserResponse>> changeUserInfo(@Field("user_name") String userName, @Field("user_sex") String userSex, @Field("forceUnique") boolean forceUnique);

    @FormUrlEncoded
    @POST("o/user/modify")
    Observable<ApiResponse<ModifyUserResponse>> changeBirthday(@Field("birthdayTs") String birthdayTs);

    @FormUrlEncoded
    @POST("o/user/modify")
    Observable<ApiResponse<ModifyUserResponse>> changeCityCode(@Field("cityCode") String cityCode);

    /**
     * op picks the operation and data carries its value, both as plain strings sent to
     * o/user/modifyUserText rather than o/user/modify.
     */
    @FormUrlEncoded
    @POST("o/user/modifyUserText")
    Observable<ApiResponse<ModifyUserResponse>> changeUserData(@Field("op") String op, @Field("data") String data);

    /**
     * deletePhoto and deleteComment send identifiers only. The server's verdict comes back in
     * ActionResponse inside the wrapper.
     */
    @FormUrlEncoded
    @POST("o/photo/delete")
    Observable<ApiResponse<ActionResponse>> deletePhoto(@Field("user_id") String userId, @Field("photo_id") String photoId);

    @FormUrlEncoded
    @POST("o/comment/delete")
    Observable<ApiResponse<ActionResponse>> deleteComment(@Field("comment_id") String commentId, @Field("photo_id") String photoId, @Field("user_id") String user_id);

    /**
     * This endpoint fetches follow recommendations keyed by bssid. followUserRecommendCloseOne
     * removes one user from this list by user_id, and profileUserRecommendCloseOne does the same
     * for the profile list.
     */
    @FormUrlEncoded
    @POST("o/user/recommend/follow")
    Observable<ApiResponse<UserRecommendResponse>> followUserRecommend(@Field("bssid") String bssid);

    @FormUrlEncoded
    @POST("o/user/recommend/follow/delete")
    Observable<ApiResponse<ActionResponse>> followUserRecommendCloseOne(@Field("user_id") String userId);

    /**
     * This is a GET, so each Query value is appended to the URL instead of going into a body. The
     * parameter named bssed is sent as bssid, and gender and count are always included as
     * decimals.
     */
    @GET("o/user/recommend/nearby")
    Observable<ApiResponse<UserRecommendResponse>> nearbyUserRecommend(@Query("bssid") String bssed, @Query("gender") int gender, @Query("count") int count);

    @FormUrlEncoded
    @POST("o/user/recommend/profile")
    Observable<ApiResponse<UserRecommendResponse>> profileUserRecommend(@Field("user_id") String userId, @Field("originSource") String snsorgin, @Field("bssid") String bssid);

    @FormUrlEncoded
    @POST("o/user/recommend/profile/delete")
    Observable<ApiResponse<ActionResponse>> profileUserRecommendCloseOne(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("o/user/recommend/stat/new")
    Observable<ApiResponse<ActionResponse>> uploadRecommendStatus(@Field("data") String data);

    /**
     * userRecommend and userRecommendlite post identical fields to the same path but read the
     * answer into different models, RecommendUserResponse versus UsersResponse. The token field
     * receives the argument named userId.
     */
    @FormUrlEncoded
    @POST("o/user/recommend")
    Observable<ApiResponse<RecommendUserResponse>> userRecommend(@Field("token") String userId, @Field("third_platform_tokens") String snsTokens, @Field("pcursor") String pcursor, @Field("bssid") String bssid);

    @FormUrlEncoded
    @POST("o/user/recommend")
    Observable<ApiResponse<UsersResponse>> userRecommendlite(@Field("token") String userId, @Field("third_platform_tokens") String snsTokens, @Field("pcursor") String pcursor, @Field("bssid") String bssid);

    @POST("o/user/settings/query")
    Observable<ApiResponse<UserSettingOption>> getUserSettings();

    @FormUrlEncoded
    @POST("o/user/settings/changeOption")
    Observable<ApiResponse<ActionResponse>> changePrivateOption(@Field("key") String key, @Field("value") String value);

    @FormUrlEncoded
    @POST("o/photo/set")
    Observable<ApiResponse<ActionResponse>> changePrivacy(@Field("user_id") String userId, @Field("photo_id") String photoId, @Field("op") String op);

    /**
     * There are two overloads of o/relation/follow. The longer one adds exp_tag0, exp_tag and
     * photoinfo. Null fields are skipped, so calling the longer one with those three set to null
     * produces the same request as this one.
     */
    @FormUrlEncoded
    @POST("o/relation/follow")
    Observable<ApiResponse<ActionResponse>> followUser(@Field("touid") String userId, @Field("ussid") String ussid, @Field("ftype") int ftype, @Field("act_ref") String act_ref, @Field("page_ref") String page_ref, @Field("referer") String pageName);

    @FormUrlEncoded
    @POST("o/relation/follow")
    Observable<ApiResponse<ActionResponse>> followUser(@Field("touid") String userId, @Field("ussid") String ussid, @Field("ftype") int ftype, @Field("act_ref") String act_ref, @Field("page_ref") String page_ref, @Field("referer") String pageName, @Field("exp_tag0") String exp_tag0, @Field("exp_tag") String exp_tag, @Field("photoinfo") String photoinfo);

    @FormUrlEncoded
    @POST("o/relation/followAccept")
    Observable<ApiResponse<ActionResponse>> followAccept(@Field("from_id") String fromId);

    /**
     * Array fields are expanded into one repeated pair per element. For example, touids {"7","9"}
     * is sent as touids=7&touids=9, and ussids is expanded the same way as a separate list. Every
     * other field is sent once.
     */
    @FormUrlEncoded
    @POST("o/relation/follow/batch")
    Observable<ApiResponse<ActionResponse>> followAllUsers(@Field("touids") String[] userId, @Field("ussids") String[] ussid, @Field("ftype") int ftype, @Field("act_ref") String act_ref, @Field("page_ref") String page_ref, @Field("referer") String pageName, @Field("exp_tag0") String exp_tag0, @Field("exp_tag") String exp_tag, @Field("photoinfo") String photoinfo);

    /**
     * Url replaces the annotation path, so actionUrl may be absolute or relative to the base URL.
     * Every FieldMap entry becomes a form field. Retrofit throws IllegalArgumentException when the
     * map is null or contains a null key or value. requestCollect works the same way but parses
     * OperationCollectResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse<ActionResponse>> requestAction(@Url String actionUrl, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<ApiResponse<OperationCollectResponse>> requestCollect(@Url String collectUrl, @FieldMap Map<String, String> map);

    /**
     * The argument named uniqueId is sent under the field client_salt.
     */
    @FormUrlEncoded
    @POST("o/user/logout")
    Observable<ApiResponse<ActionResponse>> logout(@Field("token") String token, @Field("client_salt") String uniqueId);

    /**
     * No field names are fixed here. The caller's map supplies every form field, under the same
     * non-null rules as requestAction.
     */
    @FormUrlEncoded
    @POST("o/user/verify/mobile")
    Observable<ApiResponse<ActionResponse>> verifyMobile(@FieldMap Map<String, String> map);

    /**
     * Three fields describe the current number and its code, and three describe the new number and
     * its code. All six are strings, and any that is null is omitted.
     */
    @FormUrlEncoded
    @POST("o/user/rebind/mobile")
    Observable<ApiResponse<ActionResponse>> rebindMobile(@Field("mobileCountryCode") String mcc, @Field("mobile") String mobile, @Field("verifyCode") String verifyCode, @Field("newMobileCountryCode") String newMcc, @Field("newMobile") String newMobile, @Field("newVerifyCode") String newVerifyCode);

    /**
     * These friend lists are paged by an int page that is always sent, not by a cursor.
     * twitterFriends follows the same pattern with its own token field.
     */
    @FormUrlEncoded
    @POST("o/user/facebook_lite_friends")
    Observable<ApiResponse<UsersResponse>> facebookFriends(@Field("fb_platform_token") String fbPlatformToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("o/user/twitter_friends")
    Observable<ApiResponse<UsersResponse>> twitterFriends(@Field("tw_platform_token") String twPlatformToken, @Field("page") int page);

    /**
     * Nine fields describe one share event. type is a primitive and is always present, while the
     * eight String fields are left out when null.
     */
    @FormUrlEncoded
    @POST("o/photo/share/udata")
    Observable<ApiResponse<ActionResponse>> sendShareUdataInfo(@Field("action") String action, @Field("source") String source, @Field("target") String target, @Field("photo_info") String photoinfo, @Field("share_url") String share_url, @Field("type") int type, @Field("result") String result, @Field("reason") String reason, @Field("exp_tag") String expTag);

    /**
     * This request sends both a page number and a pcursor, and the page number is always present.
     */
    @FormUrlEncoded
    @POST("o/user/recommend/interested")
    Observable<ApiResponse<UsersResponse>> userRecommendInterested(@Field("token") String token, @Field("page") int page, @Field("pcursor") String pcursor, @Field("bssid") String bssid);

    /**
     * The search keyword is sent as user_name, and the argument named userId is sent as token.
     */
    @FormUrlEncoded
    @POST("o/user/search")
    Observable<ApiResponse<SearchUsersResponse>> userSearch(@Field("token") String userId, @Field("user_name") String keyWord, @Field("ussid") String ussid, @Field("page") int page, @Field("pcursor") String pcursor);

    /**
     * photoIds and locationIds in locationInfo are each one string, so the caller must join
     * multiple ids before the call.
     */
    @FormUrlEncoded
    @POST("o/photo/info")
    Observable<ApiResponse<PhotoResponse>> getPhotoInfos(@Field("photoIds") String photoIds);

    @FormUrlEncoded
    @POST("o/location/info")
    Observable<ApiResponse<LocationInfoResponse>> locationInfo(@Field("locationIds") String locationIds);

    /**
     * Argument names differ from the wire names here: adPhotoCount is sent as type, latestUUID as
     * token, and requestId as id. feedNearBy declares exactly the same fields but posts to
     * o/feed/nearby. coldStart goes out as true or false.
     */
    @FormUrlEncoded
    @POST("o/feed/myfollow")
    Observable<ApiResponse<HomeFeedResponse>> feedMyFollow(@Field("type") int adPhotoCount, @Field("page") int page, @Field("token") String latestUUID, @Field("count") int count, @Field("id") long requestId, @Field("pcursor") String cursor, @Field("refreshTimes") int refreshTimes, @Field("coldStart") boolean coldStart);

    /**
     * getRecommendHotItems sends the same fields plus photoId, but to o/slide/hot. In both calls,
     * page, coldStart, count, pv and refreshTimes are primitives and always sent.
     */
    @FormUrlEncoded
    @POST("o/feed/hot")
    Observable<ApiResponse<HomeFeedResponse>> getHotItems(@Field("page") int page, @Field("coldStart") boolean coldStart, @Field("count") int count, @Field("pv") boolean pv, @Field("refreshTimes") int refreshTimes, @Field("pcursor") String cursor);

    /**
     * myProfileFeed and profileFeed share o/feed/profile. profileFeed adds a privacy field, which
     * is omitted when null.
     */
    @FormUrlEncoded
    @POST("o/feed/profile")
    Observable<ApiResponse<ProfileFeedResponse>> myProfileFeed(@Field("token") String token, @Field("user_id") String userId, @Field("lang") String lang, @Field("count") int count, @Field("pcursor") String cursor, @Field("referer") String referer);

    @FormUrlEncoded
    @POST("o/feed/profile")
    Observable<ApiResponse<ProfileFeedResponse>> profileFeed(@Field("token") String token, @Field("user_id") String userId, @Field("lang") String lang, @Field("count") int count, @Field("privacy") String privacy, @Field("pcursor") String cursor, @Field("referer") String referer);

    /**
     * This method posts to o/feed/liked. Its id is a primitive long and is always sent.
     */
    @FormUrlEncoded
    @POST("o/feed/liked")
    Observable<ApiResponse<ProfileFeedResponse>> feedList(@Field("token") String token, @Field("id") long id, @Field("count") int count, @Field("pcursor") String cursor, @Field("referer") String referer);

    @FormUrlEncoded
    @POST("o/feed/nearby")
    Observable<ApiResponse<HomeFeedResponse>> feedNearBy(@Field("type") int adPhotoCount, @Field("page") int page, @Field("token") String latestUUID, @Field("count") int count, @Field("id") long requestId, @Field("pcursor") String cursor, @Field("refreshTimes") int refreshTimes, @Field("coldStart") boolean coldStart);

    /**
     * actionStatus is sent under the field name source, and exp under expTag.
     */
    @FormUrlEncoded
    @POST("o/photo/negative")
    Observable<ApiResponse<ActionResponse>> feedbackNegative(@Field("photo") String photoID, @Field("source") int actionStatus, @Field("referer") String referer, @Field("expTag") String exp);

    /**
     * poi is a long, sent as a decimal string, and paging continues through pcursor.
     */
    @FormUrlEncoded
    @POST("o/location/photo")
    Observable<ApiResponse<HomeFeedResponse>> locationAggregation(@Field("poi") long poi, @Field("pcursor") String cursor);

    /**
     * cancel is a String rather than a boolean, so the caller chooses the exact text sent.
     */
    @FormUrlEncoded
    @POST("o/photo/like")
    Observable<ApiResponse<LikePhotoResponse>> likePhoto(@Field("user_id") String userId, @Field("photo_id") String photoId, @Field("cancel") String cancel, @Field("referer") String referer, @Field("exp_tag0") String exp_tag0, @Field("exp_tag") String exp_tag, @Field("photoinfo") String photoinfo);

    @FormUrlEncoded
    @POST("o/photo/likeshow2")
    Observable<ApiResponse<UsersResponse>> likers(@Field("photo_id") String photoId, @Field("pcursor") String cursor);

    /**
     * llsid and photos are opaque strings built by the caller, and type is always sent.
     */
    @FormUrlEncoded
    @POST("o/feed/stat")
    Observable<ApiResponse<ActionResponse>> postFeedStat(@Field("type") int type, @Field("llsid") String llsid, @Field("photos") String photos);

    @POST("o/tag/recommend")
    Observable<ApiResponse<RecommendTagsResponse>> tagsRecommend();

    /**
     * count is a String here, unlike the int counts elsewhere, so a null count is dropped rather
     * than defaulted.
     */
    @FormUrlEncoded
    @POST("o/tag/search")
    Observable<ApiResponse<SearchTagResponse>> tagSearch(@Field("keyword") String keyword, @Field("ussid") String ussid, @Field("count") String count);

    /**
     * Reply targets go in reply_to and replyToCommentId. When either is null it is omitted, so a
     * top-level comment can pass null for both.
     */
    @FormUrlEncoded
    @POST("o/photo/comment/add")
    Observable<ApiResponse<AddCommentResponse>> addComment(@Field("photo_id") String photoId, @Field("user_id") String userId, @Field("referer") String referer, @Field("content") String content, @Field("reply_to") String replyTo, @Field("replyToCommentId") String replyToCommentId, @Field("copy") String copy);

    /**
     * order and pcursor are free-form strings, and the caller picks the ordering value.
     */
    @FormUrlEncoded
    @POST("o/photo/comment/list")
    Observable<ApiResponse<CommentResponse>> commentList(@Field("token") String token, @Field("photo_id") String photoId, @Field("user_id") String userId, @Field("order") String order, @Field("pcursor") String cursor);

    @FormUrlEncoded
    @POST("o/slide/hot")
    Observable<ApiResponse<HomeFeedResponse>> getRecommendHotItems(@Field("page") int page, @Field("coldStart") boolean coldStart, @Field("count") int count, @Field("pv") boolean pv, @Field("refreshTimes") int refreshTimes, @Field("photoId") String photoId, @Field("pcursor") String cursor);

    /**
     * This method posts a single name to o/resource/meta and parses the answer as ConfigResponse.
     */
    @POST("o/resource/meta")
    @FormUrlEncoded
    Observable<ApiResponse<ConfigResponse>> updateConfig(@Field("name") String name);

    /**
     * The argument named imageCode is sent as mobileCode, and bizType is always sent.
     */
    @FormUrlEncoded
    @POST("o/user/check/mobile")
    Observable<ApiResponse<ActionResponse>> checkMobile(@Field("mobileCountryCode") String mcc, @Field("mobile") String mobile, @Field("mobileCode") String imageCode, @Field("bizType") int bizType);

    @FormUrlEncoded
    @POST("o/user/sendEmailCode")
    Observable<ApiResponse<ActionResponse>> sendEmailCode(@Field("email") String email, @Field("type") int type);

    @FormUrlEncoded
    @POST("o/user/createKwaiId")
    Observable<ApiResponse<ActionResponse>> createKwaiId(@Field("kwaiId") String kwaiId);

    @FormUrlEncoded
    @POST("o/user/addDevicePhone")
    Observable<ApiResponse<ActionResponse>> addDevicePhone(@Field("phone") String phone);

    /**
     * The argument named base64EncodeStatProgress is sent as visible, and logType as logv.
     */
    @FormUrlEncoded
    @POST("o/clc/r")
    Observable<ApiResponse<NotifyResponse>> heartbeat(@Field("visible") String base64EncodeStatProgress, @Field("logv") String logType);

    /**
     * subTarget is sent as targetId and type as type, both always present.
     */
    @FormUrlEncoded
    @POST("o/notification/list")
    Observable<ApiResponse<NoticeDetailResponse>> notifyDetailLoad(@Field("pcursor") String pcursor, @Field("targetId") long subTarget, @Field("type") int type);

    /**
     * The argument named deviceType is sent as version.
     */
    @FormUrlEncoded
    @POST("o/notification/pull")
    Observable<ApiResponse<NoticeNewResponse>> notifyNewLoad(@Field("pcursor") String pcursor, @Field("version") int deviceType);

    /**
     * The boolean argument is sent as inject_kwai_force_login with the text true or false.
     */
    @FormUrlEncoded
    @POST("o/system/startup")
    Observable<ApiResponse<StartupResponse>> startup(@Field("gp_referer") String gpReferrer, @Field("inject_kwai_force_login") boolean hasShowOneKeyLoginPage);

    /**
     * A leading slash makes Retrofit resolve from the host root instead of the base URL's path.
     * With a base path of /x/, a relative path like o/ad/list becomes /x/o/ad/list, but this path
     * stays /rest/o/news/load. getEntranceInfo and getUserKwaiPoint behave the same way.
     */
    @FormUrlEncoded
    @POST("/rest/o/news/load")
    Observable<ApiResponse<NewsResponse>> newsLoad(@Field("token") String token, @Field("count") int count, @Field("page") int page, @Field("pcursor") String pcursor);

    @FormUrlEncoded
    @POST("o/user/getInfo")
    Observable<ApiResponse<UsersResponse>> userInfo(@Field("userIds") String userId);

    /**
     * This is a GET with no parameters, so the URL is the whole request.
     */
    @GET("/rest/o/heavyConfig")
    Observable<ApiResponse<EntranceInfoResponse>> getEntranceInfo();

    @FormUrlEncoded
    @POST("o/user/recommend/follow/candidates")
    Observable<ApiResponse<ServerRecommendFollowResponse>> getServerRecommendFollow(@Field("token") String token, @Field("bssid") String bssid);

    @FormUrlEncoded
    @POST("o/user/check/email")
    Observable<ApiResponse<VerifyResponse>> checkEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("o/user/register/suggest")
    Observable<ApiResponse<RecommendUserResponse>> signupUserRecommend(@Field("token") String token, @Field("third_platform_tokens") String snsTokens, @Field("pcursor") String pcursor, @Field("bssid") String bssid);

    @FormUrlEncoded
    @POST("o/tag/feed")
    Observable<ApiResponse<TagFeedResponse>> feedTag(@Field("tag") String tagId, @Field("count") int count, @Field("pcursor") String cursor, @Field("ussid") String ussid);

    /**
     * getAtUsers takes a user id and an always-sent int ftype.
     */
    @FormUrlEncoded
    @POST("o/at/list")
    Observable<ApiResponse<UsersResponse>> getAtUsers(@Field("touid") String userId, @Field("ftype") int ftype);

    /**
     * pushBind, pushClick and pushReceive all report push events under the same provider field. A
     * null messageId or server_key is dropped from the form.
     */
    @FormUrlEncoded
    @POST("o/push/bind")
    Observable<ApiResponse<ActionResponse>> pushBind(@Field("provider") String provider, @Field("provider_token") String pushtoken, @Field("startup_source") String startupsource);

    @FormUrlEncoded
    @POST("o/push/stat/click")
    Observable<ApiResponse<ActionResponse>> pushClick(@Field("provider") String provider, @Field("message_id") String messageId, @Field("server_key") String server_key);

    @FormUrlEncoded
    @POST("o/push/stat/receive")
    Observable<ApiResponse<ActionResponse>> pushReceive(@Field("provider") String provider, @Field("message_id") String messageId, @Field("server_key") String server_key, @Field("process_status") String pushstatus, @Field("startup_source") String startupsource);

    /**
     * Device metrics are sent as decimal text. encodeConfigWithHardwareTestResult posts the same
     * fields to the same path, plus six hardware encode test results. Because every field is a
     * primitive, all of them are always present.
     */
    @FormUrlEncoded
    @POST("o/codec/android")
    Observable<ApiResponse<EncodeConfigResponse>> encodeConfig(@Field("screenWidthPixels") int screenWidthPixels, @Field("screenHeightPixels") int screenHeightPixels, @Field("sdkVersion") int sdkVersion, @Field("memoryTotalSize") long memoryTotalSize, @Field("memoryAvailableSize") long memoryAvailableSize, @Field("cpuCoreCount") int cpuCoreCount, @Field("cpuFrequency") int cpuFrequency, @Field("romTotalSize") long totalInternalStorage, @Field("romAvailableSize") long availableInternalStorage, @Field("writeFrameTimeOf720p") long writeFrameTimeOf720p);

    @FormUrlEncoded
    @POST("o/codec/android")
    Observable<ApiResponse<EncodeConfigResponse>> encodeConfigWithHardwareTestResult(@Field("screenWidthPixels") int screenWidthPixels, @Field("screenHeightPixels") int screenHeightPixels, @Field("sdkVersion") int sdkVersion, @Field("memoryTotalSize") long memoryTotalSize, @Field("memoryAvailableSize") long memoryAvailableSize, @Field("cpuCoreCount") int cpuCoreCount, @Field("cpuFrequency") int cpuFrequency, @Field("romTotalSize") long totalInternalStorage, @Field("romAvailableSize") long availableInternalStorage, @Field("hardwareEncodeTestResult") boolean hardwareTestResult, @Field("hardwareEncodeCrashHappened") boolean crashHappend, @Field("hardwareEncodeTestSuccessResolution") int resolution, @Field("hardwareEncodeTestSuccessAverageCostTime") long costTime, @Field("hardwareEncodeCount") int encodeCount, @Field("hardwareEncodeAverageTimeOfDrawOneFrame") long avgTime, @Field("writeFrameTimeOf720p") long writeFrameTimeOf720p);

    @FormUrlEncoded
    @POST("o/system/report")
    Observable<ApiResponse<ActionResponse>> dotReport(@Field("value") String value);

    /**
     * deleteTrustDevice reads TrustDevicesResponse, while modifyTrustDeviceName reads
     * ActionResponse. The argument named info is sent as deviceName.
     */
    @FormUrlEncoded
    @POST("o/trust/device/delete")
    Observable<ApiResponse<TrustDevicesResponse>> deleteTrustDevice(@Field("trustDeviceId") String trustDeviceId);

    @FormUrlEncoded
    @POST("o/trust/device/modifyName")
    Observable<ApiResponse<ActionResponse>> modifyTrustDeviceName(@Field("deviceName") String info, @Field("trustDeviceId") String deviceId);

    /**
     * The boolean isLast is sent under the field aggregate as true or false.
     */
    @FormUrlEncoded
    @POST("o/notification/delete")
    Observable<ApiResponse<ActionResponse>> deleteNewNotice(@Field("id") String id, @Field("aggregate") boolean isLast);

    @POST("o/trust/device/list")
    Observable<ApiResponse<TrustDevicesResponse>> trustDeviceList();

    @POST("o/user/check/userName")
    @FormUrlEncoded
    Observable<ApiResponse<UserNameRepeatErrorResponse>> checkUserName(@Field("userName") String userName);

    /**
     * The payload type is Object, so the converter decides what generic structure the data
     * becomes.
     */
    @POST("o/device/uploadGender")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> chooseGender(@Field("gender") String gender);

    @POST("o/trust/device/userStatus")
    Observable<ApiResponse<AccountSecurityStatusResponse>> deviceVerifyStatus();

    @FormUrlEncoded
    @POST("o/relation/block/query")
    Observable<ApiResponse<BlockUserResponse>> blockUserQuery(@Field("pcursor") String cursor);

    /**
     * blockUserAdd and blockUserDelete send identical fields to different paths.
     */
    @POST("o/relation/block/add")
    @FormUrlEncoded
    Observable<ApiResponse<ActionResponse>> blockUserAdd(@Field("ownerUid") String ownerUid, @Field("blockedUid") String blockedUid, @Field("referer") String referer, @Field("pre_referer") String preReferer);

    @POST("o/relation/block/delete")
    @FormUrlEncoded
    Observable<ApiResponse<ActionResponse>> blockUserDelete(@Field("ownerUid") String ownerUid, @Field("blockedUid") String blockedUid, @Field("referer") String referer, @Field("pre_referer") String preReferer);

    @POST("o/trust/device/open")
    Observable<ApiResponse<ActionResponse>> openDeviceVerify();

    @POST("o/trust/device/close")
    Observable<ApiResponse<ActionResponse>> closeDeviceVerify();

    /**
     * This path begins with n/ rather than o/ but is still relative to the base URL.
     */
    @POST("n/music/author/info")
    @FormUrlEncoded
    Observable<ApiResponse<TagAuthorInfo>> tagAuthorInfo(@Field("musicId") String musicId, @Field("musicType") int musicType);

    @FormUrlEncoded
    @POST("o/music/photo")
    Observable<ApiResponse<TagFeedResponse>> tagMusic(@Field("music") String music, @Field("type") int type, @Field("pcursor") String pcursor, @Field("ussid") String ussid);

    @FormUrlEncoded
    @POST("o/tag/info")
    Observable<ApiResponse<TagResponse>> tagDetail(@Field("tag") String tag);

    @POST("/rest/o/p/user/kwaipoint")
    @FormUrlEncoded
    Observable<ApiResponse<KwaiPointResponse>> getUserKwaiPoint(@Field("uid") String userId);

    @POST("o/photo/checkFilter")
    @FormUrlEncoded
    Observable<ApiResponse<PhotoFilterResponse>> checkPhoto(@Field("photoId") String id);

    /**
     * This GET puts target_photo_id in the query string, and it is omitted when null.
     */
    @GET("o/photo/duet/get/sourcePhotoId")
    Observable<ApiResponse<DuetSourcePhotoIdResponse>> getDuetSourcePhotoId(@Query("target_photo_id") String targetPhotoId);

    @POST("o/magicFace/union")
    Observable<ApiResponse<MagicEmojiUnionResponse>> magicFaceUnion();

    /**
     * count is a String here. sourceType is sent as tagSource and id as magicFace.
     */
    @POST("o/magicFace/photo")
    @FormUrlEncoded
    Observable<ApiResponse<TagFeedResponse>> tagMagicFace(@Field("tagSource") int sourceType, @Field("magicFace") String id, @Field("tab_id") String tabId, @Field("count") String count, @Field("pcursor") String cursor);

    @POST("o/config/experiment")
    Observable<ApiResponse<ExperimentResponse>> experiment();

    @POST("o/push/get")
    Observable<ApiResponse<PushMessageResponse>> getPushMessages();

    /**
     * getColdStartConfig and getHotStartConfig send the same seventeen String fields to different
     * paths. Because every field is a String, numbers such as width and height must be converted
     * by the caller, and any null field is left out.
     */
    @POST("o/config/coldStart")
    @FormUrlEncoded
    Observable<ApiResponse<ColdStartConfigResponse>> getColdStartConfig(@Field("mark") String mark, @Field("manufacturer") String manufacturer, @Field("startup") String startup, @Field("channel") String channel, @Field("original_channel") String original_channel, @Field("data") String data, @Field("third_platform_tokens") String tokens, @Field("baidu_channel_id") String baidu_channel_id, @Field("baidu_user_id") String baidu_user_id, @Field("enable_push") String enable_push, @Field("signature") String signature, @Field("idfa") String idfa, @Field("muid") String muid, @Field("width") String width, @Field("height") String height, @Field("shumeng_id") String shumeng_id, @Field("umid") String umid);

    @POST("o/config/hotStart")
    @FormUrlEncoded
    Observable<ApiResponse<HotStartConfigResponse>> getHotStartConfig(@Field("mark") String mark, @Field("manufacturer") String manufacturer, @Field("startup") String startup, @Field("channel") String channel, @Field("original_channel") String original_channel, @Field("data") String data, @Field("third_platform_tokens") String tokens, @Field("baidu_channel_id") String baidu_channel_id, @Field("baidu_user_id") String baidu_user_id, @Field("enable_push") String enable_push, @Field("signature") String signature, @Field("idfa") String idfa, @Field("muid") String muid, @Field("width") String width, @Field("height") String height, @Field("shumeng_id") String shumeng_id, @Field("umid") String umid);

    /**
     * These two GETs take no parameters. acquireRamadan below posts a single task field to the
     * same activity path family.
     */
    @GET("o/activity/ramadan/2018/info")
    Observable<ApiResponse<RamadanResponse>> getRamadan();

    @GET("o/activity/ramadan/2018/is_newbie")
    Observable<ApiResponse<RamadanNewResponse>> isRamadanNewBie();

    @POST("o/activity/ramadan/2018/acquire")
    @FormUrlEncoded
    Observable<ApiResponse<RamadanResultResponse>> acquireRamadan(@Field("task") String task);

    @POST("o/p/user/bindStatus")
    @FormUrlEncoded
    Observable<ApiResponse<KwaiUserBankCardStatusResponse>> getKwaiUserBankCardStatus(@Field("token") String token);

    /**
     * The argument named userId is sent as token, and baseTime is always sent as a decimal.
     */
    @POST("o/p/user/myKwaiPoint")
    @FormUrlEncoded
    Observable<ApiResponse<MyKwaiKoinResponse>> getMyKwaiKoinDetail(@Field("token") String userId, @Field("baseTime") long baseTime);

    @POST("o/p/user/incrPoint")
    @FormUrlEncoded
    Observable<ApiResponse<IncrKwaiKoinResponse>> getIncrKwaiKoin(@Field("baseTime") long baseTime);

    /**
     * page and insertTime are boxed types, so passing null leaves page or latest_insert_time out
     * of the form. The primitive ftype is always sent.
     */
    @POST("o/relation/fol")
    @FormUrlEncoded
    Observable<ApiResponse<UsersResponse>> getFollowUsers(@Field("touid") String userId, @Field("ftype") int ftype, @Field("page") Integer page, @Field("pcursor") String cursor, @Field("latest_insert_time") Long insertTime);
}
