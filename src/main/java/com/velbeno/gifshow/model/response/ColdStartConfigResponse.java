package com.velbeno.gifshow.model.response;

import com.google.gson.JsonElement;
import java.io.Serializable;

/** The cold-start config (KwaiApiService.getColdStartConfig); its parts are kept in AppPreferences/UserPrefs. */
public class ColdStartConfigResponse implements Serializable {

  public static class PushConfig implements Serializable {
    public boolean enabled;
    public int maxPromptCount;
    public long promptIntervalSeconds;
  }

  public static class FeatureGuideConfig implements Serializable {
    public int mVersion;
    public String mIconUrl;
    public String mTitle;
    public String mMessage;
  }

  public static class PartUploadConfigNew implements Serializable {
    public long mThreshold;
    public boolean mPartFileUploadOn;
    public boolean mDataNetOn;
    public int mMaxThread;
    public boolean mPartFileUploadFirst;
    public int mPartFileUploadTimes;
    public int mPartFileUploadInterval;
  }

  public static class BeautifyConfigInfo implements Serializable {
    public JsonElement mConfigs;
    public int mDefaultSelected;
    public boolean mDefaultEnable;
  }

  public static class BeautyConfig extends BeautifyConfigInfo {
  }

  public static class FilterUpdateConfig implements Serializable {
  }

  public static class RecordPageDialogParams implements Serializable {
  }
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
/**
 * What the server sends at a cold start: the push prompt, the beautify defaults, the filter
 * update, the feature guide of the record page, its dialog, and the part-upload settings.
 * AppPreferences keeps each part as JSON.
 */
public class ColdStartConfigResponse extends ActionResponse {
    @SerializedName("pushConfig")
    public PushConfig mPushConfig;
    @SerializedName("beautyConfig")
    public BeautyConfig mBeautyConfig;
    @SerializedName("filterUpdateConfig")
    public FilterUpdateConfig mFilterUpdateConfig;
    @SerializedName("featureGuideConfig")
    public FeatureGuideConfig mFeatureGuideConfig;
    @SerializedName("recordPageDialogParams")
    public RecordPageDialogParams mRecordPageDialogParams;
    @SerializedName("partUploadConfig")
    public PartUploadConfigNew mPartUploadConfig;
    /** Whether and how often to prompt for notifications. */
    public static class PushConfig {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("maxPromptCount")
        public int maxPromptCount;
        @SerializedName("promptIntervalSeconds")
        public long promptIntervalSeconds;
    }
    /** The beautify presets (as their JSON list) and which one is on by default. */
    public static class BeautyConfig {
        @SerializedName("configs")
        public JsonArray mConfigs;
        @SerializedName("defaultSelected")
        public int mDefaultSelected;
        @SerializedName("defaultEnable")
        public boolean mDefaultEnable;
    }
    public static class FilterUpdateConfig {
    }
    /** The guide dialog of a new record feature, shown until its version has been seen. */
    public static class FeatureGuideConfig {
        @SerializedName("version")
        public int mVersion;
        @SerializedName("iconUrl")
        public String mIconUrl;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("message")
        public String mMessage;
    }
    public static class RecordPageDialogParams {
    }
    /** When and how files are uploaded in parts. */
    public static class PartUploadConfigNew {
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
import java.util.List;
 * The settings the server hands out once per cold start (o/config/coldStart); ColdStartConfigInitModule
 * stores each part where its readers look for it.
    /** One segmented-upload setting per upload experiment group. */
    @SerializedName("androidUploadExperiment")
    public List<PartUploadConfigNew> mPartUploadConfigs;
    /** When and how often the app asks the user to turn notifications on. */
    public static class PushConfig implements Serializable {
    /** The record screen's dialog, stored as the server sends it. */
    public static class RecordPageDialogParams implements Serializable {
    /** The beauty filter presets: their list, the one selected first and whether beauty starts on. */
    public static class BeautifyConfigInfo implements Serializable {
    public static class BeautyConfig extends BeautifyConfigInfo {
    /** The filter update settings, stored as the server sends them. */
    public static class FilterUpdateConfig implements Serializable {
    /** The record screen's feature guide; shown while the cold-start count is below its version. */
    public static class FeatureGuideConfig implements Serializable {
    /** Segmented upload of large files: on or off, on mobile data, threads, size threshold, retries. */
    public static class PartUploadConfigNew implements Serializable {
        @SerializedName("partFileUploadInterval")
        public int mPartFileUploadInterval;
    }
}
