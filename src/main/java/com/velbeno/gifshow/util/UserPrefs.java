/*
 * Holds two kinds of accessors: aliases that forward to the AppPreferences methods under other
 * names, and direct reads and writes of the inherited prefs store under fixed keys. Every direct
 * write goes through edit() and apply(), so the in-memory value changes at once and the disk write
 * happens in the background. Direct boolean reads default to false and counts default to 0, so on
 * a fresh install every guide counts as not shown.
 */
package com.velbeno.gifshow.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.media.model.PhotoMovieEncodeConfig;
import com.velbeno.gifshow.model.response.ColdStartConfigResponse;
import com.velbeno.utility.utils.NetworkUtil;

/**
 * The preferences of AppPreferences, which this one takes over, under the names its callers use,
 * and the flags and values that only these callers set and read (in the same SharedPreferences).
 */
public class UserPrefs extends AppPreferences {
    /**
     * Generic accessors over the parent's typed preference helpers, for callers that hold their
     * own key strings.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanPref(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        setBooleanPref(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getStringPref(key, defaultValue);
    }

    public static void putString(String key, String value) {
        setStringPref(key, value);
    }

    /**
     * The capture project is kept as a JSON string; this class does not parse it.
     */
    public static String getCaptureProjectJson() {
        return getCameraCaptureProject();
    }

    public static void setCaptureProjectJson(String json) {
        setCameraCaptureProject(json);
    }

    /**
     * Returns the parent's encode config objects; the video and photo-movie configs come from
     * separate getters.
     */
    public static EncodeConfig getVideoEncodeConfig() {
        return getEncodeConfig();
    }

    public static PhotoMovieEncodeConfig getPhotoEncodeConfig() {
        return getPhotoMovieEncodeConfig();
    }

    public static String getShareUrlPrefix() {
        return getShareUrlCopy();
    }

    public static int getMagicPaintColor() {
        return getMagicEmojiPaintColor();
    }

    /**
     * The setter and getter share the parent's paint colour value.
     */
    public static void setMagicPaintColor(int color) {
        setMagicEmojiPaintColor(color);
    }

    /**
     * The block and thread monitor values come straight from the parent's getters under shorter
     * names; no unit conversion happens here.
     */
    public static long getBlockThresholdMs() {
        return getBlockTimeThresholdMillis();
    }

    public static long getBlockIntervalMs() {
        return getStackSampleIntervalMillis();
    }

    public static float getBlockSampleRate() {
        return getBlockMonitorSwitchRatio();
    }

    public static float getThreadSampleRate() {
        return getThreadCountMonitorSwitchRatio();
    }

    /**
     * An int in milliseconds, as the parent returns it.
     */
    public static int getGoodIdcThresholdMs() {
        return getOverseaGoodIdcThresholdMs();
    }

    public static String getDetailToast() {
        return getDisclaimerToast();
    }

    public static String getInstallSource() {
        return getInstallReferrer();
    }

    /**
     * The hint and the notice read the same reminder text, so they always agree.
     */
    public static String getMagicFaceHint() {
        return getMagicFaceReminderText();
    }

    public static String getMagicFaceNotice() {
        return getMagicFaceReminderText();
    }

    public static long getTutorialNotifyTime() {
        return getClickTutorialTime();
    }

    /**
     * Writes the same value that getTutorialNotifyTime reads.
     */
    public static void setLastTutorialTime(long time) {
        setClickTutorialTime(time);
    }

    public static boolean isAtlasUploadEnabled() {
        return isEnableUploadAtlas();
    }

    /**
     * Both flags are read-only here; this class has no setter for them.
     */
    public static boolean isMusicSwitchEnabled() {
        return isVideoRecordMusicOn();
    }

    public static int getMaxCoverSize() {
        return getImageMaxSize();
    }

    public static int getLaunchCount() {
        return getStartup();
    }

    /**
     * Reads the stored count and writes it back plus one, so 3 launches become 4.
     */
    public static void incrementLaunchCount() {
        setStartup(getStartup() + 1);
    }

    /**
     * The nearby profile card: filled in, closed how often and when.
     */
    public static boolean isProfileComplete() {
        // isProfileComplete and isKoinInfoFilled read the same stored flag, which
        // setKoinInfoFilled writes.
        return hasNearbyUserInfoFill();
    }

    public static boolean isKoinInfoFilled() {
        return hasNearbyUserInfoFill();
    }

    public static void setKoinInfoFilled(boolean filled) {
        setNearbyHasUserInfoFill(filled);
    }

    public static int getKoinFillCloseCount() {
        return getNearbyUserInfoCloseCount();
    }

    /**
     * The close count and the close time are separate values; raising the count does not touch the
     * stored time.
     */
    public static void increaseKoinFillCloseCount() {
        incrementNearbyUserInfoCloseCount();
    }

    public static long getKoinFillCloseTime() {
        return getNearbyUserInfoFillTime();
    }

    /**
     * Stores the close time in the parent's fill-time value, which is the one getKoinFillCloseTime
     * reads.
     */
    public static void setKoinFillCloseTime(long time) {
        setNearbyUserInfoFillTime(time);
    }

