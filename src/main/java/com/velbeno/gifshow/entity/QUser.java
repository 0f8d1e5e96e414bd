/*
 * Holds one user's profile and keeps it in step with the server. parseProfile, fromFollowJSON and
 * parseCommonInfo overwrite only the fields whose keys are present. toJSON, fromJSON and the list
 * helpers round-trip whole objects through JsonRequest.GSON, which is how getClickableName packs a
 * user into a profile link. follow, removeFollower, addToBlacklist, inform and removeMessages send
 * ApiManager requests keyed by the user id. follow and addToBlacklist also update local state, and
 * follow and removeFollower raise change flags in MemoryStorageUtil.
 */
package com.velbeno.gifshow.entity;

import android.content.res.Resources;
import android.text.SpannableString;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.share.GifshowAdapter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.RichTextSpans;
import com.velbeno.gifshow.util.StringUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QUser
        extends BaseUser
        implements Serializable {
    public static final int DISTANCE_INVALID = -1;
    public static final String GENDER_FEMALE = "F";
    public static final String GENDER_MALE = "M";
    public static final String GENDER_UNKNOWN = "U";
    public static final int NUM_UNKNOWN = -1;
    /**
     * Matches a name whose trailing digits follow at least one non-digit and captures the whole
     * digit run. "alice123" gives "123" and "a1b22" gives "22", while an all-digit name such as
     * "777" does not match.
     */
    private static final Pattern PATTERN_SUFFIX_NUMBER; 
    public static final int PLATFORM_ID_GIFSHOW = 0;
    public static final int PLATFORM_ID_NONE = -1;
    public static final int PLATFORM_ID_RENREN = 1;
    public static final int PLATFORM_ID_SINA_WEIBO = 2;
    public static final int PLATFORM_ID_TENCENT_WEIBO = 3;
    public static final int TYPE_FOLLOWER = 2;
    public static final int TYPE_FOLLOWING = 1;
    private static final long serialVersionUID = 3388685877147921107L;
    /**
     * These are the raw server flags. The isAllow getters honour them only when the advanced
     * private option is on. Saving starts denied, while comments and messages start allowed.
     */
    private boolean mAllowComment = true;
    private boolean mAllowMsg = true;
    private boolean mAllowSave = false;
    private String mAvatar;
    private CdnInfo[] mAvatars;
    private String mBackgroundUrl;
    private CdnInfo[] mBackgroundUrls;
    private boolean mBanned = false;
    private boolean mBlocked = false;
    /**
     * Built lazily by getDisplayName and cleared by setName. Because it is transient, Java
     * serialization leaves it out, and a deserialized user rebuilds it on first read.
     */
    private transient CharSequence mDisplayName;
    private double mDistance = -1.0D;
    private QUserExtraInfo mExtraInfo;
    private QUserFollowStatus mFollowStatus = QUserFollowStatus.UNFOLLOW;
    private String mFollowReason;
    private String mId;
    private String mName;
    /**
     * Every count starts at NUM_UNKNOWN (-1). parseProfile fills only the follower, following,
     * photo and like counts.
     */
    private int mNumFollower = -1;
    private int mNumFollowing = -1;
    private int mNumLiked = -1;
    private int mNumPhotos = -1;
    private int mNumPrivate = -1;
    private int mNumPublic = -1;
    private String mPlatfromUserName;
    /**
     * Starts at PLATFORM_ID_NONE. getPlatformName and getAtId switch on the PLATFORM_ID_* values.
     */
    private int mPlatform = -1;
    private boolean mPrivate = false;
    private String mSex;
    private String mText;
    private boolean mUserMsgable = true;
    private boolean mVerified;

    static {
    		PATTERN_SUFFIX_NUMBER = Pattern.compile("^.*?[^\\d](\\d+)$");
    }

    /**
     * Null id, name and sex become "0", "" and "U", so a new user gives equals and hashCode
     * non-null values to call methods on. The avatar and avatars are stored as given, null
     * included.
     */
    public QUser(String id, String name, String sex, String avatar, CdnInfo[] avatars) {
    		this.mId = id == null ? "0" : id;
    		this.mName = name == null ? "" : name;
    		this.mSex = sex == null ? "U" : sex;
    		this.mAvatar = avatar;
    		this.mAvatars = avatars;
    }

    public String getId() {
    	return this.mId;
    }

    public QUser setId(String id) {
    	this.mId = id;
    	return this;
    }

    public String getName() {
    	return this.mName;
    }

    // 名字末尾的数字单独加样式
    public CharSequence getDisplayName() {
    	// Locks on this, as setName does when it clears the cache, so building and clearing the
    	// cached name do not interleave.
    	synchronized (this) {
    	  if (this.mDisplayName == null)
    	 {
    		 String name = getName();
    		 Matcher matcher = PATTERN_SUFFIX_NUMBER.matcher(name);
    		 // Only the trailing digit run is restyled. For "alice123" the group "123" has length
    		 // 3, so SmallSerifSpan covers indices 5 to 8. Flag 33 is
    		 // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
    		 if (matcher.matches()) {
    			 	int number = matcher.group(1).length();
    			 	SpannableString spannable = new SpannableString(name);
    			 	spannable.setSpan(new User.SmallSerifSpan(), 
    			 			name.length() - number, 
    			 			name.length(),
    			 			33);
    			 	this.mDisplayName = spannable;
    		 } else {
    			 	this.mDisplayName = name;
    		 }
    	 }
      return this.mDisplayName;
    }
    }

    public QUser setName(String name) {
        // Clearing the cache makes the next getDisplayName rebuild the display name from the new
        // name.
        this.mName = (name == null ? "" : name);
        
        synchronized (this) {
        	  // 显示名在下次获取时重新生成
        	  this.mDisplayName = null;
          return this;
        }
        
    }

    public QUser setAvatar(String avatar) {
        // A null argument is ignored, so these two setters cannot clear an avatar.
        if (avatar != null) {
            this.mAvatar = avatar;
        }
        return this;
    }

    public QUser setAvatars(CdnInfo[] avatars) {
        if (avatars != null) {
            this.mAvatars = avatars;
        }
        return this;
    }
    
    // 生成可点击跳转到用户主页的名字
    public CharSequence getClickableName(String referer, TextView targetView, int textColor, boolean bold) {
    	CharSequence spannableName;
      try {
      	SpannableString spannable = new SpannableString(getName());
      	String userJson = URLEncoder.encode(toJSON().toString(), "UTF-8");
    		
        spannable.setSpan(
        		RichTextSpans.createSpan(
        				targetView.getResources(),
        				getName(),
        				getName(),
        				targetView.getLineHeight(),
        				textColor == 0 ? HashTagSpan.DEFAULT_COLOR : textColor,
        				targetView.getTextSize(),
        				targetView.getTextScaleX(),
        				bold),
        		0,
        		spannable.length(),
        		17);
        
        HashTagSpan colorSpan = new HashTagSpan("ks://profile/" + getId() + "?user=" + userJson, referer, getName());
        colorSpan.highlightOnPress = true;
        colorSpan.highlight = true;
        colorSpan.color = textColor;
        spannable.setSpan(colorSpan, 0, spannable.length(), 33);
        spannableName = spannable;
      }
      catch (UnsupportedEncodingException e) {
      		// If UTF-8 encoding is reported unsupported, the plain name is returned with no spans.
      		spannableName = getName();
      }
      return spannableName;
    }

    public String getSex() {
        return this.mSex;
    }

    public QUser setSex(String sex) {
        this.mSex = (sex == null ? "U" : sex);
        return this;
    }

    public String getAvatar() {
        return this.mAvatar;
    }

    public CdnInfo[] getAvatars() {
        return this.mAvatars;
    }

    public int getPlatform() {
        return this.mPlatform;
    }

    /**
     * Only platforms 1, 2 and 3 have names. GIFSHOW (0), NONE (-1) and any other value return
     * null.
     */
    public String getPlatformName(Resources res) {
        switch (getPlatform()) {
        case 1:
            return res.getString(R.string.renren);
        case 2:
            return res.getString(R.string.sina_weibo);
        case 3:
            return res.getString(R.string.tencent_weibo);
        }
 
        return null;
    }

    public QUser setPlatform(int platform) {
        this.mPlatform = platform;
        return this;
    }

    public QUserFollowStatus getFollowStatus() {
        return this.mFollowStatus;
    }

    public QUser setFollowStatus(QUserFollowStatus status) {
        this.mFollowStatus = status;
        return this;
    }

    public boolean isFollowingOrFollowRequesting() {
        return (this.mFollowStatus == QUserFollowStatus.FOLLOWING) || (this.mFollowStatus == QUserFollowStatus.FOLLOW_REQUESTING);
    }

    public int getNumFollower() {
        return this.mNumFollower;
    }

    public QUser setNumFollower(int numFollower) {
    	this.mNumFollower = numFollower;
        return this;
    }

    public QUser setNumFollowing(int numFollowing) {
    	this.mNumFollowing = numFollowing;
        return this;
    }

    public int getNumFollowing() {
        return this.mNumFollowing;
    }

    public int getNumPhotos() {
        return this.mNumPhotos;
    }

    public QUser setNumPhotos(int numPhotos) {
    	this.mNumPhotos = numPhotos;
        return this;
    }

    public int getNumLiked() {
        return this.mNumLiked;
    }

    public QUser setNumLiked(int numLiked) {
    	this.mNumLiked = numLiked;
        return this;
    }

    public int getNumPrivate() {
        return this.mNumPrivate;
    }

    public void setNumPrivate(int numPrivate) {
    	this.mNumPrivate = numPrivate;
    }

    public int getNumPublic() {
        return this.mNumPublic;
    }

    public void setNumPublic(int numPublic) {
    	this.mNumPublic = numPublic;
    }

    public String getText() {
        return this.mText;
    }

    public QUser setText(String text) {
        this.mText = text;
        return this;
    }

    public String getBackgroundUrl() {
        return this.mBackgroundUrl;
    }

    public void setBackgroundUrl(String value) {
    	this.mBackgroundUrl = value;
    }

    public CdnInfo[] getBackgroundUrls() {
        return this.mBackgroundUrls;
    }

    public void setBackgroundUrls(CdnInfo[] value) {
    	this.mBackgroundUrls = value;
    }

    public boolean isPrivate() {
        return this.mPrivate;
    }

    public void setPrivate(boolean isPrivate) {
    	this.mPrivate = isPrivate;
    }

    /**
     * With the advanced private option off, these four getters return true whatever the stored
     * flag. For example, mAllowSave false still reports saving as allowed.
     */
    public boolean isAllowSave() {
        return (this.mAllowSave) || (!AppPreferences.isAllowAdvPrivateOption());
    }

    public boolean isAllowComment() {
        return (this.mAllowComment) || (!AppPreferences.isAllowAdvPrivateOption());
    }

    public boolean isAllowMsg() {
        return (this.mAllowMsg) || (!AppPreferences.isAllowAdvPrivateOption());
    }

    public boolean isUserMsgable() {
        return (this.mUserMsgable) || (!AppPreferences.isAllowAdvPrivateOption());
    }

    public QUser setAllowSave(boolean allow) {
        this.mAllowSave = allow;
        return this;
    }

    public QUser setAllowComment(boolean allow) {
        this.mAllowComment = allow;
        return this;
    }

    public QUser setAllowMsg(boolean allow) {
        this.mAllowMsg = allow;
        return this;
    }

    public QUser setUserMsgable(boolean userMsgable) {
        this.mUserMsgable = userMsgable;
        return this;
    }

    /**
     * With name "bob" and id "42", platform 0 gives "bob(O42)" and platform 1 gives "bob(42)". Any
     * other platform gives "42".
     */
    public String getAtId() {
        switch (getPlatform()) {
        case 0:
            return getName() + "(O" + getId() + ")";
        case 1:
            return getName() + "(" + getId() + ")";
        case 2:
            return getId();
        case 3:
            return getId();
        }
        return getId();
    }

    /**
     * Any sex other than "M" or "F", "U" included, maps to the unknown drawable. The next two
     * methods follow the same rule.
     */
    public int getAvartarResourceSmall() {
        String sex = getSex();
        return "M".equals(sex) ? R.drawable.avatar_male_small : "F".equals(sex) ? R.drawable.avatar_female_small : R.drawable.avatar_unknown_small;
    }

    public int getAvartarResourceBig() {
        String sex = getSex();
        return "M".equals(sex) ? R.drawable.avatar_male_big : "F".equals(sex) ? R.drawable.avatar_female_big : R.drawable.avatar_unknown_big;
    }

    public int getSexResourceBig() {
        String sex = getSex();
        return "M".equals(sex) ? R.drawable.sex_male_big : "F".equals(sex) ? R.drawable.sex_female_big : R.drawable.sex_unknown_big;
    }

    public QUser setDistance(double distance) {
        this.mDistance = distance;
        return this;
    }

    public double getDistance() {
        return this.mDistance;
    }

    /**
     * Metres are divided by 1000 and printed to one decimal, so 5000 becomes "5.0 km". When units
     * is 1, the value is first divided by 1.609344 and truncated: 5000 becomes 3106, then "3.1
     * mile". Anything under 0.1, including DISTANCE_INVALID, prints as 0.1.
     */
    public String getDistanceStr() {
        int unit = AppPreferences.getUnits();
        double distance = this.mDistance;
        String unitStr =  "km";
        if (unit == 1) {
            distance = (long)(distance / 1.609344D);
            unitStr = "mile";
        }
        return String.format("%.1f %s", new Object[] { Double.valueOf(Math.max(0.1F,distance / 1000.0D)), unitStr });
    }

    public QUser setBlocked(boolean blocked) {
        this.mBlocked = blocked;
        return this;
    }

    public QUser setBanned(boolean banned) {
        this.mBanned = banned;
        return this;
    }

    public boolean isBlocked() {
        return this.mBlocked;
    }

    public boolean isBanned() {
        return this.mBanned;
    }

    public boolean isWatching() {
        return (this.mExtraInfo != null) && (this.mExtraInfo.mIsWatching);
    }

    public QUser setPlatformUserName(String name) {
        this.mPlatfromUserName = (name == null ? "" : name);
        return this;
    }

    public String getPlatformUserName() {
        return this.mPlatfromUserName;
    }

    public QUser setFollowReason(String followReason) {
        this.mFollowReason = followReason;
        return this;
    }

    public String getFollowReason() {
        return this.mFollowReason;
    }

    public boolean isVerified() {
        return this.mVerified;
    }

    public QUser setVerified(boolean verified) {
        this.mVerified = verified;
        return this;
    }

    public QUserExtraInfo getExtraInfo() {
        return this.mExtraInfo;
    }

    public void setExtraInfo(QUserExtraInfo extra) {
        this.mExtraInfo = extra;
    }

    /**
     * Sends ftype "1" to follow or "2" to unfollow. The local status then follows the requested
     * action: FOLLOW_REQUESTING for a private user, FOLLOWING for a public one, and UNFOLLOW
     * otherwise. It then raises both change flags and asks GifshowAdapter to fetch friends into a
     * new empty list.
     */
    public JSONObject follow(String token, String actRef, boolean follow, String reqTag, String pageRef) {
        JSONObject response = ApiManager.getInstance().requestWithTag("n/relation/follow", reqTag, new String[] { "token", "touid", "ftype", "act_ref", "page_ref" }, new String[] { token, getId(), follow ? "1" : "2", actRef, pageRef });
        if (follow) {
            if (isPrivate()) {
                this.mFollowStatus = QUserFollowStatus.FOLLOW_REQUESTING;
            } else {
                this.mFollowStatus = QUserFollowStatus.FOLLOWING;
            }
        } else {
        	this.mFollowStatus = QUserFollowStatus.UNFOLLOW;
        }
        MemoryStorageUtil.put(MemoryStorageUtil.Key.EUserInfoChanged, 1);
        MemoryStorageUtil.put(MemoryStorageUtil.Key.EFollowChanged, 1);
        new GifshowAdapter(App.getInstance()).getFriends(new LinkedList(), true);
        return response;
    }

    /**
     * Uses follow's endpoint with ftype "3". The flags are raised before the request is sent, and
     * the local follow status is left unchanged.
     */
    public JSONObject removeFollower(String token, String actRef, String reqTag) {
        MemoryStorageUtil.put(MemoryStorageUtil.Key.EUserInfoChanged, 1);
        MemoryStorageUtil.put(MemoryStorageUtil.Key.EFollowChanged, 1);
        return ApiManager.getInstance().requestWithTag("n/relation/follow", reqTag, new String[] { "token", "touid", "ftype", "act_ref" }, new String[] { token, getId(), "3", actRef });
    }

    /**
     * Two users are equal when id, name and sex all match. hashCode uses only the id, so equal
     * users always hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if ((o instanceof QUser)) {
            QUser user = (QUser)o;
            return (getId().equals(user.mId)) && (getName().equals(user.mName)) && (getSex().equals(user.mSex));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Type "1" adds the user to the blacklist and "2" removes them. mBlocked takes the requested
     * value once the request returns.
     */
    public JSONObject addToBlacklist(String token, boolean add, String referer, String preReferer) {
        JSONObject response = ApiManager.getInstance().request("n/relation/black", new String[] { "token", "type", "touid", "referer", "pre_referer" }, new String[] { token, add ? "1" : "2", getId(), referer, preReferer });
        this.mBlocked = add;
        return response;
    }

    /**
     * A negative reason leaves the reason parameter out of the request.
     */
    public JSONObject inform(String token, int reason, String referer, String preReferer) {
        if (reason >= 0) {
            return ApiManager.getInstance().request("n/user/report", new String[] { "token", "reason", "user_id", "referer", "pre_referer" }, new String[] { token, String.valueOf(reason), getId(), referer, preReferer });
        }
        return ApiManager.getInstance().request("n/user/report", new String[] { "token", "user_id", "referer", "pre_referer" }, new String[] { token, getId(), referer, preReferer });
    }

    public void removeMessages(String token) {
        ApiManager.getInstance().request("n/message/dialogdel", new String[] { "token", "pair_id" }, new String[] { token, getId() });
    }

    /**
     * Performs a partial update in which absent keys keep current values. A null profile changes
     * nothing.
     */
    public void parseProfile(JSONObject profile)
            throws JSONException {
        if (profile == null) {
            return;
        }
        // A privacy_user of 1 marks the user private. Any other present value marks the user
        // public.
        int privacy = profile.optInt("privacy_user", -1);
        if (privacy != -1) {
        	this.mPrivate = (privacy == 1);
        }
        parseCommonInfo(this, profile);
        String value = profile.optString("user_text", null);
        if (value != null) {
        	this.mText = value;
        }
        value = profile.optString("user_profile_bg_url", null);
        if (value != null) {
            this.mBackgroundUrl = value;
        }
        JSONArray jsonUrls = profile.optJSONArray("user_profile_bg_urls");
        if (jsonUrls != null) {
            this.mBackgroundUrls = CdnInfo.fromJsonArray(jsonUrls);
        }
        // optString without a default yields "" for a missing key, so an empty id never replaces
        // the current one.
        value = profile.optString("owner_id");
        if (!StringUtils.isEmpty(value)) {
        	this.mId = value;
        }
        value = profile.optString("owner_name", null);
        if (value != null) {
            // Goes through setName so the cached display name is cleared.
            setName(value);
        }
        value = profile.optString("owner_sex", null);
        if (value != null) {
            setSex(value);
        }
        value = profile.optString("owner_head", null);
        if (value != null) {
        	this.mAvatar = value;
        }
        jsonUrls = profile.optJSONArray("owner_heads");
        if (jsonUrls != null) {
        	this.mAvatars = CdnInfo.fromJsonArray(jsonUrls);
        }
        // A true followRequesting wins. Otherwise isFollowed 1 means following and any other value
        // means unfollowed.
        int isFollowed = profile.optInt("isFollowed", -1);
        if (isFollowed != -1) {
        	boolean isFollowRequesting = profile.optBoolean("followRequesting");
            if (isFollowRequesting) {
            	this.mFollowStatus = QUserFollowStatus.FOLLOW_REQUESTING;
            } else if (isFollowed == 1){
            	this.mFollowStatus = QUserFollowStatus.FOLLOWING;
            } else {
            	this.mFollowStatus = QUserFollowStatus.UNFOLLOW;
            }
        }
        // If owner_count is present, all four keys are required, because getInt throws for a
        // missing one. Fields updated earlier in this method stay updated if it throws.
        JSONObject count = profile.optJSONObject("owner_count");
        if (count != null) {
        	this.mNumFollower = count.getInt("fan");
        	this.mNumFollowing = count.getInt("follow");
        	this.mNumPhotos = count.getInt("photo");
        	this.mNumLiked = count.getInt("like");
        }
    }

    /**
     * Serializes with JsonRequest.GSON and reparses the result as a JSONObject. A parse failure is
     * printed and returns null.
     */
    public JSONObject toJSON() {
      try
      {
        return new JSONObject(JsonRequest.GSON.toJson(this));
      }
      catch (JSONException e)
      {
          e.printStackTrace();
      }
      return null;
    }

    /**
     * Null users are skipped, and an empty collection gives "[]".
     */
    public static String listToString(Collection<QUser> users) {
        JSONArray array = new JSONArray();
        for (QUser user : users) {
            if (user != null) {
                array.put(user.toJSON());
            }
        }
        return array.toString();
    }

    public static List<QUser> fromJSONArray(String json) throws JSONException {
      return fromJSONArray(new JSONArray(json));
    }

    public static List<QUser> fromJSONArray(JSONArray array) {
        List<QUser> users = new ArrayList(); QUser user;
        for (int i = 0; i < array.length(); i++) {
          try {
            if (false) {
              throw (JSONException) null;
            }
	        // Entries that are not JSON objects are skipped, so the list can be shorter than the
	        // array.
	        JSONObject object = array.optJSONObject(i);
	        if (object != null) {
	          user = fromJSON(object);
	          users.add(user);
	      }
        } 
      
        catch (JSONException e) {
          	e.printStackTrace();
          }
        }
        
        return users;
    }
    
    public static QUser fromJSON(JSONObject json) {
      return JsonRequest.GSON.fromJson(json.toString(), QUser.class);
    }
    
    /**
     * Mode 1 (TYPE_FOLLOWING) reads the target* keys and mode 2 (TYPE_FOLLOWER) reads the source*
     * keys. Any other mode returns null, because parseCommonInfo ignores a null user.
     */
    public static QUser fromFollowJSON(JSONObject json, int mode) throws JSONException {
      QUser user = null;
      switch (mode)
      {
      case 1:
        user = new QUser(
        		json.optString("targetId"),
        		json.optString("targetName"),
        		json.optString("targetSex", "U"),
        		json.optString("targetHead", null),
        		CdnInfo.fromJsonArray(json.optJSONArray("targetHeads")));
        user.setFollowStatus(
        		json.optBoolean("isFollowing", true) ?
        				QUserFollowStatus.FOLLOWING :
        					QUserFollowStatus.UNFOLLOW);
        // The isNull check turns a JSON null into a Java null.
        user.setText(json.isNull("targetUserText") ? null : json.optString("targetUserText", null));
        user.setFollowReason(json.optString("followReason"));
        user.mPrivate = json.optBoolean("isPrivacy");
        break;
      case 2:
        CdnInfo[] avatars = CdnInfo.fromJsonArray(json.optJSONArray("sourceHeads"));
        // Unlike mode 1, a missing sourceId or sourceName throws JSONException.
        user = new QUser(
        		json.getString("sourceId"),
        		json.getString("sourceName"),
        		json.optString("sourceSex", "U"),
        		json.optString("sourceHead", null),
        		avatars);
        // If neither flag is set, the constructor's UNFOLLOW status stays.
        if ((json.optBoolean("isFriends")) || (json.optBoolean("isFollowing")))
            user.setFollowStatus(QUserFollowStatus.FOLLOWING);
        user.setText(json.isNull("sourceUserText") ? null : json.optString("sourceUserText", null));
        user.setFollowReason(json.optString("followReason"));
        user.mPrivate = json.optBoolean("isPrivacy");
      }
      parseCommonInfo(user, json);
      return user;
    }
    
    /**
     * A present us_m or *_deny key maps 0 to allowed and any other value to denied, while absent
     * keys leave the flag unchanged. isBlacked and user_banned are always written, defaulting to
     * false. followRequesting can only set FOLLOW_REQUESTING, never clear it.
     */
    public static void parseCommonInfo(QUser user, JSONObject json)
    {
    	if ((user == null) || (json == null)){
    		return;
    	}
    	if (json.has("us_m")) {
            user.setUserMsgable((json.optInt("us_m", 0) == 0));
    	}
    	if (json.has("message_deny")) {
    		user.setAllowMsg(json.optInt("message_deny", 0) == 0);
  	}
    	if (json.has("comment_deny")) {
    		user.setAllowComment(json.optInt("comment_deny", 0) == 0);
  	}
    	if (json.has("download_deny")) {
    		user.setAllowSave(json.optInt("download_deny", 0) == 0);
  	}
    	if (json.has("verified")) {
    		user.setVerified(json.optBoolean("verified"));
  	}
    	
    	user.mBlocked = json.optInt("isBlacked", 0) == 1 ? true : false;
    	user.mBanned = json.optBoolean("user_banned", false);
    	if (json.optBoolean("followRequesting")) {
    		user.mFollowStatus = QUserFollowStatus.FOLLOW_REQUESTING;
  	}
    }
    
    /**
     * Replaces the extra info with a fresh object read from "extra". Missing keys give 0, "" or
     * false, and a missing "extra" keeps the current value.
     */
    private static void parseExtraInfo(QUser user, JSONObject json)
    {
    	if ((user == null) || (json == null)) {
    		return;
  	}
    	JSONObject extraJson = json.optJSONObject("extra");
    	if (extraJson != null) {
    		QUserExtraInfo extraInfo = new QUserExtraInfo();
    		extraInfo.mKSCoinSpent = extraJson.optLong("ksCoinSpent");
    		extraInfo.mRecommendReason = extraJson.optString("reason");
    		extraInfo.mRecommendReasonValue = extraJson.optInt("reason_value");
    		extraInfo.mIsWatching = extraJson.optBoolean("isWatching", false);
    		user.mExtraInfo = extraInfo;
  	}
    }
}
