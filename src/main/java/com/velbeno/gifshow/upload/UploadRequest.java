/*
 * Holds what one publish needs as package-private fields, so outside this package they are set
 * through Builder; in this package they are read by UploadInfo and UploadParams. Builder creates a
 * single request up front and each setter writes into it. build() hands back that same object, so
 * setters called after build still change the request already returned. Covers are kept as path
 * strings, and ids and categories that may be unset default to -1.
 */
package com.velbeno.gifshow.upload;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.story.PhotoVisibility;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * What to publish: the file (or atlas), its caption and the share choices. Built by ShareActivity
 * or a draft, kept as JSON by WifiRetryUploadManager, and carried by UploadInfo.
 */
public class UploadRequest implements Serializable {
    public enum PostVideoType {
        /**
         * mType is the number UploadParams sends as postVideoType.
         */
        RECORD(1), UPLOAD(2);

        public final int mType;

        PostVideoType(int type) {
            mType = type;
        }
    }

    /**
     * Null unless set; UploadParams sends null or empty as an empty caption.
     */
    String mCaption;
    String mToken;
    String mUserId;
    String mUserName;
    String mFilePath;
    /** A path, not a File, so that the request goes through Gson. */
    String mCoverFilePath;
    String[] mPlatforms;
    /**
     * -1 until a platform id is set; UploadInfo.getLocalSharePlatformId returns it as is.
     */
    int mPlatformId = -1;
    String mShareText;
    boolean mContainsTag;
    List<MagicEmoji.MagicFace> mMagicEmojis;
    boolean mHasMagicEmoji;
    long mEncodeConfigId;
    AtlasInfo mAtlasInfo;
    String mSourcePhotoId;
    String mSourceFrom;
    String mSharePackage;
    String mBorderName;
    PostVideoType mPostVideoType;
    /**
     * A Boolean, unlike the boolean flags, so it can be null as well as true or false; mSilent
     * works the same way.
     */
    Boolean mHasCoverTag;
    boolean mPrivate;
    long mLocationId;
    /**
     * -1 until setPostWorkId gives the request its post-work id.
     */
    int mPostWorkId = -1;
    public long mStartTime;
    public Music mMusic;
    String[] mKeywords;
    /**
     * -1 until setCategory is called.
     */
    int mCategory = -1;
    String mDescription;
    boolean mSaveLocal;
    /**
     * Raw lists: after a Gson round trip, such as UploadInfo.copy, their object elements come back
     * as Gson's generic maps rather than their original types.
     */
    List mMentionedUsers;
    boolean mMuted;
    List mTopics;
    List mTextBubbles;
    Boolean mSilent;