    public static long getKoinRecordViewTime() {
        return getLastQueryKwaiKoinIncrPointTime();
    }

    /**
     * Writes the same value that getKoinRecordViewTime reads.
     */
    public static void setKoinRecordViewTime(long time) {
        setLastQueryKwaiKoinIncrPointTime(time);
    }

    /**
     * Not a preference: it asks NetworkUtil for the current network type, using the application
     * context.
     */
    public static String getNetworkType() {
        return NetworkUtil.getNetworkType(AppContextHolder.getContext());
    }

    public static String getLoginPlatforms() {
        // Returns an empty string when nothing is stored.
        return prefs.getString("login_platforms", "");
    }

    /**
     * The feature guide of the cold start config, stored as JSON; null when none is stored.
     */
    public static ColdStartConfigResponse.FeatureGuideConfig getColdStartConfig() {
        String json = prefs.getString("feature_guide_config", null);
        // A missing or empty entry gives null before any Gson is created.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ColdStartConfigResponse.FeatureGuideConfig.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void setColdStartConfig(ColdStartConfigResponse.FeatureGuideConfig config) {
        // A null config writes a null string, which SharedPreferences treats as removing the key,
        // so a later read returns null.
        prefs.edit().putString("feature_guide_config", config == null ? null : new Gson().toJson(config)).apply();
    }

    /**
     * Keeps the gender chosen before sign-up and marks it to be sent to the server.
     */
    public static void saveGender(String gender) {
        // Both values go into one edit, so the gender and its sync flag are applied together.
        prefs.edit().putString("gender", gender).putBoolean("gender_sync", true).apply();
    }

    public static boolean shouldSyncGender() {
        // True from saveGender until clearGenderSyncFlag runs; false when neither has run.
        return prefs.getBoolean("gender_sync", false);
    }

    public static void clearGenderSyncFlag() {
        prefs.edit().putBoolean("gender_sync", false).apply();
    }

    public static void setGenderChecked() {
        // Goes through the parent's clear method and touches neither the gender nor the sync flag.
        clearShouldCheckGender();
    }

    public static void setOptionEnabled(int option, boolean enabled) {
        // Each option gets its own key, built from its number; option 3 writes "option_enabled_3".
        prefs.edit().putBoolean("option_enabled_" + option, enabled).apply();
    }

    public static boolean isBeautyOn() {
        return prefs.getBoolean("beauty_on", false);
    }

    public static void setBeautyOn(boolean value) {
        // Read and written under the same key, beauty_on; it defaults to off.
        prefs.edit().putBoolean("beauty_on", value).apply();
    }

    public static boolean isSpeedPanelShown() {
        return prefs.getBoolean("speed_panel_shown", false);
    }

    public static void setSpeedPanelShown(boolean value) {
        // Unlike the mark methods, this setter can store false as well as true.
        prefs.edit().putBoolean("speed_panel_shown", value).apply();
    }

    public static boolean isCoverTabClicked() {
        return prefs.getBoolean("cover_tab_clicked", false);
    }

    public static void setCoverTabClicked() {
        // Only ever writes true; nothing in this class resets it.
        prefs.edit().putBoolean("cover_tab_clicked", true).apply();
    }

    public static boolean isFilterGuideShown() {
        return prefs.getBoolean("filter_guide_shown", false);
    }

    public static void markFilterGuideShown() {
        // The guide flags here follow one pattern: the check reads false until its mark method
        // stores true.
        prefs.edit().putBoolean("filter_guide_shown", true).apply();
    }

    public static boolean isFilterHintShown() {
        return prefs.getBoolean("filter_hint_shown", false);
    }

    public static void markFilterHintShown() {
        prefs.edit().putBoolean("filter_hint_shown", true).apply();
    }

    public static boolean isGuideUpShown() {
        return prefs.getBoolean("guide_up_shown", false);
    }

    public static void markGuideUpShown() {
        prefs.edit().putBoolean("guide_up_shown", true).apply();
    }

    public static boolean isPinchGuideShown() {
        return prefs.getBoolean("pinch_guide_shown", false);
    }

    public static void markPinchGuideShown() {
        prefs.edit().putBoolean("pinch_guide_shown", true).apply();
    }

    public static boolean isQuickExitGuideShown() {
        return prefs.getBoolean("quick_exit_guide_shown", false);
    }

    public static void setQuickExitGuideShown() {
        prefs.edit().putBoolean("quick_exit_guide_shown", true).apply();
    }

    public static boolean isTutorialBubbleShown() {
        return prefs.getBoolean("tutorial_bubble_shown", false);
    }

    public static void markTutorialBubbleShown() {
        prefs.edit().putBoolean("tutorial_bubble_shown", true).apply();
    }

    public static boolean isTutorialDialogShown() {
        return prefs.getBoolean("tutorial_dialog_shown", false);
    }

    public static void markTutorialDialogShown() {
        prefs.edit().putBoolean("tutorial_dialog_shown", true).apply();
    }

    public static boolean hasShownExposeHint() {
        return prefs.getBoolean("expose_hint_shown", false);
    }

