package com.velbeno.gifshow.model.response;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The settings the server hands out once per cold start (o/config/coldStart); ColdStartConfigInitModule
 * stores each part where its readers look for it.
 */
public class ColdStartConfigResponse extends ActionResponse {
    @SerializedName("pushConfig")
    public PushConfig mPushConfig;

    @SerializedName("recordPageDialogParams")
    public RecordPageDialogParams mRecordPageDialogParams;

    @SerializedName("beautyConfig")
    public BeautyConfig mBeautyConfig;

    @SerializedName("filterUpdateConfig")
    public FilterUpdateConfig mFilterUpdateConfig;

    @SerializedName("featureGuideConfig")
    public FeatureGuideConfig mFeatureGuideConfig;

    /** One segmented-upload setting per upload experiment group. */
    @SerializedName("androidUploadExperiment")
    public List<PartUploadConfigNew> mPartUploadConfigs;

    /** When and how often the app asks the user to turn notifications on. */
    public static class PushConfig implements Serializable {
        @SerializedName("enabled")
        public boolean enabled;

        @SerializedName("maxPromptCount")
        public int maxPromptCount;

        @SerializedName("promptIntervalSeconds")
        public long promptIntervalSeconds;
    }

    /** The record screen's dialog, stored as the server sends it. */
    public static class RecordPageDialogParams implements Serializable {
    }

    /** The beauty filter presets: their list, the one selected first and whether beauty starts on. */
    public static class BeautifyConfigInfo implements Serializable {
        @SerializedName("configs")
        public JsonArray mConfigs;

        @SerializedName("defaultSelected")
        public int mDefaultSelected;

        @SerializedName("defaultEnable")
        public boolean mDefaultEnable;
    }

    public static class BeautyConfig extends BeautifyConfigInfo {
    }

    /** The filter update settings, stored as the server sends them. */
    public static class FilterUpdateConfig implements Serializable {
    }

    /** The record screen's feature guide; shown while the cold-start count is below its version. */
    public static class FeatureGuideConfig implements Serializable {
        @SerializedName("version")
        public int mVersion;

        @SerializedName("iconUrl")
        public String mIconUrl;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("message")
        public String mMessage;
    }

    /** Segmented upload of large files: on or off, on mobile data, threads, size threshold, retries. */
    public static class PartUploadConfigNew implements Serializable {
        @SerializedName("threshold")
        public long mThreshold;

        @SerializedName("partFileUploadOn")
        public boolean mPartFileUploadOn;

        @SerializedName("dataNetOn")
        public boolean mDataNetOn;

        @SerializedName("maxThread")
        public int mMaxThread;

        @SerializedName("partFileUploadFirst")
        public boolean mPartFileUploadFirst;

        @SerializedName("partFileUploadTimes")
        public int mPartFileUploadTimes;

        @SerializedName("partFileUploadInterval")
        public int mPartFileUploadInterval;
    }
}
