package com.velbeno.gifshow.encode;

import com.google.gson.Gson;
import com.velbeno.gifshow.camera.model.VideoContext;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of an atlas (or long picture) post: the source files, the encoded copies that are
 * uploaded, the cover and the optional music. Sizes and counts are filled while it uploads.
 */
public class AtlasInfo implements Serializable {
    public List<String> mPictureFiles;
    public List<String> mDonePictures;
    public String mCoverFilePath;
    public String mMusicFilePath;
    public float mMusicVolume;
    public int mMixedType;
    public String mOldProjectId;
    public FilterInfo mFilterInfo;
    public transient VideoContext mVideoContext;
    public long mTotalFileSize;
    public long mDoneFileSize;
    public int mDoneCount;

    /** As ShareActivity reads it back (extra "atlas_info"). */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /** The filter every picture is drawn through before upload. */
    public static class FilterInfo implements Serializable {
        public String filterName;
        public float intensity;
        public float config;
    }
}