    public static void setShownExposeHint() {
        // The has/setShown pairs work like the guide flags: false until set, then true, since no
        // method here writes false back.
        prefs.edit().putBoolean("expose_hint_shown", true).apply();
    }

    public static boolean hasShownRamadanReward() {
        return prefs.getBoolean("ramadan_reward_shown", false);
    }

    public static void setShownRamadanReward() {
        prefs.edit().putBoolean("ramadan_reward_shown", true).apply();
    }

    public static void markSwipeToProfile() {
        // Written only; this class has no reader for this key.
        prefs.edit().putBoolean("swipe_to_profile", true).apply();
    }

    public static boolean isRecordModeOneGuideNeeded() {
        // Negated: the guide is needed while the shown flag is still false, so a fresh install
        // returns true.
        return !prefs.getBoolean("record_mode_one_guide_shown", false);
    }

    public static void markRecordModeOneGuideShown() {
        prefs.edit().putBoolean("record_mode_one_guide_shown", true).apply();
    }

    public static boolean isRecordModeTwoGuideNeeded() {
        return !prefs.getBoolean("record_mode_two_guide_shown", false);
    }

    public static void markRecordModeTwoGuideShown() {
        prefs.edit().putBoolean("record_mode_two_guide_shown", true).apply();
    }

    public static int getColdStartCount() {
        // Stored counts start at 0; each setter overwrites the count with the value given rather
        // than adding to it.
        return prefs.getInt("cold_start_count", 0);
    }

    public static void setColdStartCount(int value) {
        // Passing 0 resets the count.
        prefs.edit().putInt("cold_start_count", value).apply();
    }

    public static int getCoverGuideShowCount() {
        return prefs.getInt("cover_guide_show_count", 0);
    }

    public static void setCoverGuideShowCount(int value) {
        prefs.edit().putInt("cover_guide_show_count", value).apply();
    }

    public static int getQuickExitCount() {
        return prefs.getInt("quick_exit_count", 0);
    }

    public static void setQuickExitCount(int value) {
        prefs.edit().putInt("quick_exit_count", value).apply();
    }

    public static void setEntranceVersion(int value) {
        prefs.edit().putInt("entrance_version", value).apply();
    }

    public static void setLastLoginType(int value) {
        // The last login type and the login type are separate keys; setting one leaves the other
        // unchanged.
        prefs.edit().putInt("last_login_type", value).apply();
    }

    public static void setLoginType(int value) {
        prefs.edit().putInt("login_type", value).apply();
    }

    public static long getLastActiveTime() {
        // A value of 0 means no active time has been stored.
        return prefs.getLong("last_active_time", 0L);
    }

    public static void setLastActiveTime(long value) {
        prefs.edit().putLong("last_active_time", value).apply();
    }

    public static String getUserPhone() {
        // Returns an empty string, not null, when no phone is stored.
        return prefs.getString("user_phone", "");
    }

    public static void setUserPhone(String value) {
        prefs.edit().putString("user_phone", value).apply();
    }

    public static void setEntranceIcon(String value) {
        // The entrance setters each write one key; this class has no matching getters.
        prefs.edit().putString("entrance_icon", value).apply();
    }

    public static void setEntranceStyle(int value) {
        prefs.edit().putInt("entrance_style", value).apply();
    }

    public static void setEntranceText(String value) {
        prefs.edit().putString("entrance_text", value).apply();
    }

    public static void setEntrancesJson(String value) {
        // Stores the JSON text as given; it is not parsed or checked here.
        prefs.edit().putString("entrances_json", value).apply();
    }

    public static void setExtraEntrancesJson(String value) {
        prefs.edit().putString("extra_entrances_json", value).apply();
    }

    public static void setFeatureTitle(String value) {
        prefs.edit().putString("feature_title", value).apply();
    }

    public static void setFeatureUrl(String value) {
        prefs.edit().putString("feature_url", value).apply();
    }

    public static void setGenderUnsetUserId(String value) {
        prefs.edit().putString("gender_unset_user_id", value).apply();
    }

    public static String getLastLoginEmail() {
        return prefs.getString("last_login_email", "");
    }

    public static void setLastLoginEmail(String value) {
        // Written and read under last_login_email; the signup email has its own key.
        prefs.edit().putString("last_login_email", value).apply();
    }

    public static void setLastLoginUserId(String value) {
        prefs.edit().putString("last_login_user_id", value).apply();
    }

    public static void setLastSignupEmail(String value) {
        prefs.edit().putString("last_signup_email", value).apply();
    }

    public static void setLastUserName(String value) {
        prefs.edit().putString("last_user_name", value).apply();
    }

    public static void setPendingGenderUserName(String value) {
        prefs.edit().putString("pending_gender_user_name", value).apply();
    }

    public static void setFeatureEnabled(boolean value) {
        // Plain boolean writes, applied in the background like the rest.
        prefs.edit().putBoolean("feature_enabled", value).apply();
    }

    public static void setMagicEmojiAvailable(boolean value) {
        prefs.edit().putBoolean("magic_emoji_available", value).apply();
    }
}
