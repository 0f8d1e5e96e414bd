/*
 * Models a user as Gson reads it and as it travels in Parcels: identity (id, name, sex), avatars,
 * follow state, counts, privacy flags and profile details. getNameSpanned builds a styled name
 * once and caches it until setName clears it, both under the object's lock. The isShow* getters
 * and isPrivacyAllowed consult a stored flag only when AppPreferences allows the advanced privacy
 * option. Equality uses id, name and sex, while hashing uses id alone. Users can be converted to
 * QUser or to org.json form for other helpers.
 */
package com.velbeno.gifshow.entity;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.kwai.mercury.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.diff.ContentComparable;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable, ContentComparable {

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String id;
    private String name;
    public String displayName;
    private String sex;
    public String avatar;

    public CdnInfo[] avatars;

    /**
     * Defaults to 2, which getFollowStatus reads as not following; 0 means following and 1 means a
     * pending request.
     */
    public int followStatus = 2;
    /**
     * -1 marks a count not yet known; the parcel carries the value unchanged.
     */
    public int followCount = -1;
    public int fansCount = -1;
    public int photoCount = -1;
    public int likeCount = -1;
    public int privacyLevel = -1;
    public int verifiedType = -1;
    public String description;
    public String backgrounds;
    public boolean online = false;
    public boolean hidden = false;
    public boolean blocked = false;
    public double score = -1.0;
    public int displayType = -1;
    private String remark;
    /**
     * Stored visibility flags. isShowFans, isShowFollow and isShowLike ignore them unless the
     * advanced privacy option is allowed.
     */
    private boolean showFans = true;
    private boolean showFollow = false;
    private boolean showLike = true;
    public boolean privacyAllowed = true;

    public boolean privateUser;
    /** This user follows the current user: following back makes the two mutual. */
    public boolean isFollowingMe;

    public CdnInfo[] bannerAvatars;

    /**
     * Transient fields are skipped by writeToParcel and, by Gson's default, by toJson.
     */
    public transient boolean checked;
    /**
     * Cache for getNameSpanned, guarded by this object's lock and reset by setName.
     */
    private transient CharSequence nameSpanned;

    public String extraText;

    public UserVerifiedDetail verifiedDetail;

    public String kwaiId;

    public boolean allowMsg;

    public UserExtraInfo extraInfo;

    /** The work a user was read with (a work's author), and that work's exp_tag; follows from it send both. */
    public String photoId;
    public String expTag;

    /** The search session a searched user came from; set by the search list, not parcelled. */
    public transient String ussid;

    /** Set when a recommended user is shown with its works. */
    public transient boolean hasRepresentativeWorks;

    /** What the profile page reads from the user's profile reply (counts of -1 are unknown). */
    public boolean banned;
    public boolean verified;
    public boolean userMsgable = true;
    public boolean allowComment = true;
    public boolean allowSave;
    public int publicPhotoCount = -1;
    public int privatePhotoCount = -1;
    public String followReason;
    public String backgroundUrl;
    public CdnInfo[] backgroundUrls;

    /**
     * Reads every parcelled field in the exact order writeToParcel writes it. Both methods must
     * change together, field for field, or every later field reads misaligned data. Transient
     * fields are not read and keep their defaults.
     */
    protected User(Parcel source) {
        id = source.readString();
        name = source.readString();
        displayName = source.readString();
        sex = source.readString();
        avatar = source.readString();
        // An array written as null by writeTypedArray comes back as null, not empty.
        avatars = source.createTypedArray(CdnInfo.CREATOR);
        followStatus = source.readInt();
        followCount = source.readInt();
        fansCount = source.readInt();
        photoCount = source.readInt();
        likeCount = source.readInt();
        privacyLevel = source.readInt();
        verifiedType = source.readInt();
        description = source.readString();
        backgrounds = source.readString();
        bannerAvatars = source.createTypedArray(CdnInfo.CREATOR);
        online = source.readByte() != 0;
        hidden = source.readByte() != 0;
        blocked = source.readByte() != 0;
        score = source.readDouble();
        displayType = source.readInt();
        remark = source.readString();
        showFans = source.readByte() != 0;
        showFollow = source.readByte() != 0;
        showLike = source.readByte() != 0;
        privacyAllowed = source.readByte() != 0;
        extraInfo = source.readParcelable(UserExtraInfo.class.getClassLoader());
        extraText = source.readString();
        verifiedDetail = source.readParcelable(UserVerifiedDetail.class.getClassLoader());
        privateUser = source.readByte() != 0;
        kwaiId = source.readString();
        allowMsg = source.readByte() != 0;
        photoId = source.readString();
        expTag = source.readString();
        isFollowingMe = source.readByte() != 0;
        banned = source.readByte() != 0;
        verified = source.readByte() != 0;
        userMsgable = source.readByte() != 0;
        allowComment = source.readByte() != 0;
        allowSave = source.readByte() != 0;
        publicPhotoCount = source.readInt();
        privatePhotoCount = source.readInt();
        followReason = source.readString();
        backgroundUrl = source.readString();
        backgroundUrls = source.createTypedArray(CdnInfo.CREATOR);
    }

    /**
     * Falls back to id 0, an empty name and sex U, keeping these three non-null for equals,
     * hashCode and getNameSpanned, which call methods on them. avatar and avatars are kept as
     * given, null included.
     */
    public User(String id, String name, String sex, String avatar, CdnInfo[] avatars) {
        this.id = id == null ? "0" : id;
        this.name = name == null ? "" : name;
        this.sex = sex == null ? "U" : sex;
        this.avatar = avatar;
        this.avatars = avatars;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(sex);
        dest.writeString(avatar);
        dest.writeTypedArray(avatars, flags);
        dest.writeInt(followStatus);
        dest.writeInt(followCount);
        dest.writeInt(fansCount);
        dest.writeInt(photoCount);
        dest.writeInt(likeCount);
        dest.writeInt(privacyLevel);
        dest.writeInt(verifiedType);
        dest.writeString(description);
        dest.writeString(backgrounds);
        dest.writeTypedArray(bannerAvatars, flags);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeDouble(score);
        dest.writeInt(displayType);
        dest.writeString(remark);
        dest.writeByte((byte) (showFans ? 1 : 0));
        dest.writeByte((byte) (showFollow ? 1 : 0));
        dest.writeByte((byte) (showLike ? 1 : 0));
        dest.writeByte((byte) (privacyAllowed ? 1 : 0));
        dest.writeParcelable(extraInfo, flags);
        dest.writeString(extraText);
        dest.writeParcelable(verifiedDetail, flags);
        dest.writeByte((byte) (privateUser ? 1 : 0));
        dest.writeString(kwaiId);
        dest.writeByte((byte) (allowMsg ? 1 : 0));
        dest.writeString(photoId);
        dest.writeString(expTag);
        dest.writeByte((byte) (isFollowingMe ? 1 : 0));
        dest.writeByte((byte) (banned ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeByte((byte) (userMsgable ? 1 : 0));
        dest.writeByte((byte) (allowComment ? 1 : 0));
        dest.writeByte((byte) (allowSave ? 1 : 0));
        dest.writeInt(publicPhotoCount);
        dest.writeInt(privatePhotoCount);
        dest.writeString(followReason);
        dest.writeString(backgroundUrl);
        dest.writeTypedArray(backgroundUrls, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * id is the hash key, so changing it while this user sits in a hash set, or serves as a map
     * key, makes it unreachable there.
     */
    public User setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public User setRemark(String name) {
        remark = name;
        return this;
    }

    /**
     * Returns the name with its trailing digits, if any, shrunk and drawn in a bold serif face.
     */
    public final CharSequence getNameSpanned() {
        // Built once and cached. The lock pairs with the one in setName, so a rename clears the
        // cache without racing the build.
        synchronized (this) {
            if (nameSpanned == null) {
                String nickName = getName();
                Matcher matcher = NUMBER_SUFFIX_PATTERN.matcher(nickName);
                // For abc123, group 1 is 123, so the span covers characters 3 to 6. A name of
                // digits only, such as 12345, has no non-digit before them, fails the match and is
                // cached as the plain string.
                if (matcher.matches()) {
                    int sufLen = matcher.group(1).length();
                    SpannableString ss = new SpannableString(nickName);
                    ss.setSpan(new SmallSerifSpan(),
                            nickName.length() - sufLen,
                            nickName.length(),
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameSpanned = ss;
                } else {
                    nameSpanned = nickName;
                }
            }
            return nameSpanned;
        }
    }

    public User setName(String name) {
        // A null name becomes empty, as in the constructor. The cached spanned name is then
        // dropped so the next getNameSpanned rebuilds it.
        this.name = name == null ? "" : name;
        synchronized (this) {
            nameSpanned = null;
        }
        return this;
    }

    public User setAvatar(String avatar) {
        // A null avatar leaves the current one in place rather than clearing it; setAvatars treats
        // null the same way.
        if (avatar != null) {
            this.avatar = avatar;
        }
        return this;
    }

    public final User setAvatars(CdnInfo[] avatars) {
        if (avatars != null) {
            this.avatars = avatars;
        }
        return this;
    }

    /**
     * Covers the whole name with two spans. The first is a text span from SpanUtils, with type 0
     * swapped for HashTagSpan.DEFAULT_TYPE. The second is a HashTagSpan that opens the profile for
     * this id, highlights on press, and carries refer, the raw type (0 included) and the photo.
     */
    public final CharSequence buildClickableText(final String refer, final int type, final Photo photo) {
        SpannableString ss = new SpannableString(getName());
        ss.setSpan(com.velbeno.gifshow.util.SpanUtils.createTextSpan(GifshowApplication.getInstance().getResources(),
                getName(), getName(), type == 0 ? HashTagSpan.DEFAULT_TYPE : type), 0, ss.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        HashTagSpan span = new HashTagSpan("ks://profile/" + getId(), refer, getName())
                .setPressedDrawables(2130837538, 2130837524)
                .setNormalDrawables(2130837524, 2130837542);
        span.highlightOnPress = true;
        span.type = type;
        span.photo = photo;
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /** The name as a profile link in the given colour, like buildClickableText. */
    public final CharSequence getNameSpan(String refer, int color, Photo photo) {
        SpannableString ss = new SpannableString(getName());
        HashTagSpan span = new HashTagSpan("ks://profile/" + getId(), refer, getName())
                .setPressedDrawables(2130837538, 2130837524)
                .setNormalDrawables(2130837524, 2130837542);
        span.highlightOnPress = true;
        // Unlike buildClickableText, no text span is added, and the HashTagSpan gets a colour
        // instead of a type.
        span.color = color;
        span.photo = photo;
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public final int getAvatarPlaceholder() {
        String sex = getSex();
        // Only the exact strings M and F select a gendered drawable; U, null or anything else gets
        // the unknown one.
        return "M".equals(sex) ? R.drawable.avatar_male_small : "F".equals(sex) ? R.drawable.avatar_female_small : R.drawable.avatar_unknown_small;
    }

    /** Neither followed nor asked to be (followStatus 2) and not the current user. */
    public final boolean isFollowable() {
        return followStatus == 2 && !getId().equals(GifshowApplication.entityInfo.getId());
    }

    public String getSex() {
        return sex;
    }

    public User setSex(String sex) {
        this.sex = sex == null ? "U" : sex;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public User setShowFans(boolean showFans) {
        this.showFans = showFans;
        return this;
    }

    public CdnInfo[] getAvatars() {
        return avatars;
    }

    /** followStatus as QUser names it: 0 following, 1 a request waiting, anything else not following. */
    public final QUserFollowStatus getFollowStatus() {
        return followStatus == 0 ? QUserFollowStatus.FOLLOWING
                : followStatus == 1 ? QUserFollowStatus.FOLLOW_REQUESTING : QUserFollowStatus.UNFOLLOW;
    }

    public final User setFollowStatus(QUserFollowStatus status) {
        // The inverse of getFollowStatus: UNFOLLOW and null both store 2. A stored value outside 0
        // to 2, such as 3, reads as UNFOLLOW and becomes 2 if set back.
        followStatus = status == QUserFollowStatus.FOLLOWING ? 0 : status == QUserFollowStatus.FOLLOW_REQUESTING ? 1 : 2;
        return this;
    }

    public final boolean isFollowing() {
        // A pending request counts as following here, while getFollowStatus keeps the two apart.
        return followStatus == 0 || followStatus == 1;
    }

    public User setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
        return this;
    }

    public String getBackgrounds() {
        return backgrounds;
    }

    public CdnInfo[] getBannerAvatars() {
        return bannerAvatars;
    }

    public boolean isShowFollow() {
        // True whenever the advanced privacy option is not allowed; only when it is allowed does
        // the stored flag decide. The same rule holds for isShowFans, isShowLike and
        // isPrivacyAllowed.
        return showFollow || !AppPreferences.isAllowAdvPrivateOption();
    }

    public boolean isShowFans() {
        return showFans || !AppPreferences.isAllowAdvPrivateOption();
    }

    public boolean isShowLike() {
        return showLike || !AppPreferences.isAllowAdvPrivateOption();
    }

    public final boolean isPrivacyAllowed() {
        return privacyAllowed || !AppPreferences.isAllowAdvPrivateOption();
    }

    public User setShowLike(boolean showLike) {
        this.showLike = showLike;
        return this;
    }

    public final String getDisplayLabel() {
        String result;
        // Only types 0 and 1 include the name: name abc with id 7 gives abc(O7) for type 0 and
        // abc(7) for type 1. Every other value, including the default -1, gives the id alone.
        switch (displayType) {
            case 0:
                result = getName() + "(O" + getId() + ")";
                break;
            case 1:
                result = getName() + "(" + getId() + ")";
                break;
            case 2:
                result = getId();
                break;
            case 3:
                result = getId();
                break;
            default:
                result = getId();
        }

        return result;
    }

    public final int getSexTextRes() {
        String sex = getSex();
        // Returns a placeholder drawable chosen by sex, using the same M, F or other rule as
        // getAvatarPlaceholder.
        return "M".equals(sex) ? R.drawable.avatar_male_placeholder : "F".equals(sex) ? R.drawable.avatar_female_placeholder : R.drawable.avatar_unknown_placeholder;
    }

    public final int getSexColorRes() {
        String sex = getSex();
        // Returns a gender icon drawable by the same M, F or other rule.
        return "M".equals(sex) ? R.drawable.gender_icon_male : "F".equals(sex) ? R.drawable.gender_icon_female : R.drawable.gender_icon_unknown;
    }

    public final User setDisplayName(String name) {
        this.displayName = name == null ? "" : name;
        return this;
    }

    public final boolean isSpecialVerified() {
        // Only verifiedDetail type 3 counts here; isVerified accepts 2 as well. A null detail is
        // never verified.
        return verifiedDetail != null && verifiedDetail.type == 3;
    }

    public final boolean isVerified() {
        return verifiedDetail != null && (verifiedDetail.type == 2 || verifiedDetail.type == 3);
    }

    @Override
    public boolean equals(Object o) {
        // Requires id, name and sex to be equal, so two records of one user with different names
        // are not equal. hashCode uses only id, which stays consistent because equal users always
        // share an id.
        if (o instanceof User) {
            User rhs = (User) o;
            return this.getId().equals(rhs.getId())
                    && this.getName().equals(rhs.getName())
                    && this.getSex().equals(rhs.getSex());
        }

        return super.equals(o);
    }

    @Override
    public final boolean isSameContent(Object other) {
        // Object identity, stricter than equals.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    /**
     * Returns null when the string from GsonHolder.GSON.toJson cannot be parsed as a JSON object.
     */
    /** This user as a QUser, the type the report and share helpers take. */
    public final QUser toQUser() {
        // Copies id, name, sex, avatar, avatars and the description (as the QUser's text). Follow
        // state, counts and the other fields are not carried.
        QUser user = new QUser(id, getName(), getSex(), avatar, avatars);
        user.setText(description);
        return user;
    }

    /**
     * users and each element must be non-null; the result is presized and keeps the input order.
     */
    public static java.util.List<QUser> toQUsers(java.util.List<User> users) {
        java.util.List<QUser> qUsers = new java.util.ArrayList<>(users.size());
        for (User user : users) {
            qUsers.add(user.toQUser());
        }
        return qUsers;
    }

    /**
     * Serializes through Gson, which by default skips transient fields, then parses the string
     * into an org.json object. On a parse failure it prints the error and returns null.
     */
    public final JSONObject toJson() {
        JSONObject object = null;
        try {
            object = new JSONObject(GsonHolder.GSON.toJson(this));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return object;
    }

    public static String toJsonArray(Collection<User> users) throws JSONException {
        JSONArray array = new JSONArray();
        // Null users are skipped, so the array can be shorter than the collection.
        for (User u : users) {
            if (u != null) {
                array.put(u.toJson());
            }
        }
        return array.toString();
    }

    /**
     * Draws text smaller, slightly raised and in a bold serif face.
     */
    public static final class SmallSerifSpan extends MetricAffectingSpan {

        @Override
        public final void updateDrawState(TextPaint tp) {
            applyStyle(tp);
        }

        @Override
        public final void updateMeasureState(TextPaint tp) {
            applyStyle(tp);
        }

        /**
         * Updating draw and measure state alike keeps measured width in step with drawn text. The
         * shift uses the ascent before shrinking: an ascent of -36 subtracts 3 from baselineShift, and a
         * size of 36 then becomes 30.
         */
        private static void applyStyle(TextPaint tp) {
            float ascent = tp.ascent();
            tp.baselineShift += (int) (ascent / 12);
            tp.setTextSize(tp.getTextSize() * 5 / 6);
            // Tries bold serif, then bold default. If both fail, the paint keeps its typeface,
            // while the size and baseline shift above are already applied.
            try {
                tp.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
            } catch (Throwable tr) {
                ThrowableExtension.printStackTrace(tr);
                try {
                    tp.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                } catch (Throwable tr1) {
                    ThrowableExtension.printStackTrace(tr1);
                }
            }
        }
    }

    /**
     * The reluctant prefix and the required non-digit make group 1 the whole trailing run of
     * digits, so a1b22 gives 22. The name must have a non-digit before those digits.
     */
    private static final Pattern NUMBER_SUFFIX_PATTERN = Pattern.compile("^.*?[^\\d](\\d+)$");

}