    /** Whether the post carries the tag of the page it was shared from. */
    public boolean isTopic() {
        return mContainsTag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getPostWorkId() {
        return mPostWorkId;
    }

    public void setPostWorkId(int postWorkId) {
        mPostWorkId = postWorkId;
    }

    public static class Builder {
        /**
         * Public, so callers can reach the request under construction before build.
         */
        public final UploadRequest mRequest = new UploadRequest();

        public Builder setCaption(String caption) { mRequest.mCaption = caption; return this; }

        public Builder setToken(String token) { mRequest.mToken = token; return this; }

        public Builder setUserId(String userId) { mRequest.mUserId = userId; return this; }

        public Builder setUserName(String userName) { mRequest.mUserName = userName; return this; }

        public Builder setFilePath(String filePath) { mRequest.mFilePath = filePath; return this; }

        /**
         * Stored as an absolute path; null clears it.
         */
        public Builder setCoverFile(File coverFile) { mRequest.mCoverFilePath = coverFile == null ? null : coverFile.getAbsolutePath(); return this; }

        /**
         * The array is stored as given, so later changes to it show in the request.
         */
        public Builder setPlatforms(String[] platforms) { mRequest.mPlatforms = platforms; return this; }

        public Builder setPlatformId(int platformId) { mRequest.mPlatformId = platformId; return this; }

        public Builder setShareText(String shareText) { mRequest.mShareText = shareText; return this; }

        public Builder setContainsTag(boolean containsTag) { mRequest.mContainsTag = containsTag; return this; }

        /**
         * Setting the list does not touch mHasMagicEmoji; setMagicEmoji sets both.
         */
        public Builder setMagicEmojis(List<MagicEmoji.MagicFace> magicEmojis) { mRequest.mMagicEmojis = magicEmojis; return this; }

        public Builder setHasMagicEmoji(boolean hasMagicEmoji) { mRequest.mHasMagicEmoji = hasMagicEmoji; return this; }

        public Builder setEncodeConfigId(long encodeConfigId) { mRequest.mEncodeConfigId = encodeConfigId; return this; }

        public Builder setAtlasInfo(AtlasInfo atlasInfo) { mRequest.mAtlasInfo = atlasInfo; return this; }

        public Builder setSourcePhotoId(String sourcePhotoId) { mRequest.mSourcePhotoId = sourcePhotoId; return this; }

        public Builder setSourceFrom(String sourceFrom) { mRequest.mSourceFrom = sourceFrom; return this; }

        /**
         * Another name for setSourceFrom.
         */
        public Builder setSource(String source) { return setSourceFrom(source); }

        public Builder setSharePackage(String sharePackage) { mRequest.mSharePackage = sharePackage; return this; }

        public Builder setBorderName(String borderName) { mRequest.mBorderName = borderName; return this; }

        public Builder setPostVideoType(PostVideoType type) { mRequest.mPostVideoType = type; return this; }

        public Builder setHasCoverTag(Boolean hasCoverTag) { mRequest.mHasCoverTag = hasCoverTag; return this; }

        /**
         * UploadParams sends this as private 1 or 0.
         */
        public Builder setPrivate(boolean isPrivate) { mRequest.mPrivate = isPrivate; return this; }

        public Builder setStartTime(long startTime) { mRequest.mStartTime = startTime; return this; }

        public Builder setMusic(Music music) { mRequest.mMusic = music; return this; }

        public Builder setKeywords(String[] keywords) { mRequest.mKeywords = keywords; return this; }

        public Builder setCategory(int category) { mRequest.mCategory = category; return this; }

        public Builder setDescription(String description) { mRequest.mDescription = description; return this; }

        public Builder setSaveLocal(boolean saveLocal) { mRequest.mSaveLocal = saveLocal; return this; }

        /** Only a private work is posted as private. */
        public Builder setVisibility(PhotoVisibility visibility) { return setPrivate(visibility == PhotoVisibility.PRIVATE); }

        public Builder setMentionedUsers(List users) { mRequest.mMentionedUsers = users; return this; }

        public Builder setMuted(boolean muted) { mRequest.mMuted = muted; return this; }

        public Builder setTopics(List topics) { mRequest.mTopics = topics; return this; }

        public Builder setTextBubbles(List textBubbles) { mRequest.mTextBubbles = textBubbles; return this; }

        /**
         * UploadParams sends this as poiId only when it is above zero.
         */
        public Builder setLocation(long locationId) { mRequest.mLocationId = locationId; return this; }

        /** The one magic face the work was made with; null for none. */
        public Builder setMagicEmoji(MagicEmoji.MagicFace face) {
            // The flag and the list are set together so they agree: null clears both, while a face
            // gives true and a one-item list.
            setHasMagicEmoji(face != null);
            // singletonList is immutable, so code that later adds to this list throws
            // UnsupportedOperationException.
            return setMagicEmojis(face == null ? null : java.util.Collections.singletonList(face));
        }

        /** Drops what a share from elsewhere carried along: its source photo, package and border. */
        public Builder clearExtras() {
            // The source-from value is kept; only these three fields are cleared.
            mRequest.mSourcePhotoId = null;
            mRequest.mSharePackage = null;
            mRequest.mBorderName = null;
            return this;
        }

        public Builder setSilent(Boolean silent) { mRequest.mSilent = silent; return this; }

        /** A request without a chosen platform or caption posts to no platform with an empty caption. */
        public Builder applyDefaults() {
            // Only nulls are replaced: an empty caption or platform list set earlier stays as it
            // is.
            if (mRequest.mCaption == null) {
                mRequest.mCaption = "";
            }
            if (mRequest.mPlatforms == null) {
                // An empty array makes UploadParams leave out the platforms field.
                mRequest.mPlatforms = new String[0];
            }
            return this;
        }

        public UploadRequest build() {
            // No checks are made; each call returns the same instance.
            return mRequest;
        }
    }
}
