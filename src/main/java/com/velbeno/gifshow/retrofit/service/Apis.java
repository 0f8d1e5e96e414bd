/*
 * Collects the relative endpoint paths the client posts to, grouped by feature area such as
 * photos, music, notifications, push, relations, trusted devices and user lookups, plus a nested
 * set of request parameter names. Every value is a compile-time string constant, so code that
 * references one gets the text inlined and shares a single spelling for each path and key. Most
 * paths have no scheme, host or leading slash, so they only make sense joined to a base address
 * supplied elsewhere.
 */
package com.velbeno.gifshow.retrofit.service;

/**
 * Interface fields are implicitly public, static and final, so nothing here holds state and no
 * instance is ever needed.
 */
public interface Apis {
    String API_FEEDBACK_NEGATIVE = "o/photo/negative";

    String API_LOCATION_INFO = "o/location/info";

    String API_MAGIC_FACE_PHOTO = "o/magicFace/photo";
    String API_MAGIC_FACE_UNION = "o/magicFace/union";

    String API_MESSAGE_TOKEN_OVERSEA = "o/token/oversea/getNewToken";
    String API_MESSAGE_USERS_PROFILE = "o/message/dialog/simple";


    String API_MUSIC_LIST = "o/music/list";
    String API_MUSIC_PHOTO = "o/music/photo";
    String API_MUSIC_SEARCH = "o/music/search";
    /**
     * Unlike most neighbours this path starts with a slash, and under standard relative URL
     * resolution a leading slash replaces the base address's whole path instead of appending to
     * it.
     */
    String API_NEWS_LOAD = "/rest/o/news/load";

    String API_NOTIFICATION_DELETE = "o/notification/delete";
    String API_NOTIFICATION_LIST = "o/notification/list";
    String API_NOTIFICATION_PULL = "o/notification/pull";

    String API_PHOTO_DELETE = "o/photo/delete";
    String API_PHOTO_CHECK_FILTER = "o/photo/checkFilter";
    String API_PHOTO_GET = "o/photo/get";
    String API_PHOTO_INFO = "o/photo/info";
    String API_PHOTO_LIKE = "o/photo/like";
    String API_PHOTO_LIKERS = "o/photo/likeshow2";
    String API_PHOTO_SET = "o/photo/set";
    String API_PROMOTION_COLLECT = "o/promotion/collect";

    String API_PUSH_BIND = "o/push/bind";
    String API_PUSH_GET = "o/push/get";
    String API_PUSH_STAT_CLICK = "o/push/stat/click";
    String API_PUSH_STAT_RECEIVE = "o/push/stat/receive";

    String API_RELATION_BLOCK_ADD = "o/relation/block/add";
    String API_RELATION_BLOCK_DELETE = "o/relation/block/delete";
    String API_RELATION_BLOCK_QUERY = "o/relation/block/query";
    String API_RELATION_FOLLOW = "o/relation/follow";
    String API_RELATION_FOLLOWS = "o/relation/fol";
    String API_RELATION_FOLLOW_ACCEPT = "o/relation/followAccept";
    String API_RELATION_FOLLOW_REJECT = "o/relation/followReject";

    /**
     * Also slash-prefixed like API_NEWS_LOAD, so it resolves from the host root rather than under
     * the base path.
     */
    String API_SYSTEM_SPEED = "/rest/o/system/speed";
    String API_SYSTEM_START = "o/system/startup";

    String API_TRUST_DEVICE_CLOSE = "o/trust/device/close";
    String API_TRUST_DEVICE_DELETE = "o/trust/device/delete";
    String API_TRUST_DEVICE_LIST = "o/trust/device/list";
    String API_TRUST_DEVICE_MODIFY_NAME = "o/trust/device/modifyName";
    String API_TRUST_DEVICE_OPEN = "o/trust/device/open";
    String API_TRUST_DEVICE_STATUS = "o/trust/device/userStatus";

    String API_UPLOAD_CONTACTS = "o/contacts/upload";

    String API_USER_PROFILE = "o/user/profile";
    String API_USER_CONTACTS = "o/user/contacts";
    String API_USER_FACEBOOK_FRIENDS = "o/user/facebook_kwai_friends";
    String API_USER_FACEBOOK_LITE_FRIENDS = "o/user/facebook_lite_friends";
    String API_USER_TWITTER_FRIENDS = "o/user/twitter_friends";

    /**
     * Parameter keys for form fields or query values; each string is sent verbatim, so the mixed
     * snake_case and camelCase spellings must stay exactly as they are.
     */
    public interface Field {
        String AGGREGATE = "aggregate";
        String BLOCK_UID = "blockedUid";
        String CARRIER_ID = "carrier_id";
        String ID = "id";
        String KEYWORD = "keyword";
        String LOCATION_IDS = "locationIds";
        String MUSIC_CARRIER = "music_carrier";
        String OWNER_UID = "ownerUid";
        String PAGE_CURSOR = "pcursor";
        String PAGE_COUNT = "count";
        String PAGE_PAGE = "page";
        String PHOTO = "photo";
        String PHOTOID = "photoId";
        String PHOTOIDS = "photoIds";
        /**
         * Three distinct keys carry an exp tag under different spellings, so they are not
         * interchangeable and a call must use the one its endpoint reads.
         */
        String PHOTO_EXP_TAG = "exp_tag";
        String PHOTO_EXP_TAG0 = "exp_tag0";
        String PHOTO_ExpTag = "expTag";
        String PHOTO_ID = "photo_id";
        String PHOTO_INFO = "photoinfo";
        /**
         * The key pairs with the two value constants below, giving cancel=0 for PHOTO_LIKE_OP_LIKE
         * and cancel=1 for PHOTO_LIKE_OP_UNLIKE.
         */
        String PHOTO_LIKE_OP = "cancel";
        String PHOTO_LIKE_OP_LIKE = "0";
        String PHOTO_LIKE_OP_UNLIKE = "1";
        /**
         * Likewise the op key takes one of the two values below, for example op=setpub or
         * op=setpri.
         */
        String PHOTO_SET_OP = "op";
        String PHOTO_SET_OP_PRI = "setpri";
        String PHOTO_SET_OP_PUB = "setpub";
        String PRE_REFERER = "pre_referer";
        String PROVIDER = "provider";
        String REFERER = "referer";
        String SOURCE = "source";
        String TARGET_ID = "targetId";
        String TOKEN = "token";
        String TYPE = "type";
        String USER_ID = "user_id";
        String USER_IDS = "userIds";
        String VERSION =  "version";
    }
}
