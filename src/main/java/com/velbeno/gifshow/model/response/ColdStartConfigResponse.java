package com.velbeno.gifshow.model.response;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.dialog.BindPhoneDialog;

/**
 * What the server sends at a cold start: the push prompt, the beautify defaults, the filter
 * update, the feature guide of the record page, its dialog, the part-upload settings, the
 * Ramadan campaign's home switches and the prompt to bind a phone.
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

    /** The Ramadan campaign's home entrance (1: shown), and its regret dialog for those who missed it (1: shown once). */
    @SerializedName("homeRamadan")
    public int mHomeRamadan;

    @SerializedName("homeRamadanRegret")
    public int mHomeRamadanRegret;

    /** The prompt to bind a phone, shown once after the home opens to a user with none bound. */
    @SerializedName("bindPhoneTipsModel")
    public BindPhoneDialog.BindPhoneTipsModel mBindPhoneTipsModel;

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

        @SerializedName("partFileUploadInterval")
        public int mPartFileUploadInterval;
    }
}
