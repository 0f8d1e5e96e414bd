/*
 * Keeps the app's small persistent settings in one SharedPreferences instance, built when the
 * class is first loaded and held in a public static field, and wraps each key in a static getter
 * and setter. Getters supply the default used when a key is absent; setters open their own editor
 * and apply it, so most writes change one key at a time. Lists, maps and config objects are stored
 * as JSON text written and read with Gson, and several keys are scoped to the current user by
 * joining the user id to the key name. Two values, the encode config and the feed cover prefetch
 * count, are also cached in static fields, which refresh clears so the next read goes back to the
 * stored data.
 */
package com.velbeno.gifshow.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.compatibility.EncodeSchemeHelper;
import com.velbeno.gifshow.camerasdk.compatibility.HardwareEncodeCompatibilityTool;
import com.velbeno.gifshow.dialog.BindPhoneDialog;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.media.model.PhotoMovieEncodeConfig;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.model.response.ColdStartConfigResponse;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.profile.ProfileStub;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences {
  /**
   * Shared Gson instance used by the bind-phone tips model, the push config, the record page
   * dialog params and the not-pushed messages; most other JSON keys build a new Gson per call, and
   * the beauty and filter configs use GsonHolder.GSON instead.
   */
  private static final Gson gson;
  /**
   * Bubble order handed back by getTextBubbleSequence whenever no order has been stored; it is one
   * LinkedList shared by every such call.
   */
  private static final List<String> defaultTextBubbleSequence;
  /**
   * Cached result of loadEncodeConfig; null means not loaded yet, so getEncodeConfig loads on
   * demand, and refresh sets it back to null to force a reload.
   */
  private static EncodeConfig encodeConfig;
  /**
   * Cached feed cover prefetch count; any negative value, including the initial -1, means the
   * stored value has not been read yet.
   */
  private static int feedCoverPrefetchCount = -1;
  /**
   * Public so other code can read or edit keys directly; it is assigned once in the static
   * initializer and every accessor here goes through it.
   */
  public static SharedPreferences prefs;

  static {
    gson = new Gson();
    encodeConfig = null;
    // The preferences are built from the application instance returned here, so the class depends
    // on that instance being available when it is first loaded.
    GifshowApplication application = GifshowApplication.getInstance();
    prefs = new SharedPrefs(application);
    // The channel is written only when the key is missing, so the value from the first load is
    // kept even if GifshowApplication.channel differs on later runs; getOriginChannel reads it
    // back.
    if (!prefs.contains("origin_channel")) {
      prefs.edit().putString("origin_channel", GifshowApplication.channel).apply();
    }
    // The field is final and filled only here, so the built-in order never changes once the class
    // is loaded; getTextBubbleSequence falls back to it only when no sequence was saved.
    defaultTextBubbleSequence = new LinkedList();
    defaultTextBubbleSequence.addAll(Arrays.asList(new String[] { "bubble_rectangle_1", "bubble_rectangle_2", "bubble_rectangle_3", "bubble_rectangle_4", "bubble_rectangle_5", "bubble_rectangle_6", "bubble_tag_1", "bubble_tag_2", "bubble_tag_3", "bubble_tag_4", "bubble_tag_5", "bubble_tag_6", "kuang_18", "kuang_19", "bubble_normal_1", "bubble_normal_2", "bubble_normal_3", "bubble_normal_4", "bubble_normal_5", "bubble_normal_6", "bubble_normal_7", "bubble_normal_8", "bubble_normal_9", "bubble_normal_10", "bubble_normal_11", "bubble_normal_12", "bubble_title_1", "bubble_title_2", "bubble_title_3", "bubble_title_4", "bubble_title_5", "bubble_title_6", "bubble_cartoon_1", "bubble_cartoon_2", "bubble_cartoon_3", "bubble_cartoon_4", "bubble_cartoon_5", "bubble_cartoon_6", "bubble_draw_1", "bubble_draw_2", "bubble_draw_3", "bubble_draw_4", "bubble_draw_5", "bubble_draw_6", "bubble_lovely_1", "bubble_lovely_2", "bubble_lovely_3", "bubble_lovely_4", "bubble_lovely_5", "bubble_lovely_6", "bubble_special_1", "bubble_special_2", "bubble_special_3", "bubble_special_4", "bubble_special_5", "bubble_special_6" }));
  }

  /** Drops the values cached from prefs, so the next reads see what another screen stored. */
  public static void refresh() {
    // getEncodeConfig reloads only when its cache is null, so without this reset a config written
    // straight through prefs would not be seen; -1 is the same not-loaded marker that
    // getFeedCoverPrefetchCount checks.
    encodeConfig = null;
    feedCoverPrefetchCount = -1;
  }

  /** The host of the profile links that QR cards carry. */
  public static String getQrDomain() {
    return prefs.getString("qr_domain", "localhost");
  }

  public static void resetPrivateMessage() {
    // Sets the counter to 0 rather than removing the key; getPrivateMessage also defaults to 0, so
    // a reset and a missing key read the same.
    prefs.edit().putInt("private_message", 0).apply();
  }

  public static int getPrivateMessage() {
    return prefs.getInt("private_message", 0);
  }

  /** How often the hot feed has come up since the nearby guide bubble started counting. */
  public static int getNearbyGuideCount() {
    return prefs.getInt("nearby_guide_count", 0);
  }

  public static void setNearbyGuideCount(int count) {
    prefs.edit().putInt("nearby_guide_count", count).apply();
  }

  /** "<count>_<time>": how often the follow feed's recommend header showed on its last day. */
  public static String getFollowRecommendDisplayRecord() {
    return prefs.getString("follow_recommend_display_record", "");
  }

  public static void setFollowRecommendDisplayRecord(String record) {
    prefs.edit().putString("follow_recommend_display_record", record).apply();
  }

  public static String getDefaultProfileTab() {
    return prefs.getString("default_profile_tab", "message");
  }

  public static void setDefaultProfileTab(String tab) {
    prefs.edit().putString("default_profile_tab", tab).apply();
  }

  /**
   * All seven upload fields go through one editor and one apply, so they are stored together; the
   * config must not be null, and its values land under the keys ending in _new plus the
   * part_file_upload_times and part_file_upload_interval keys that the separate setters also
   * write.
   */
  public static void savePartUploadConfig(ColdStartConfigResponse.PartUploadConfigNew config) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("part_file_upload_threshold_new", config.mThreshold);
    editor.putBoolean("segment_on_new", config.mPartFileUploadOn);
    editor.putBoolean("data_network_segment_on_new", config.mDataNetOn);
    editor.putInt("segment_max_thread_new", config.mMaxThread);
    editor.putBoolean("part_file_upload_first", config.mPartFileUploadFirst);
    editor.putInt("part_file_upload_times", config.mPartFileUploadTimes);
    editor.putInt("part_file_upload_interval", config.mPartFileUploadInterval);
    editor.apply();
  }

  public static void setKeyEntranceUrl(String url) {
    prefs.edit().putString("key_entrance_url", url).apply();
  }

  public static void setKeyEntranceUri(String uri) {
    prefs.edit().putString("key_entrance_uri", uri).apply();
  }

  public static void setKeyEntranceWriting(String writing) {
    prefs.edit().putString("key_entrance_writing", writing).apply();
  }

  public static String getKeyEntranceUrl() {
    return prefs.getString("key_entrance_url", null);
  }

  public static String getKeyEntranceUri() {
    return prefs.getString("key_entrance_uri", null);
  }

  /**
   * The default text comes from a string resource, so when no writing is stored the result follows
   * the app's current resources; the URL and URI getters instead default to null.
   */
  public static String getKeyEntranceWriting() {
    return prefs.getString("key_entrance_writing", GifshowApplication.getInstance().getResources().getString(R.string.home_entrance_invite));
  }

  /**
   * -1 means no threshold has been stored; savePartUploadConfig is the only writer of this key in
   * this class.
   */
  public static long getPartFileUploadThresholdNew() {
    return prefs.getLong("part_file_upload_threshold_new", -1L);
  }

  public static void setLastAppVersion(String version) {
    prefs.edit().putString("last_app_version", version).apply();
  }

  public static float getDetailAbTestProb() {
    return prefs.getFloat("detail_abtest_prob", 0.0f);
  }

  public static boolean isGetuiPushEnabled() {
    return prefs.getBoolean("getui_push_enabled", false);
  }

  public static boolean isBaiduMusicEnabled() {
    return prefs.getBoolean("baidu_music_enabled", false);
  }

  public static boolean isGinsightEnabled() {
    return prefs.getBoolean("ginsight_enabled", false);
  }

  public static boolean isBaiduPlusErisedSwitchOn() {
    return prefs.getBoolean("baidu_plus_erised_on", false);
  }

  /**
   * Two sets of segment flags exist: the keys ending in _new are filled only by
   * savePartUploadConfig, while segment_on and data_network_segment_on are written by setSegmentOn
   * and setDataNetworkSegmentOn, so reading one set tells nothing about the other.
   */
  public static boolean isSegmentOnNew() {
    return prefs.getBoolean("segment_on_new", false);
  }

  public static boolean isDataNetworkSegmentOnNew() {
    return prefs.getBoolean("data_network_segment_on_new", false);
  }

  public static boolean isPartFileUploadFirst() {
    return prefs.getBoolean("part_file_upload_first", false);
  }

  public static boolean isSegmentOn() {
    return prefs.getBoolean("segment_on", false);
  }

  public static boolean isDataNetworkSegmentOn() {
    return prefs.getBoolean("data_network_segment_on", false);
  }

  /**
   * 3 is returned until savePartUploadConfig or setPartFileUploadTimes stores a value; both write
   * this same key.
   */
  public static int getPartFileUploadTimes() {
    return prefs.getInt("part_file_upload_times", 3);
  }

  public static void setPartFileUploadTimes(int times) {
    prefs.edit().putInt("part_file_upload_times", times).apply();
  }

  public static int getPartFileUploadInterval() {
    return prefs.getInt("part_file_upload_interval", 5);
  }

  public static void setPartFileUploadInterval(int interval) {
    prefs.edit().putInt("part_file_upload_interval", interval).apply();
  }

  public static void markActiveUserAppsflyerReported() {
    prefs.edit().putBoolean("active_user_appsflyer_reported", true).apply();
  }

  public static boolean isActiveUserAppsflyerReported() {
    return prefs.getBoolean("active_user_appsflyer_reported", false);
  }

  public static void setSecureId(String secureId) {
    prefs.edit().putString("SecureID", secureId).apply();
  }

  public static String getSecureId() {
    return prefs.getString("SecureID", "");
  }

  public static void setShareUrl(String suffix, String url) {
    // The suffix is appended to "ShareUrl" to make one key per share kind, so an empty suffix uses
    // the bare "ShareUrl" key; getShareUrlByKey and setShareUrlByKey reach the same keys.
    prefs.edit().putString("ShareUrl" + suffix, url).apply();
  }

  public static String getShareUrl(String suffix, String defaultUrl) {
    return prefs.getString("ShareUrl" + suffix, defaultUrl);
  }

  public static String getShareUrlCopy() {
    // Unlike the suffixed share URLs, this key has a fixed built-in default instead of one the
    // caller supplies.
    return prefs.getString("ShareUrlCopy", "http://www.shareapp.example/i/photo/lwx");
  }

  public static void setShareUrlCopy(String url) {
    prefs.edit().putString("ShareUrlCopy", url).apply();
  }

  public static int getCdnCountThreshold() {
    return prefs.getInt("CdnCountThreshold", 10);
  }

  public static void setCdnCountThreshold(int threshold) {
    prefs.edit().putInt("CdnCountThreshold", threshold).apply();
  }

  public static float getCdnFailThreshold() {
    return prefs.getFloat("CdnFailThreshold", 0.5F);
  }

  public static void setCdnFailThreshold(float threshold) {
    prefs.edit().putFloat("CdnFailThreshold", threshold).apply();
  }

  public static int getLatestVersionCode() {
    // The stored code is raised to GifshowApplication.imageQuality, which is also the default, so
    // the result is never below that value: with 500 stored and 600 in that field the result is
    // 600; with 700 stored it is 700.
    return Math.max(prefs.getInt("LatestVersionCode", GifshowApplication.imageQuality), GifshowApplication.imageQuality);
  }

  public static void setLatestVersionCode(int versionCode) {
    prefs.edit().putInt("LatestVersionCode", versionCode).apply();
  }

  public static void saveLastShowUpdateTime() {
    // Stores the wall-clock time in milliseconds; 0 from getLastShowUpdateTime means no time was
    // ever saved.
    prefs.edit().putLong("LastShowUpdateTime", System.currentTimeMillis()).apply();
  }

  public static long getLastShowUpdateTime() {
    return prefs.getLong("LastShowUpdateTime", 0L);
  }

  /** The system download of the app update, or -1 when none was started. */
  public static long getUpgradeDownloadId() {
    return prefs.getLong("UpgradeDownloadId", -1L);
  }

  public static void setUpgradeDownloadId(long downloadId) {
    prefs.edit().putLong("UpgradeDownloadId", downloadId).apply();
  }

  public static String getLastUserEmail() {
    return prefs.getString("LastUserEmail", "");
  }

  public static void setLastUserEmail(String email) {
    prefs.edit().putString("LastUserEmail", email).apply();
  }

  public static long getCaculateCacheSize() {
    return prefs.getLong("CaculateCacheSize", 0L);
  }

  public static void setCaculateCacheSize(long size) {
    prefs.edit().putLong("CaculateCacheSize", size).apply();
  }

  public static boolean isCmCpDisabled() {
    return prefs.getBoolean("cm_cp_disabled", false);
  }

  public static void setCmCpDisabled(boolean disabled) {
    prefs.edit().putBoolean("cm_cp_disabled", disabled).apply();
  }

  public static void setDefaultHomeType(int homeType) {
    prefs.edit().putInt("default_home_type", homeType).apply();
  }

  public static int getHomeType() {
    int i = prefs.getInt("default_home_type", 0);
    // A default home type of 6, 7 or 10 takes precedence over the stored home type
    if ((i == 6) || (i == 7) || (i == 10)) {
      return i;
    }
    // Any other default type, including 0 when none is set, falls through to home_type, which
    // itself defaults to 7: default 3 with home_type unset gives 7, while default 10 gives 10
    // whatever home_type holds.
    return prefs.getInt("home_type", 7);
  }

  public static void setHomeType(int homeType) {
    prefs.edit().putInt("home_type", homeType).apply();
  }

  public static void setStartTime(long time) {
    prefs.edit().putLong("start_time", time).apply();
  }

  public static boolean isAllowAdvPrivateOption() {
    return prefs.getBoolean("allow_adv_private_option", false);
  }

  public static void setAllowAdvPrivateOption(boolean allow) {
    prefs.edit().putBoolean("allow_adv_private_option", allow).apply();
  }

  public static int getPhonecodeInterval() {
    return prefs.getInt("phonecode_interval", 30);
  }

  public static void setPhonecodeInterval(int interval) {
    prefs.edit().putInt("phonecode_interval", interval).apply();
  }

  public static String getBindPhone() {
    // The key is the user id followed by "bind_phone", so each account has its own number; without
    // a token or with an empty id nothing is read and "" is returned, the same as an unbound
    // phone.
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      return prefs.getString(userId + "bind_phone", "");
    }
    return "";
  }

  public static void setBindPhone(String phone) {
    // When no user holds a token the call stores nothing and gives no sign of it, so a later
    // getBindPhone still returns "".
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      prefs.edit().putString(userId + "bind_phone", phone).apply();
    }
  }

  public static String getBindEmail() {
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      return prefs.getString(userId + "bind_email", "");
    }
    return "";
  }

  public static void setBindEmail(String email) {
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      prefs.edit().putString(userId + "bind_email", email).apply();
    }
  }

  public static void markBindPhonePrompted() {
    // Per-user flag read by hasPromptedBindPhone; like the other bind keys it needs a token and a
    // non-empty id, or the call has no effect.
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      prefs.edit().putBoolean(userId + "has_prompted_bind_phone", true).apply();
    }
  }

  public static void setLogReportInterval(long interval) {
    prefs.edit().putLong("log_report_interval", interval).apply();
  }

  public static long getLogReportInterval() {
    return prefs.getLong("log_report_interval", 120000L);
  }

  public static boolean hasPromptedBindPhone() {
    // Returns false both for a user never prompted and when no user is logged in, so callers
    // cannot tell those two cases apart from this value.
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      return prefs.getBoolean(userId + "has_prompted_bind_phone", false);
    }
    return false;
  }

  public static String getBindPhoneTips() {
    // Here the id is appended after the key name and no token check is made, unlike the bind phone
    // and email keys, so the key is built from whatever id getId returns at the time of the call.
    return prefs.getString("bind_phone_tips" + GifshowApplication.entityInfo.getId(), "");
  }

  public static void setBindPhoneTips(String tips) {
    prefs.edit().putString("bind_phone_tips" + GifshowApplication.entityInfo.getId(), tips).apply();
  }

  public static boolean isBindPhoneTipsDrawerIconShown(int icon) {
    // The per-icon flag defaults to whether any bind-phone tips are stored, and the result is true
    // only if that flag holds and no phone is bound: stored tips with no flag and no phone give
    // true; once getBindPhone is non-empty the result is false whatever the flag says.
    return (prefs.getBoolean("bind_phone_tips_drawer_icon_" + icon + "_" + GifshowApplication.entityInfo.getId(), !TextUtils.isEmpty(getBindPhoneTips()))) && (TextUtils.isEmpty(getBindPhone()));
  }

  public static void setBindPhoneTipsDrawerIconShown(int icon, boolean shown) {
    prefs.edit().putBoolean("bind_phone_tips_drawer_icon_" + icon + "_" + GifshowApplication.entityInfo.getId(), shown).apply();
  }

  public static void addPlatformTrack(String platform) {
    // A null platform is ignored and leaves the stored track unchanged.
    if (platform != null) {
      List<String> track = getPlatformTrack();
      // Move the platform to the end of the track
      for (int i = 0; i < track.size(); i++) {
        if (platform.equals(track.get(i))) {
          track.remove(i);
          break;
        }
      }
      // Removing the first match before appending keeps each platform once, with the latest at the
      // end: track [a, b, c] plus a gives [b, c, a]; a new platform d gives [a, b, c, d].
      track.add(platform);
      // The whole list is rewritten as JSON under platform_track on every call.
      prefs.edit().putString("platform_track", new Gson().toJson(track)).apply();
    }
  }

  private static List<String> getPlatformTrack() {
    // The "[]" default makes Gson return an empty list, so a key never written needs no special
    // case.
    String json = prefs.getString("platform_track", "[]");
    try {
      return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }
    catch (Throwable e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return new ArrayList<>();
  }

  public static int getTagHashType() {
    return prefs.getInt("tag_hash_type", 0);
  }

  public static void setTagHashType(int hashType) {
    prefs.edit().putInt("tag_hash_type", hashType).apply();
  }

  public static void saveLastScanMediaTime() {
    prefs.edit().putLong("LastScanMediaTime", System.currentTimeMillis()).apply();
  }

  public static long getLastScanMediaTime() {
    return prefs.getLong("LastScanMediaTime", 0L);
  }

  public static boolean isHiddenNearbyTab() {
    return prefs.getBoolean("hidden_nearby_tab", true);
  }

  public static void setHiddenNearbyTab(boolean hidden) {
    prefs.edit().putBoolean("hidden_nearby_tab", hidden).apply();
  }

  public static StartupResponse.DiagnosisClientLogLevel getDiagnosisLogLevel() {
    // The stored int is turned into a level by DiagnosisClientLogLevel.valueOfInt; 0 is read when
    // the key is absent or was removed.
    return StartupResponse.DiagnosisClientLogLevel.valueOfInt(prefs.getInt("diagnosis_log_level", 0));
  }

  public static void setDiagnosisLogLevel(StartupResponse.DiagnosisClientLogLevel level) {
    // A null level removes the key instead of storing a value, so the getter falls back to its 0
    // default.
    if (level == null) {
      prefs.edit().remove("diagnosis_log_level").apply();
      return;
    }
    prefs.edit().putInt("diagnosis_log_level", level.getValue()).apply();
  }

  public static int getUnits() {
    return prefs.getInt("units", 0);
  }

  public static void setUnits(int units) {
    prefs.edit().putInt("units", units).apply();
  }

  public static String getCountryIso() {
    // "CN" is returned until a country is stored, which makes isInChina true when nothing has been
    // saved.
    return prefs.getString("country_iso", "CN");
  }

  public static void setCountryIso(String countryIso) {
    // The code passes through HexUtils.normalize before storing, so the stored text may differ
    // from the argument, and getCountryIso returns the normalized form.
    prefs.edit().putString("country_iso", HexUtils.normalize(countryIso)).apply();
  }

  public static long getFileCacheSize() {
    return prefs.getLong("FileCacheSize", 0L);
  }

  public static void setFileCacheSize(long size) {
    prefs.edit().putLong("FileCacheSize", size).apply();
  }

  public static String getBindPhoneTipsModel() {
    // Once a phone is bound the stored model is ignored and "" returned; otherwise the user-scoped
    // JSON written by setBindPhoneTipsModel comes back as raw text, with "" for no user or no
    // model.
    if (!TextUtils.isEmpty(getBindPhone())) {
      return "";
    }
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      return prefs.getString(userId + "_bind_phone_tips_model", "");
    }
    return "";
  }

  public static void setBindPhoneTipsModel(BindPhoneDialog.BindPhoneTipsModel model) {
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      // The model is stored as JSON by the shared gson under the id followed by
      // "_bind_phone_tips_model", the same key getBindPhoneTipsModel and clearBindPhoneTipsModel
      // build.
      prefs.edit().putString(userId + "_bind_phone_tips_model", gson.toJson(model)).apply();
    }
  }

  public static void clearBindPhoneTipsModel() {
    String userId = GifshowApplication.entityInfo.getId();
    if ((GifshowApplication.entityInfo.hasToken()) && (!TextUtils.isEmpty(userId))) {
      // Writes a null string under the user key rather than calling remove; it needs the same
      // token and id as the setter, so while logged out it does nothing.
      prefs.edit().putString(userId + "_bind_phone_tips_model", null).apply();
    }
  }

  public static int getRatingNeedStartupCount() {
    return prefs.getInt("_rating_need_startup_count", 7);
  }

  public static void setRatingNeedStartupCount(int count) {
    prefs.edit().putInt("_rating_need_startup_count", count).apply();
  }

  public static long getPartFileUploadThreshold() {
    return prefs.getLong("part_file_upload_threshold", -1L);
  }

  public static void setPartFileUploadThreshold(long threshold) {
    // Negative thresholds are dropped without storing, so the -1 default of
    // getPartFileUploadThreshold can only come from an absent key.
    if (threshold >= 0L) {
      prefs.edit().putLong("part_file_upload_threshold", threshold).apply();
    }
  }

  public static int getSegmentMaxThread() {
    return prefs.getInt("segment_max_thread", 4);
  }

  public static void setSegmentMaxThread(int maxThread) {
    prefs.edit().putInt("segment_max_thread", maxThread).apply();
  }

  public static void setDataNetworkSegmentOn(boolean on) {
    prefs.edit().putBoolean("data_network_segment_on", on).apply();
  }

  public static long getPassiveRatingTime() {
    return prefs.getLong("_passive_rating_time", 900000L);
  }

  public static void setPassiveRatingTime(long time) {
    // Negative times are ignored, so the stored value is either absent, giving the 900000 default,
    // or zero or more.
    if (time >= 0L) {
      prefs.edit().putLong("_passive_rating_time", time).apply();
    }
  }

  public static void setRateMePrompt(boolean prompt) {
    prefs.edit().putBoolean("rate_me_prompt", prompt).apply();
  }

  public static boolean isRateMePrompt() {
    return prefs.getBoolean("rate_me_prompt", true);
  }

  public static boolean isLogDisabled() {
    // The key is spelled "diable_log"; reading and writing must keep that exact text or stored
    // choices are no longer found.
    return prefs.getBoolean("diable_log", false);
  }

  public static void setLogDisabled(boolean disabled) {
    prefs.edit().putBoolean("diable_log", disabled).apply();
  }

  public static int getStartup() {
    return prefs.getInt("startup", 0);
  }

  public static void setStartup(int startup) {
    prefs.edit().putInt("startup", startup).apply();
  }

  public static String getOriginChannel() {
    // "UNKNOWN" shows only when the key is absent; the static initializer fills it on first load
    // from GifshowApplication.channel.
    return prefs.getString("origin_channel", "UNKNOWN");
  }

  public static int getUpgradeAppDownloadId() {
    return prefs.getInt("upgrade_app_download_id", 0);
  }

  public static void setUpgradeAppDownloadId(int downloadId) {
    prefs.edit().putInt("upgrade_app_download_id", downloadId).apply();
  }

  public static List<String> getTextBubbleSequence() {
    String json = prefs.getString("text_bubble_sequence", null);
    // With no stored order the shared default list itself is returned, not a copy, so changes a
    // caller makes to it are seen by later calls that also get the default.
    if (json == null) {
      return defaultTextBubbleSequence;
    }
    // A stored value is parsed into a new list on each call, so changing that result does not
    // touch the stored order until setTextBubbleSequence is called.
    return (List)new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
  }

  public static void setTextBubbleSequence(List<String> sequence) {
    // Null is ignored, so passing null never clears a saved order; an empty list is stored as "[]"
    // and read back as an empty list.
    if (sequence != null) {
      prefs.edit().putString("text_bubble_sequence", new Gson().toJson(sequence)).apply();
    }
  }

  /** Tag search keywords, newest first, each once. */
  public static List<String> getTagSearchHistory() {
    String json = prefs.getString("tag_search_history", null);
    // No stored history gives a new empty LinkedList; stored JSON is parsed into a new list, so
    // callers may change the result without touching the stored data until it is saved.
    return json == null ? new LinkedList<String>() : (List) new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
  }

  public static void addTagSearchHistory(String keyword) {
    // remove drops the keyword if already present and add(0, …) puts it first: history [cat, dog]
    // plus dog gives [dog, cat]; adding fox then gives [fox, dog, cat]. The list has no size limit
    // here.
    List<String> list = getTagSearchHistory();
    list.remove(keyword);
    list.add(0, keyword);
    prefs.edit().putString("tag_search_history", new Gson().toJson(list)).apply();
  }

  public static void clearTagSearchHistory() {
    // Removing the key makes getTagSearchHistory return a new empty list again.
    prefs.edit().remove("tag_search_history").apply();
  }

  public static List<String> getStickerSequence() {
    String json = prefs.getString("sticker_sequence", null);
    if (json == null) {
      // An absent key gives a new empty list; unlike the bubble order there is no built-in default
      // sequence.
      return new LinkedList();
    }
    return (List)new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
  }

  public static void setStickerSequence(List<String> sequence) {
    if (sequence != null) {
      prefs.edit().putString("sticker_sequence", new Gson().toJson(sequence)).apply();
    }
  }

  public static boolean isGuestShotEnabled() {
    return prefs.getBoolean("GuestShotEnabled", false);
  }

  public static void setGuestShotEnabled(boolean enabled) {
    prefs.edit().putBoolean("GuestShotEnabled", enabled).apply();
  }

  public static boolean isDisableWebHttps() {
    return prefs.getBoolean("disable_web_https", false);
  }

  public static void setDisableWebHttps(boolean disabled) {
    prefs.edit().putBoolean("disable_web_https", disabled).apply();
  }

  public static MapLocation getLastLocation() {
    try {
      String locationJson = prefs.getString("last_location", "");
      if (!TextUtils.isEmpty(locationJson)) {
        // optDouble and optString give NaN and "" for missing fields instead of throwing, so only
        // text that is not a JSON object reaches the catch; an empty stored value skips parsing
        // and gives null.
        JSONObject json = new JSONObject(locationJson);
        // Builds the location through the map component
        return (MapLocation)com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("newMapLocation").addParam("paramsLatitude", Double.valueOf(json.optDouble("latitude"))).addParam("paramsLongitude", Double.valueOf(json.optDouble("longitude"))).addParam("paramsAddress", json.optString("address")).build().call().getDataItem("getLocationResult");
      }
    }
    catch (JSONException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return null;
  }

  public static void setLastLocation(MapLocation location) {
    // Stored with Gson from the MapLocation fields, so getLastLocation finds values only when
    // those fields serialize under the names latitude, longitude and address.
    prefs.edit().putString("last_location", new Gson().toJson(location)).apply();
  }

  public static String getInstallReferrer() {
    return prefs.getString("install_referrer", null);
  }

  public static void setInstallReferrer(String referrer) {
    // Null or empty referrers remove the key, so getInstallReferrer returns null rather than "" in
    // that case.
    if (TextUtils.isEmpty(referrer)) {
      prefs.edit().remove("install_referrer").apply();
      return;
    }
    prefs.edit().putString("install_referrer", referrer).apply();
  }

  public static boolean isInjectKwaiForceLogin() {
    return prefs.getBoolean("inject_kwai_force_login", true);
  }

  public static void setInjectKwaiForceLogin(boolean inject) {
    prefs.edit().putBoolean("inject_kwai_force_login", inject).apply();
  }

  public static String getResourceConfig() {
    return prefs.getString("resource_config", null);
  }

  public static void setLastBrowsePhotoId(String photoId) {
    prefs.edit().putString("last_browse_photo_id", photoId).apply();
  }

  public static String getLastBrowsePhotoId() {
    return prefs.getString("last_browse_photo_id", "");
  }

  public static void setDisplayLyricsButton(boolean display, MusicType musicType) {
    prefs.edit().putBoolean("display_lyrics_button_" + musicType.mValue, display).apply();
  }

  public static boolean isDisplayLyricsButton(MusicType musicType) {
    // Every music type other than BGM shows the button until a choice is stored; each type has its
    // own key built from musicType.mValue.
    boolean shownByDefault = musicType != MusicType.BGM;
    return prefs.getBoolean("display_lyrics_button_" + musicType.mValue, shownByDefault);
  }

  public static EncodeConfig getEncodeConfig() {
    // Loads lazily on first use or after refresh; later calls return the same cached object until
    // it is reset.
    if (encodeConfig == null) {
      loadEncodeConfig();
    }
    return encodeConfig;
  }

  public static void setEncodeConfig(String configJson) {
    // The string is written before loadEncodeConfig runs because the loader reads from prefs, so
    // the new text replaces the cache within the same call.
    prefs.edit().putString("encode_config", configJson).apply();
    loadEncodeConfig();
  }

  private static void loadEncodeConfig() {
    // When the stored text is empty or fails to parse, encodeConfig is left as it was, so a config
    // cached earlier is kept and run through the adjustments below again; a default EncodeConfig
    // is built only when nothing is cached.
    String json = prefs.getString("encode_config", null);
    if (!TextUtils.isEmpty(json)) {
      try {
        encodeConfig = new Gson().fromJson(json, EncodeConfig.class);
      }
      catch (JsonSyntaxException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    if (encodeConfig == null) {
      encodeConfig = new EncodeConfig();
    }
    // Switch to hardware encoding when the config allows testing it and the device supports it
    if ((!encodeConfig.isUseHardwareEncode()) && (encodeConfig.isAllowHardwareEncodeTest()) && (HardwareEncodeCompatibilityTool.canUseHardwareEncode())) {
      encodeConfig.setUseHardwareEncode(true);
      // Devices reporting 720 get 720x1280; any other reported resolution gets 540x960.
      if (HardwareEncodeCompatibilityTool.getHardwareEncodeResolution() == 720) {
        encodeConfig.setWidth(720);
        encodeConfig.setHeight(1280);
      } else {
        encodeConfig.setWidth(540);
        encodeConfig.setHeight(960);
      }
    }
    // Fall back to 540x960 when the encode score for a wider size is below 14
    if ((encodeConfig.getWidth() > 540) && (EncodeSchemeHelper.getEncodeScore(encodeConfig.isUseHardwareEncode(), encodeConfig.getWidth()) < 14L)) {
      // For example a width of 720 with a score of 10 becomes 540x960, while a width of 540 is
      // never scored because the test needs a width above 540.
      encodeConfig.setWidth(540);
      encodeConfig.setHeight(960);
    }
  }

  public static PhotoMovieEncodeConfig getPhotoMovieEncodeConfig() {
    // Nothing is cached here: each call parses the stored text again, and empty text or a syntax
    // error gives a default PhotoMovieEncodeConfig.
    Object configJson = prefs.getString("photo_movie_encode_config", null);
    if (!TextUtils.isEmpty((CharSequence)configJson)) {
      try
      {
        return new Gson().fromJson((String)configJson, PhotoMovieEncodeConfig.class);
      }
      catch (JsonSyntaxException e)
      {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return new PhotoMovieEncodeConfig();
  }

  public static void setPhotoMovieEncodeConfig(String configJson) {
    prefs.edit().putString("photo_movie_encode_config", configJson).apply();
  }

  public static float getApiSuccessLogRatio() {
    return prefs.getFloat("api_success_log_ratio", 0.01F);
  }

  public static void setApiSuccessLogRatio(float ratio) {
    prefs.edit().putFloat("api_success_log_ratio", ratio).apply();
  }

  public static float getImageStatisticRatio() {
    return prefs.getFloat("image_statistic_ratio", 0.01F);
  }

  public static void setImageStatisticRatio(float ratio) {
    prefs.edit().putFloat("image_statistic_ratio", ratio).apply();
  }

  public static String getMagicFaceReminderText() {
    return prefs.getString("magicFaceReminderText", "");
  }

  public static void setMagicFaceReminderText(String text) {
    prefs.edit().putString("magicFaceReminderText", text).apply();
  }

  public static boolean isVideoRecordMusicOn() {
    return prefs.getBoolean("video_record_music_on", true);
  }

  public static void setVideoRecordMusicOn(boolean on) {
    prefs.edit().putBoolean("video_record_music_on", on).apply();
  }

  public static boolean isVideoEditMusicOn() {
    return prefs.getBoolean("video_edit_music_on", false);
  }

  public static void setVideoEditMusicOn(boolean on) {
    prefs.edit().putBoolean("video_edit_music_on", on).apply();
  }

  public static long getLastUploadContactsTime() {
    return prefs.getLong("last_upload_contacts_time", 0L);
  }

  public static void setLastUploadContactsTime(long time) {
    prefs.edit().putLong("last_upload_contacts_time", time).apply();
  }

  /** When the following feed last fetched its recommended users (once a day). */
  public static long getUserRecommendUpdateTime() {
    return prefs.getLong("user_recommend_update_time", 0L);
  }

  public static void setUserRecommendUpdateTime(long time) {
    prefs.edit().putLong("user_recommend_update_time", time).apply();
  }

  public static boolean isOriginNameOn() {
    return prefs.getBoolean("origin_name_on", false);
  }

  public static void setOriginNameOn(boolean on) {
    prefs.edit().putBoolean("origin_name_on", on).apply();
  }

  public static boolean isAutoOriginNameOn() {
    return prefs.getBoolean("auto_origin_name_on", false);
  }

  public static void setAutoOriginNameOn(boolean on) {
    prefs.edit().putBoolean("auto_origin_name_on", on).apply();
  }

  public static List<String> getSecurityAppPackageNames() {
    // Gson returns null for an empty string, so with nothing stored this returns null, not an
    // empty list; callers have to check for null.
    return (List)new Gson().fromJson(prefs.getString("security_app_package_names", ""), new TypeToken<List<String>>() {}.getType());
  }

  public static void setSecurityAppPackageNames(List<String> packageNames) {
    prefs.edit().putString("security_app_package_names", new Gson().toJson(packageNames)).apply();
  }

  public static List<String> getDisableFacebookDevices() {
    return (List)new Gson().fromJson(prefs.getString("disable_facebook_devices", ""), new TypeToken<List<String>>() {}.getType());
  }

  public static void setDisableFacebookDevices(List<String> devices) {
    // Null or empty lists are stored as "", which the matching getter turns into null through
    // Gson, so an empty list is never read back.
    if ((devices != null) && (!devices.isEmpty())) {
      prefs.edit().putString("disable_facebook_devices", new Gson().toJson(devices)).apply();
      return;
    }
    prefs.edit().putString("disable_facebook_devices", "").apply();
  }

  public static long getUploadContactsInterval() {
    // -1 is returned until an interval is stored.
    return prefs.getLong("upload_contacts_interval", -1L);
  }

  public static void setUploadContactsInterval(long interval) {
    prefs.edit().putLong("upload_contacts_interval", interval).apply();
  }

  public static float getUploadContactsPercentage() {
    return prefs.getFloat("upload_contacts_percentage", 0.0F);
  }

  public static void setUploadContactsPercentage(float percentage) {
    prefs.edit().putFloat("upload_contacts_percentage", percentage).apply();
  }

  public static void markInstallShortcut() {
    prefs.edit().putBoolean("has_install_shortcut", true).apply();
  }

  public static boolean hasInstallShortcut() {
    return prefs.getBoolean("has_install_shortcut", false);
  }

  public static long getLastUploadContactsCheckTime() {
    return prefs.getLong("last_upload_contacts_check_time", 0L);
  }

  public static void setLastUploadContactsCheckTime(long time) {
    prefs.edit().putLong("last_upload_contacts_check_time", time).apply();
  }

  public static void setBooleanPref(String key, boolean value) {
    // These generic accessors take any key, so they share one key space with the named methods;
    // using one of those keys reads or overwrites the same value.
    prefs.edit().putBoolean(key, value).apply();
  }

  public static void setIntPref(String key, int value) {
    prefs.edit().putInt(key, value).apply();
  }

  public static int getIntPref(String key) {
    // Missing keys read as 0; there is no overload taking another default.
    return prefs.getInt(key, 0);
  }

  public static String getStringPref(String key, String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  public static void setStringPref(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  public static boolean getBooleanPref(String key, boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  public static long getFeedListRequestTimes() {
    return prefs.getLong("feed_list_request_times", 0L);
  }

  public static void setFeedListRequestTimes(long times) {
    prefs.edit().putLong("feed_list_request_times", times).apply();
  }

  public static long getLogRequestTimes() {
    return prefs.getLong("log_request_times", 0L);
  }

  public static long getClcRsRequestTimes() {
    return prefs.getLong("clc_rs_request_times", 0L);
  }

  public static void setClcRsRequestTimes(long times) {
    prefs.edit().putLong("clc_rs_request_times", times).apply();
  }

  public static void setAverageTimeOfWriteOneFrame(String name, long averageTime) {
    // One value per name, with -1 meaning no average has been recorded for that name yet.
    prefs.edit().putLong("average_time_of_write_one_frame_" + name, averageTime).apply();
  }

  public static long getAverageTimeOfWriteOneFrame(String name) {
    return prefs.getLong("average_time_of_write_one_frame_" + name, -1L);
  }

  public static int getImageQuality() {
    return prefs.getInt("image_quality", 70);
  }

  public static void setImageQuality(int quality) {
    prefs.edit().putInt("image_quality", quality).apply();
  }

  public static int getImageMaxSize() {
    return prefs.getInt("image_max_size", 1920);
  }

  public static void setImageMaxSize(int maxSize) {
    prefs.edit().putInt("image_max_size", maxSize).apply();
  }

  public static int getImageFileMaxSize() {
    return prefs.getInt("image_file_max_size", 409600);
  }

  public static void setImageFileMaxSize(int maxSize) {
    prefs.edit().putInt("image_file_max_size", maxSize).apply();
  }

  public static void setMusicLastTabPosition(int group, int position) {
    // Each group keeps its own last tab; -1 from the getter means no tab was saved for that group.
    prefs.edit().putInt("music_last_tab_position_" + group, position).apply();
  }

  public static int getMusicLastTabPosition(int group) {
    return prefs.getInt("music_last_tab_position_" + group, -1);
  }

  public static Map<String, Long> getLastPushRegisterTime() {
    // Gson parses an empty stored string to null, which is replaced by a new HashMap, so callers
    // receive a map they can fill and pass back to setLastPushRegisterTime.
    Map stored = (Map)new Gson().fromJson(prefs.getString("last_push_register_time", ""), new TypeToken<Map<String, Long>>() {}.getType());
    Map map = stored;
    if (stored == null) {
      map = new HashMap();
    }
    return map;
  }

  public static void setLastPushRegisterTime(Map<String, Long> times) {
    prefs.edit().putString("last_push_register_time", new Gson().toJson(times)).apply();
  }

  public static Map<String, String> getPushRegisterProviderTokens() {
    // Same empty-to-HashMap handling as getLastPushRegisterTime; the tokens are written by
    // setPushRegisterProviderTokens.
    Map stored = (Map)new Gson().fromJson(prefs.getString("push_register_provider_tokens", ""), new TypeToken<Map<String, String>>() {}.getType());
    Map map = stored;
    if (stored == null) {
      map = new HashMap();
    }
    return map;
  }

  public static void setKeyUnlockPushMessages(List<PushMessage> messages) {
    // A null list is written by Gson as the text null, which the getter parses back to null and
    // then replaces with an empty list.
    prefs.edit().putString("key_unlock_push_messages", new Gson().toJson(messages)).apply();
  }

  public static List<PushMessage> getKeyUnlockPushMessages() {
    // Empty stored text becomes null in Gson and then a new ArrayList, so an absent key never
    // yields null from this method.
    List stored = (List)new Gson().fromJson(prefs.getString("key_unlock_push_messages", ""), new TypeToken<List<PushMessage>>() {}.getType());
    List list = stored;
    if (stored == null) {
      list = new ArrayList();
    }
    return list;
  }

  public static void setPushRegisterProviderTokens(Map<String, String> tokens) {
    prefs.edit().putString("push_register_provider_tokens", new Gson().toJson(tokens)).apply();
  }

  public static void setMagicEmoji3dEnable(boolean enabled) {
    prefs.edit().putBoolean("magic_emoji_3d_enable", enabled).apply();
  }

  public static int getMagicEmojiPaintColor() {
    return prefs.getInt("magicEmojiPaintColor", 16777215);
  }

  public static void setMagicEmojiPaintColor(int color) {
    prefs.edit().putInt("magicEmojiPaintColor", color).apply();
  }

  public static void setSegmentOn(boolean on) {
    prefs.edit().putBoolean("segment_on", on).apply();
  }

  public static Country getCountry() {
    // An empty or absent value gives null; stored JSON is parsed without a catch, so a parse error
    // reaches the caller.
    String json = prefs.getString("key_country", "");
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    return new Gson().fromJson(json, Country.class);
  }

  public static void setCountry(Country country) {
    prefs.edit().putString("key_country", new Gson().toJson(country)).apply();
  }

  public static boolean isEnableDebugLogOfEvent()
  {
    return prefs.getBoolean("enable_debug_log_of_event", false);
  }

  public static void setEnableDebugLogOfEvent(boolean enabled)
  {
    prefs.edit().putBoolean("enable_debug_log_of_event", enabled).apply();
  }

  public static int getTrackDataVersion()
  {
    return prefs.getInt("track_data_version", -1);
  }

  public static void setTrackDataVersion(int version)
  {
    prefs.edit().putInt("track_data_version", version).apply();
  }

  public static int getFeedCoverPrefetchCount()
  {
    // Reads the stored count once and keeps it; a stored negative number never stays cached and is
    // read again on each call.
    if (feedCoverPrefetchCount < 0) {
      feedCoverPrefetchCount = prefs.getInt("feed_cover_prefetch_count", 4);
    }
    return feedCoverPrefetchCount;
  }

  public static void setFeedCoverPrefetchCount(int count)
  {
    // The new count is written and the cache updated together, so the next read skips prefs:
    // setting 6 makes getFeedCoverPrefetchCount return 6 at once.
    prefs.edit().putInt("feed_cover_prefetch_count", count).apply();
    feedCoverPrefetchCount = count;
  }

  public static JsonObject getAbTestConfig()
  {
    // Absent, empty or unparsable values all return null, since any exception while parsing is
    // swallowed.
    String json = prefs.getString("ab_test_config", null);
    if (!TextUtils.isEmpty(json)) {
      try
      {
        return new Gson().fromJson(json, JsonObject.class);
      }
      catch (Exception e) {}
    }
    return null;
  }

  public static void setAbTestConfig(JsonObject config)
  {
    // Gson writes a null config as the text null, which getAbTestConfig parses back to null.
    prefs.edit().putString("ab_test_config", new Gson().toJson(config)).apply();
  }

  public static boolean isSavePromptToastShown()
  {
    return prefs.getBoolean("save_prompt_toast_show", false);
  }

  public static void markSavePromptToastShown()
  {
    prefs.edit().putBoolean("save_prompt_toast_show", true).apply();
  }

  public static boolean isCameraBeautifyEnabled()
  {
    return prefs.getBoolean("camera_beautify_enabled_2", true);
  }

  public static void setCameraBeautifyEnabled(boolean enabled)
  {
    prefs.edit().putBoolean("camera_beautify_enabled_2", enabled).apply();
  }

  public static boolean isEnableUploadAtlas()
  {
    return prefs.getBoolean("enableUploadAtlas", false);
  }

  public static void setEnableUploadAtlas(boolean enabled)
  {
    prefs.edit().putBoolean("enableUploadAtlas", enabled).apply();
  }

  public static int getSnapShowHour()
  {
    return prefs.getInt("snap_show_hour", 48);
  }

  public static void setSnapShowHour(int hour)
  {
    prefs.edit().putInt("snap_show_hour", hour).apply();
  }

  public static void markStoryProfileAlertShown()
  {
    prefs.edit().putBoolean("has_show_story_profile_alert", true).apply();
  }

  public static boolean hasShowStoryProfileAlert()
  {
    return prefs.getBoolean("has_show_story_profile_alert", false);
  }

  public static long getFirstStoryPostDeadline()
  {
    return prefs.getLong("first_story_post_deadline", 0L);
  }

  public static void setFirstStoryPostDeadline(long deadline)
  {
    prefs.edit().putLong("first_story_post_deadline", deadline).apply();
  }

  public static List<Integer> getLatestUsedSharePlatformIds()
  {
    try
    {
      // The "[]" default gives an empty list for an absent key; null is returned only when parsing
      // throws.
      String json = prefs.getString("latest_used_share_platform_ids", "[]");
      return (List)new Gson().fromJson(json, new TypeToken<List<Integer>>() {}.getType());
    }
    catch (Exception e) {}
    return null;
  }

  public static void setLatestUsedSharePlatformIds(List<Integer> platformIds)
  {
    prefs.edit().putString("latest_used_share_platform_ids", new Gson().toJson(platformIds)).apply();
  }

  public static void markLikeGuideShown()
  {
    prefs.edit().putBoolean("is_show_like_guide", true).apply();
  }

  public static boolean isLikeGuideShown()
  {
    return prefs.getBoolean("is_show_like_guide", false);
  }

  public static int getVideoMillisShortStartup()
  {
    return prefs.getInt("video_millis_short_startup", -1);
  }

  public static void setVideoMillisShortStartup(int millis)
  {
    prefs.edit().putInt("video_millis_short_startup", millis).apply();
  }

  public static boolean isEnableKwaiId()
  {
    // The key starts with the current user id, so each account keeps its own flag and the setter
    // writes only for whoever is current.
    return prefs.getBoolean(GifshowApplication.entityInfo.getId() + "enable_kwai_id", false);
  }

  public static void setEnableKwaiId(boolean enabled)
  {
    prefs.edit().putBoolean(GifshowApplication.entityInfo.getId() + "enable_kwai_id", enabled).apply();
  }

  public static void setProfileShareUrl(String url)
  {
    // The one-argument forms pass an empty suffix, so they read and write the bare
    // "profileShareUrl" key, the same one the suffixed forms reach with "".
    setProfileShareUrl("", url);
  }

  public static String getProfileShareUrl()
  {
    return getProfileShareUrl("");
  }

  public static void setProfileShareUrl(String suffix, String url)
  {
    prefs.edit().putString("profileShareUrl" + suffix, url).apply();
  }

  public static String getProfileShareUrl(String suffix)
  {
    // The built-in base URL is returned for any suffix with no stored value.
    return prefs.getString("profileShareUrl" + suffix, "http://m.socialapp.example/user/");
  }

  public static void setDraftNotify(int notify)
  {
    // Negative counts are stored as 0, so the stored value is zero or more.
    if (notify < 0) {
      notify = 0;
    }
    prefs.edit().putInt("draft_notify", notify).apply();
    // A non-zero count turns the home profile notice on and zero turns it off;
    // setHomeMyProfileNotify posts one ProfileStub event and this method posts another, so
    // subscribers get two per call.
    setHomeMyProfileNotify(notify != 0);
    EventBus.getDefault().post(new ProfileStub());
  }

  public static int getDraftNotify()
  {
    return prefs.getInt("draft_notify", 0);
  }

  public static void setHomeMyProfileNotify(boolean notify)
  {
    prefs.edit().putBoolean("home_my_profile_notify", notify).apply();
    // The flag is applied before the event is posted, so listeners are told only after the write
    // has been handed to prefs.
    EventBus.getDefault().post(new ProfileStub());
  }

  public static boolean isHomeMyProfileNotify()
  {
    return prefs.getBoolean("home_my_profile_notify", false);
  }

  public static String getDisclaimerToast()
  {
    return prefs.getString("disclaimer_toast", "");
  }

  public static void setDisclaimerToast(String toast)
  {
    prefs.edit().putString("disclaimer_toast", toast).apply();
  }

  public static void setLatestFansInsertTime(long time)
  {
    // Per-user time keyed by the id followed by "latest_fans_insert_time"; 0 means none stored for
    // this user.
    prefs.edit().putLong(GifshowApplication.entityInfo.getId() + "latest_fans_insert_time", time).apply();
  }

  public static long getLatestFansInsertTime()
  {
    return prefs.getLong(GifshowApplication.entityInfo.getId() + "latest_fans_insert_time", 0L);
  }

  public static boolean isShowLongPhotosUserGuide()
  {
    return prefs.getBoolean("show_long_photos_user_guide", false);
  }

  public static boolean isSmallAvatarToasted()
  {
    return prefs.getBoolean(GifshowApplication.entityInfo.getId() + "smallAvatarToasted", false);
  }

  public static void markSmallAvatarToasted()
  {
    prefs.edit().putBoolean(GifshowApplication.entityInfo.getId() + "smallAvatarToasted", true).apply();
  }

  public static void setRatePostCondition(int condition)
  {
    prefs.edit().putInt("rate_condition_post", condition).apply();
  }

  public static int getRatePostCondition()
  {
    return prefs.getInt("rate_condition_post", 0);
  }

  public static void setRatePopupCondition(int condition)
  {
    prefs.edit().putInt("rate_condition_popup", condition).apply();
  }

  public static int getRatePopupCondition()
  {
    return prefs.getInt("rate_condition_popup", 0);
  }

  public static void setRateConditionLastTime(long time)
  {
    prefs.edit().putLong("rate_condition_last_time", time).apply();
  }

  public static long getRateConditionLastTime()
  {
    return prefs.getLong("rate_condition_last_time", 0L);
  }

  public static void markFollowGuideShown()
  {
    prefs.edit().putBoolean("is_show_follow_guide", true).apply();
  }

  public static boolean isFollowGuideShown()
  {
    return prefs.getBoolean("is_show_follow_guide", false);
  }

  public static void markSlideLeftGuideShown()
  {
    prefs.edit().putBoolean("KEY_IS_SHOW_SLIDE_LEFT_GUIDE", true).apply();
  }

  public static boolean isSlideLeftGuideShown()
  {
    return prefs.getBoolean("KEY_IS_SHOW_SLIDE_LEFT_GUIDE", false);
  }

  public static void clearLastIntoPreviewIntent()
  {
    // All three keys are set to "" rather than removed; getLastIntoPreviewIntent treats an empty
    // intent string as nothing saved and returns null.
    prefs.edit().putString("last_into_preview_intent", "").apply();
    prefs.edit().putString("last_into_preview_intent_photos", "").apply();
    prefs.edit().putString("last_into_preview_intent_videos", "").apply();
  }

  public static void saveLastIntoPreviewIntent(Intent intent)
  {
    // toUri does not carry string-array extras, which is why the PHOTOS and VIDEOS arrays are
    // saved in their own keys below.
    prefs.edit().putString("last_into_preview_intent", intent.toUri(0)).apply();
    // Photo and video paths are stored separately, joined with '#'
    if ((intent.hasExtra("PHOTOS")) && (intent.getStringArrayExtra("PHOTOS") != null))
    {
      // Each path is followed by '#', including the last: paths a.jpg and b.jpg are stored as
      // "a.jpg#b.jpg#"; a path that itself contains '#' would be split into pieces on reading.
      StringBuilder paths = new StringBuilder();
      String[] photoPaths = intent.getStringArrayExtra("PHOTOS");
      int count = photoPaths.length;
      int i = 0;
      while (i < count)
      {
        paths.append(photoPaths[i]).append("#");
        i += 1;
      }
      prefs.edit().putString("last_into_preview_intent_photos", paths.toString()).apply();
    }
    if ((intent.hasExtra("VIDEOS")) && (intent.getStringArrayExtra("VIDEOS") != null))
    {
      // Videos get the same trailing-'#' encoding under their own key; when the VIDEOS array is
      // absent or null this key is not written.
      StringBuilder paths = new StringBuilder();
      String[] videoPaths = intent.getStringArrayExtra("VIDEOS");
      int count = videoPaths.length;
      int j = 0;
      while (j < count)
      {
        paths.append(videoPaths[j]).append("#");
        j += 1;
      }
      prefs.edit().putString("last_into_preview_intent_videos", paths.toString()).apply();
    }
  }

  public static Intent getLastIntoPreviewIntent()
  {
    String uri = prefs.getString("last_into_preview_intent", "");
    if (!StringUtils.isEmpty(uri)) {
      try
      {
        // parseUri rebuilds the action, data and simple extras from the stored text; the path
        // arrays are then added back from their own keys.
        Intent intent = Intent.parseUri(uri, 0);
        String photos = prefs.getString("last_into_preview_intent_photos", null);
        if (!StringUtils.isEmpty(photos))
        {
          // split drops trailing empty strings, so "a.jpg#b.jpg#" gives [a.jpg, b.jpg] with no
          // empty last entry.
          String[] photoPaths = photos.split("#");
          if ((photoPaths != null) && (photoPaths.length > 0)) {
            intent.putExtra("PHOTOS", photoPaths);
          }
        }
        String videos = prefs.getString("last_into_preview_intent_videos", null);
        if (!StringUtils.isEmpty(videos))
        {
          String[] videoPaths = videos.split("#");
          if ((videoPaths != null) && (videoPaths.length > 0)) {
            intent.putExtra("VIDEOS", videoPaths);
            return intent;
          }
        }
        return intent;
      }
      catch (Throwable e)
      {
        // Any failure while parsing or adding extras is logged and the method falls through to
        // return null, the same result as nothing saved.
        ErrorLogger.logError("gettLastIntoPreviewIntent", e);
      }
    }
    return null;
  }

  public static boolean hasPopupReduceSimilarPhotoPop()
  {
    return prefs.getBoolean(GifshowApplication.entityInfo.getId() + "had_popup_reduce_similar_photo_pop", false);
  }

  public static void markPopupReduceSimilarPhotoPop()
  {
    prefs.edit().putBoolean(GifshowApplication.entityInfo.getId() + "had_popup_reduce_similar_photo_pop", true).apply();
  }

  public static int getClickFeedLeaveUnderThreeSeconds()
  {
    // A per-user counter; callers read it, change it and store it through the setter, as there is
    // no increment method for this key.
    return prefs.getInt(GifshowApplication.entityInfo.getId() + "click_feed_leave_under_three_seconds", 0);
  }

  public static void setClickFeedLeaveUnderThreeSeconds(int count)
  {
    prefs.edit().putInt(GifshowApplication.entityInfo.getId() + "click_feed_leave_under_three_seconds", count).apply();
  }

  public static void setChooseGender(String gender)
  {
    prefs.edit().putString("choose_gender", gender).apply();
  }

  public static void setNewRegisterUserName(String userName)
  {
    prefs.edit().putString("new_register_user_name", userName).apply();
  }

  public static void clearShouldCheckGender()
  {
    // Writes false instead of removing the key, so shouldCheckGender reads true only until the
    // first call and false from then on.
    prefs.edit().putBoolean("ShouldCheckGender", false).apply();
  }

  public static boolean shouldCheckGender()
  {
    return prefs.getBoolean("ShouldCheckGender", true);
  }

  public static void clearFocusLogin()
  {
    // Same pattern as the gender flag: isFocusLogin reads true until this stores false.
    prefs.edit().putBoolean("isFocusLogin", false).apply();
  }

  public static boolean isFocusLogin()
  {
    return prefs.getBoolean("isFocusLogin", true);
  }

  public static boolean isShowPhotosUserGuide()
  {
    return prefs.getBoolean("show_photos_user_guide", false);
  }

  public static boolean isSmallAvatarToastedOnOthers()
  {
    return prefs.getBoolean(GifshowApplication.entityInfo.getId() + "smallAvatarToastedOnOthers", false);
  }

  public static void markSmallAvatarToastedOnOthers()
  {
    prefs.edit().putBoolean(GifshowApplication.entityInfo.getId() + "smallAvatarToastedOnOthers", true).apply();
  }

  public static int getProfileTabId()
  {
    return prefs.getInt(GifshowApplication.entityInfo.getId() + "profile_tab_id", 0);
  }

  public static void setVideoSeekMinDuration(long duration)
  {
    prefs.edit().putLong("videoSeekMinDuration", duration).apply();
  }

  public static long getVideoSeekMinDuration()
  {
    return prefs.getLong("videoSeekMinDuration", 0L);
  }

  public static void setFollowRecommendDisplayCount(int count)
  {
    prefs.edit().putInt("followRecommendDisplayCount", count).apply();
  }

  public static int getFollowRecommendDisplayCount()
  {
    return prefs.getInt("followRecommendDisplayCount", 0);
  }

  public static void setFollowRecommendDisplayInfo(String info)
  {
    prefs.edit().putString("followRecommendDisplayInfo", info).apply();
  }

  public static String getFollowRecommendDisplayInfo()
  {
    return prefs.getString("followRecommendDisplayInfo", "");
  }

  public static int getFoldupCommentThreshold()
  {
    // -1 is returned when nothing is stored, and a stored 0 is read as 50: stored 0 gives 50,
    // stored 30 gives 30, absent gives -1.
    int i = prefs.getInt("foldupCommentThreshold", -1);
    if (i == 0) {
      i = 50;
    }
    return i;
  }

  public static void setFoldupCommentThreshold(int threshold)
  {
    prefs.edit().putInt("foldupCommentThreshold", threshold).apply();
  }

  public static boolean isCoverTextGuideShown()
  {
    return prefs.getBoolean("cover_text_guide", false);
  }

  public static void markCoverTextGuideShown()
  {
    prefs.edit().putBoolean("cover_text_guide", true).apply();
  }

  public static int getLikeVideoCount()
  {
    return prefs.getInt("like_video_count", 0);
  }

  public static void incrementLikeVideoCount()
  {
    // Reads the current count and writes one more: 4 becomes 5, and an absent key goes from 0 to
    // 1.
    prefs.edit().putInt("like_video_count", getLikeVideoCount() + 1).apply();
  }

  public static int getWatchedVideoCount()
  {
    return prefs.getInt("watched_video_count", 0);
  }

  public static void incrementWatchedVideoCount()
  {
    // Same read-then-write step as the like count, under the watched_video_count key.
    prefs.edit().putInt("watched_video_count", getWatchedVideoCount() + 1).apply();
  }

  public static int getFriendsGuideStep()
  {
    return prefs.getInt("friends_guide_step", 0);
  }

  public static void setFriendsGuideStep(int step)
  {
    prefs.edit().putInt("friends_guide_step", step).apply();
  }

  public static void setNewFriendGuideShowTimes(int times)
  {
    prefs.edit().putInt("KEY_NEW_FRIEND_GUIDE_SHOW_TIMES", times).apply();
  }

  public static int getNewFriendGuideShowTimes()
  {
    return prefs.getInt("KEY_NEW_FRIEND_GUIDE_SHOW_TIMES", 0);
  }

  public static boolean isFeatureAlwaysOn()
  {
    // Returns true without consulting prefs.
    return true;
  }

  public static void saveLastOpenApp()
  {
    prefs.edit().putLong("last_open_app", System.currentTimeMillis()).apply();
  }

  public static long getLastOpenApp()
  {
    return prefs.getLong("last_open_app", 0L);
  }

  public static void setEnableXiaomiPush(boolean enabled)
  {
    prefs.edit().putBoolean("enableXiaomiPush", enabled).apply();
  }

  public static boolean isEnableXiaomiPush()
  {
    return prefs.getBoolean("enableXiaomiPush", false);
  }

  public static void setEnableHuaweiPush(boolean enabled)
  {
    prefs.edit().putBoolean("enableHuaweiPush", enabled).apply();
  }

  public static boolean isEnableHuaweiPush()
  {
    return prefs.getBoolean("enableHuaweiPush", false);
  }

  public static void setEnableOppoPush(boolean enabled)
  {
    prefs.edit().putBoolean("enableOppoPush", enabled).apply();
  }

  public static boolean isEnableOppoPush()
  {
    return prefs.getBoolean("enableOppoPush", false);
  }

  public static void setFirstPushTime(long time)
  {
    prefs.edit().putLong("KEY_FIRST_PUSH_TIME", time).apply();
  }

  public static long getFirstPushTime()
  {
    return prefs.getLong("KEY_FIRST_PUSH_TIME", 0L);
  }

  public static void setSecondPushTime(long time)
  {
    prefs.edit().putLong("KEY_SECOND_PUSH_TIME", time).apply();
  }

  public static long getSecondPushTime()
  {
    return prefs.getLong("KEY_SECOND_PUSH_TIME", 0L);
  }

  public static void setLastPhotosPageKey(String pageKey)
  {
    prefs.edit().putString("KEY_LAST_PHOTOS_PAGE_KEY", pageKey).apply();
  }

  public static String getLastPhotosPageKey()
  {
    return prefs.getString("KEY_LAST_PHOTOS_PAGE_KEY", "");
  }

  public static void setLastCollectInstalledAppTime(long time)
  {
    prefs.edit().putLong("LastCollectInstalledAppTime", time).apply();
  }

  public static long getLastCollectInstalledAppTime()
  {
    return prefs.getLong("LastCollectInstalledAppTime", 0L);
  }

  public static boolean isShowFollowServerRecommend()
  {
    return prefs.getBoolean("show_follow_server_recommend", true);
  }

  public static void disableShowFollowServerRecommend()
  {
    prefs.edit().putBoolean("show_follow_server_recommend", false).apply();
  }

  public static void setLastQueryKwaiKoinIncrPointTime(long time)
  {
    prefs.edit().putLong("KEY_LAST_QUERY_KWAI_KOIN_INCR_POINT_TIME", time).apply();
  }

  public static long getLastQueryKwaiKoinIncrPointTime()
  {
    return prefs.getLong("KEY_LAST_QUERY_KWAI_KOIN_INCR_POINT_TIME", 0L);
  }

  public static void setNewAllRegisterUserName(String userName)
  {
    // Storing a newly registered name also resets the new-user state: no video posted, the home
    // remind off, and the home remind window on, each in its own apply.
    prefs.edit().putString("new_all_register_user_name", userName).apply();
    setNewUserHasPostVideo(false);
    setShowNewUserRemindInHome(false);
    setShowNewUserRemindWindowInHome(true);
  }

  public static String getNewAllRegisterUserName()
  {
    return prefs.getString("new_all_register_user_name", "");
  }

  public static boolean hasNewUserPostedVideo()
  {
    return prefs.getBoolean("KEY_IS_NEW_USER_HAS_POST_VIDEO", false);
  }

  public static void setNewUserHasPostVideo(boolean hasPosted)
  {
    prefs.edit().putBoolean("KEY_IS_NEW_USER_HAS_POST_VIDEO", hasPosted).apply();
  }

  public static boolean isShowNewUserRemindInHome()
  {
    return prefs.getBoolean("KEY_IS_SHOW_NEW_USER_REMIND_IN_HOME", false);
  }

  public static void setShowNewUserRemindInHome(boolean show)
  {
    prefs.edit().putBoolean("KEY_IS_SHOW_NEW_USER_REMIND_IN_HOME", show).apply();
  }

  public static boolean isShowNewUserRemindWindowInHome()
  {
    return prefs.getBoolean("KEY_IS_SHOW_NEW_USER_REMIND_WINDOW_IN_HOME", true);
  }

  public static void setShowNewUserRemindWindowInHome(boolean show)
  {
    prefs.edit().putBoolean("KEY_IS_SHOW_NEW_USER_REMIND_WINDOW_IN_HOME", show).apply();
  }

  public static float getBlockMonitorSwitchRatio()
  {
    return prefs.getFloat("KEY_BLOCK_MONITOR_SWITCH_RATIO", 0.01F);
  }

  public static void setBlockMonitorSwitchRatio(float ratio)
  {
    prefs.edit().putFloat("KEY_BLOCK_MONITOR_SWITCH_RATIO", ratio).apply();
  }

  public static float getThreadCountMonitorSwitchRatio()
  {
    return prefs.getFloat("KEY_THREAD_COUNT_MONITOR_SWITCH_RATIO", 0.01F);
  }

  public static float getFrameRateSwitchRatio()
  {
    return prefs.getFloat("KEY_FRAME_RATE_SWITCH_RATIO", 0.01F);
  }

  public static void setFrameRateSwitchRatio(float ratio)
  {
    prefs.edit().putFloat("KEY_FRAME_RATE_SWITCH_RATIO", ratio).apply();
  }

  public static void setThreadCountMonitorSwitchRatio(float ratio)
  {
    prefs.edit().putFloat("KEY_THREAD_COUNT_MONITOR_SWITCH_RATIO", ratio).apply();
  }

  public static long getBlockTimeThresholdMillis()
  {
    return prefs.getLong("KEY_BLOCK_TIME_THRESHOLD_MILLIS", 1000L);
  }

  public static void setBlockTimeThresholdMillis(long millis)
  {
    prefs.edit().putLong("KEY_BLOCK_TIME_THRESHOLD_MILLIS", millis).apply();
  }

  public static long getStackSampleIntervalMillis()
  {
    return prefs.getLong("KEY_STACK_SAMPLE_INTERVAL_MILLIS", 1000L);
  }

  public static void setStackSampleIntervalMillis(long millis)
  {
    prefs.edit().putLong("KEY_STACK_SAMPLE_INTERVAL_MILLIS", millis).apply();
  }

  public static boolean shouldShowGeneralPermissionGuidance()
  {
    return prefs.getBoolean("KEY_SHOULD_SHOW_GENERAL_PERMISSION_GUIDANCE", true);
  }

  public static void disableGeneralPermissionGuidance()
  {
    prefs.edit().putBoolean("KEY_SHOULD_SHOW_GENERAL_PERMISSION_GUIDANCE", false).apply();
  }

  public static void setFacebookDeeplinkWithFetch(boolean withFetch)
  {
    prefs.edit().putBoolean("key_is_facebook_deeplink_with_fetch", withFetch).apply();
  }

  public static boolean isFacebookDeeplinkWithFetch()
  {
    return prefs.getBoolean("key_is_facebook_deeplink_with_fetch", false);
  }

  public static void setShortcutBadgerCount(int count)
  {
    prefs.edit().putInt("shortcut_badger_count", count).apply();
  }

  public static int getShortcutBadgerCount()
  {
    return prefs.getInt("shortcut_badger_count", 0);
  }

  public static void markNewHomeFeedClick()
  {
    prefs.edit().putBoolean("newHomeFeedClick", true).apply();
  }

  public static boolean isNewHomeFeedClick()
  {
    return prefs.getBoolean("newHomeFeedClick", false);
  }

  public static int getOverseaGoodIdcThresholdMs()
  {
    return prefs.getInt("KEY_OVERSEA_GOOD_IDC_THRESHOLD_MS", 200);
  }

  public static void setOverseaGoodIdcThresholdMs(int thresholdMs)
  {
    prefs.edit().putInt("KEY_OVERSEA_GOOD_IDC_THRESHOLD_MS", thresholdMs).apply();
  }

  public static void setCoverTextGuideShowTimes(int times)
  {
    prefs.edit().putInt("KEY_COVER_TEXT_GUIDE_SHOW_TIMES", times).apply();
  }

  public static int getCoverTextGuideShowTimes()
  {
    return prefs.getInt("KEY_COVER_TEXT_GUIDE_SHOW_TIMES", 0);
  }

  public static void setSaveToDraftGuideShowTimes(int times)
  {
    prefs.edit().putInt("KEY_SAVE_TO_DRAFT_GUIDE_SHOW_TIMES", times).apply();
  }

  public static int getSaveToDraftGuideShowTimes()
  {
    return prefs.getInt("KEY_SAVE_TO_DRAFT_GUIDE_SHOW_TIMES", 0);
  }

  public static ColdStartConfigResponse.PushConfig getPushConfig()
  {
    // Gson yields null for the empty default, so this returns null until a config has been stored.
    return (ColdStartConfigResponse.PushConfig)gson.fromJson(prefs.getString("KEY_PUSH_CONFIG", ""), new TypeToken<ColdStartConfigResponse.PushConfig>() {}.getType());
  }

  public static void setPushConfig(ColdStartConfigResponse.PushConfig config)
  {
    prefs.edit().putString("KEY_PUSH_CONFIG", gson.toJson(config)).apply();
  }

  public static String getPushNotificationGuideTime()
  {
    return prefs.getString("KEY_PUSH_NOTIFICATION_GUIDE_TIME", "");
  }

  public static void setPushNotificationGuideTime(String time)
  {
    prefs.edit().putString("KEY_PUSH_NOTIFICATION_GUIDE_TIME", time).apply();
  }

  public static boolean shouldShowNoticeMessageGuideHead()
  {
    return prefs.getBoolean("KEY_SHOULD_SHOW_NOTICE_MESSAGE_GUIDE_HEAD", true);
  }

  public static void disableNoticeMessageGuideHead()
  {
    prefs.edit().putBoolean("KEY_SHOULD_SHOW_NOTICE_MESSAGE_GUIDE_HEAD", false).apply();
  }

  public static void setHotFeedRefreshTimesForNearByGuide(int times)
  {
    prefs.edit().putInt("KEY_HOT_FEED_REFRESH_TIMES_FOR_NEAR_BY_GUIDE", times).apply();
  }

  public static int getHotFeedRefreshTimesForNearByGuide()
  {
    return prefs.getInt("KEY_HOT_FEED_REFRESH_TIMES_FOR_NEAR_BY_GUIDE", 0);
  }

  public static void setHomeRamadan(int ramadan)
  {
    prefs.edit().putInt("key_home_ramadan", ramadan).apply();
  }

  public static int getHomeRamadan()
  {
    return prefs.getInt("key_home_ramadan", 0);
  }

  public static void setHomeRamadanRegret(int regret)
  {
    prefs.edit().putInt("key_home_ramadan_regret", regret).apply();
  }

  public static int getHomeRamadanRegret()
  {
    return prefs.getInt("key_home_ramadan_regret", 0);
  }

  public static void markHomeRamadanHasLocation()
  {
    prefs.edit().putBoolean("key_home_ramadan_has_location", true).apply();
  }

  public static boolean hasHomeRamadanLocation()
  {
    return prefs.getBoolean("key_home_ramadan_has_location", false);
  }

  public static void markHomeRamadanHasCongratulation()
  {
    prefs.edit().putBoolean("key_home_ramadan_has_congratulation", true).apply();
  }

  public static boolean hasHomeRamadanCongratulation()
  {
    return prefs.getBoolean("key_home_ramadan_has_congratulation", false);
  }

  public static void markHomeRamadanHasRegret()
  {
    prefs.edit().putBoolean("key_home_ramadan_has_regret", true).apply();
  }

  public static boolean hasHomeRamadanRegret()
  {
    return prefs.getBoolean("key_home_ramadan_has_regret", false);
  }

  public static void setNearbyHasUserInfoFill(boolean hasFill)
  {
    prefs.edit().putBoolean("key_nearby_has_user_info_fill", hasFill).apply();
  }

  public static boolean hasNearbyUserInfoFill()
  {
    return prefs.getBoolean("key_nearby_has_user_info_fill", false);
  }

  public static void setNearbyUserInfoFillTime(long time)
  {
    prefs.edit().putLong("key_nearby_user_info_fill_time", time).apply();
  }

  public static long getNearbyUserInfoFillTime()
  {
    return prefs.getLong("key_nearby_user_info_fill_time", 0L);
  }

  public static void incrementNearbyUserInfoCloseCount()
  {
    // Read-increment-write like incrementLikeVideoCount: a count of 2 is stored as 3.
    int i = getNearbyUserInfoCloseCount();
    prefs.edit().putInt("key_nearby_user_info_close_count", i + 1).apply();
  }

  public static int getNearbyUserInfoCloseCount()
  {
    return prefs.getInt("key_nearby_user_info_close_count", 0);
  }

  public static String getCameraCaptureProject()
  {
    return prefs.getString("camera_capture_project", "");
  }

  public static void setCameraCaptureProject(String project)
  {
    prefs.edit().putString("camera_capture_project", project).apply();
  }

  public static long getClickTutorialTime()
  {
    return prefs.getLong("click_tutorial_time", 0L);
  }

  public static void setClickTutorialTime(long time)
  {
    prefs.edit().putLong("click_tutorial_time", time).apply();
  }

  public static boolean shouldShowLongVideoPrompt()
  {
    return prefs.getBoolean("show_long_video_prompt", true);
  }

  public static void disableLongVideoPrompt()
  {
    prefs.edit().putBoolean("show_long_video_prompt", false).apply();
  }

  public static boolean shouldShowLongLongVideoPrompt()
  {
    return prefs.getBoolean("show_long_long_video_prompt", true);
  }

  public static void disableLongLongVideoPrompt()
  {
    prefs.edit().putBoolean("show_long_long_video_prompt", false).apply();
  }

  public static int getCameraMagicFaceViewHeight()
  {
    return prefs.getInt("camera_magic_face_view_height", 0);
  }

  public static void setCameraMagicFaceViewHeight(int height)
  {
    prefs.edit().putInt("camera_magic_face_view_height", height).apply();
  }

  public static String getLastBeautifyConfig()
  {
    return prefs.getString("last_beautify_config", "");
  }

  public static void setLastBeautifyConfig(String config)
  {
    prefs.edit().putString("last_beautify_config", config).apply();
  }

  public static String getBeautifyConfigs()
  {
    return prefs.getString("beautify_configs", "");
  }

  public static void setBeautifyConfigs(String configs)
  {
    prefs.edit().putString("beautify_configs", configs).apply();
  }

  public static int getMagicEmojiLastTabPosition()
  {
    return prefs.getInt("key_magic_emoji_last_tab_position", 0);
  }

  public static void setMagicEmojiLastTabPosition(int position)
  {
    prefs.edit().putInt("key_magic_emoji_last_tab_position", position).apply();
  }

  public static boolean isMagicEmoji3dEnabled()
  {
    return prefs.getBoolean("magic_emoji_3d_enable", true);
  }

  public static String getTestLatitude()
  {
    return prefs.getString("testLatitude", "");
  }

  public static void setTestLatitude(String latitude)
  {
    prefs.edit().putString("testLatitude", latitude).apply();
  }

  public static String getTestLongitude()
  {
    return prefs.getString("testLongitude", "");
  }

  public static void setTestLongitude(String longitude)
  {
    prefs.edit().putString("testLongitude", longitude).apply();
  }

  public static String getOverseaMessageLoginServiceToken()
  {
    // The id is appended after the key name, so each account keeps its own token; the getter finds
    // a value only while the same user is current as when it was set.
    return prefs.getString("oversea_message_login_service_token" + GifshowApplication.entityInfo.getId(), "");
  }

  public static void setOverseaMessageLoginServiceToken(String token)
  {
    prefs.edit().putString("oversea_message_login_service_token" + GifshowApplication.entityInfo.getId(), token).apply();
  }

  public static String getOverseaMessageLoginSecurity()
  {
    return prefs.getString("oversea_message_login_security" + GifshowApplication.entityInfo.getId(), "");
  }

  public static void setOverseaMessageLoginSecurity(String security)
  {
    prefs.edit().putString("oversea_message_login_security" + GifshowApplication.entityInfo.getId(), security).apply();
  }

  public static int getDefaultCameraIndex()
  {
    return prefs.getInt("default_camera_index", 0);
  }

  public static void setKoinRecovery(boolean recovery)
  {
    prefs.edit().putBoolean("key_koin_recovery", recovery).apply();
  }

  public static boolean isKoinRecovery()
  {
    return prefs.getBoolean("key_koin_recovery", false);
  }

  public static void markShowKwaiKoinDialog(String id)
  {
    // The caller's id is prefixed to the key, so each id has its own shown flag; false is read for
    // any id never marked.
    prefs.edit().putBoolean(id + "_ShowKwaiKoinDialog", true).apply();
  }

  public static boolean isShowKwaiKoinDialog(String id)
  {
    return prefs.getBoolean(id + "_ShowKwaiKoinDialog", false);
  }

  public static void setAndroidUploadExperiment(String experiment)
  {
    prefs.edit().putString("android_upload_experiment", experiment).apply();
  }

  public static String getAndroidUploadExperiment()
  {
    return prefs.getString("android_upload_experiment", "");
  }

  public static boolean isCameraPhotoBeautifyEnabled()
  {
    return prefs.getBoolean("camera_photo_beautify_enabled", false);
  }

  public static void setCameraPhotoBeautifyEnabled(boolean enabled)
  {
    prefs.edit().putBoolean("camera_photo_beautify_enabled", enabled).apply();
  }

  public static boolean isAtlasLongPressGuideShown()
  {
    return prefs.getBoolean("atlasLongPressGuideShown", false);
  }

  public static void markAtlasLongPressGuideShown()
  {
    prefs.edit().putBoolean("atlasLongPressGuideShown", true).apply();
  }

  public static String getLastMagicEmojiSlimmingConfigs()
  {
    return prefs.getString("last_magic_emoji_slimming_configs", "");
  }

  public static void setLastMagicEmojiSlimmingConfigs(String configs)
  {
    prefs.edit().putString("last_magic_emoji_slimming_configs", configs).apply();
  }

  public static boolean isShowCameraTutorial()
  {
    return prefs.getBoolean("showCameraTutorial", false);
  }

  public static void markShowCameraTutorial()
  {
    prefs.edit().putBoolean("showCameraTutorial", true).apply();
  }

  public static boolean isShowCameraTutorialReminder()
  {
    return prefs.getBoolean("showCameraTutorialReminder", false);
  }

  public static void markShowCameraTutorialReminder()
  {
    prefs.edit().putBoolean("showCameraTutorialReminder", true).apply();
  }

  public static int getLastRecordFeatureGuideDialogId()
  {
    return prefs.getInt("lastRecordFeatureGuideDialogId", 0);
  }

  public static void setLastRecordFeatureGuideDialogId(int dialogId)
  {
    prefs.edit().putInt("lastRecordFeatureGuideDialogId", dialogId).apply();
  }

  public static ColdStartConfigResponse.RecordPageDialogParams getRecordPageDialogParams()
  {
    String json = prefs.getString("recordPageDialogParams", "");
    // Empty or absent text gives null; otherwise the shared gson parses it with no catch, so a
    // parse error reaches the caller.
    if (StringUtils.isEmpty(json)) {
      return null;
    }
    return gson.fromJson(json, ColdStartConfigResponse.RecordPageDialogParams.class);
  }

  public static void setRecordPageDialogParams(ColdStartConfigResponse.RecordPageDialogParams params)
  {
    prefs.edit().putString("recordPageDialogParams", gson.toJson(params)).apply();
  }

  public static boolean isShowLongPressTipsGuide()
  {
    return prefs.getBoolean("showLongPressTipsGuide", false);
  }

  public static void markShowLongPressTipsGuide()
  {
    prefs.edit().putBoolean("showLongPressTipsGuide", true).apply();
  }

  public static boolean isShowCameraFilterGuide()
  {
    return prefs.getBoolean("showCameraFilterGuide", false);
  }

  public static void markShowCameraFilterGuide()
  {
    prefs.edit().putBoolean("showCameraFilterGuide", true).apply();
  }

  public static boolean isShowCameraLongPressRecordGuide()
  {
    return prefs.getBoolean("showCameraLongPressRecordGuide", false);
  }

  public static void markShowCameraLongPressRecordGuide()
  {
    prefs.edit().putBoolean("showCameraLongPressRecordGuide", true).apply();
  }

  public static boolean isShowCameraClickRecordGuide()
  {
    return prefs.getBoolean("showCameraClickRecordGuide", false);
  }

  public static void markShowCameraClickRecordGuide()
  {
    prefs.edit().putBoolean("showCameraClickRecordGuide", true).apply();
  }

  public static long getPushInterval()
  {
    return prefs.getLong("push_interval", 3600L);
  }

  public static void setPushInterval(long interval)
  {
    prefs.edit().putLong("push_interval", interval).apply();
  }

  public static List<PushMessage> getNotPushedMessages()
  {
    // The "[]" default gives an empty list for an absent key, while a stored empty string or a
    // parse error returns null.
    String json = prefs.getString("not_pushed_messages", "[]");
    if (StringUtils.isEmpty(json)) {
      return null;
    }
    try
    {
      return (List)gson.fromJson(json, new TypeToken<List<PushMessage>>() {}.getType());
    }
    catch (Exception e) {}
    return null;
  }

  public static void setNotPushedMessages(List messages)
  {
    // Takes a raw List; whatever it holds is serialized by the shared gson and has to parse back
    // as PushMessage entries for getNotPushedMessages to return it.
    prefs.edit().putString("not_pushed_messages", gson.toJson(messages)).apply();
  }

  public static long getLastPullMessagesTime()
  {
    return prefs.getLong("last_pull_messages_time", 0L);
  }

  public static void setLastPullMessagesTime(long time)
  {
    prefs.edit().putLong("last_pull_messages_time", time).apply();
  }

  public static boolean isShowCameraSpeedView()
  {
    return prefs.getBoolean("isShowCameraSpeedView", false);
  }

  public static void setShowCameraSpeedView(boolean show)
  {
    prefs.edit().putBoolean("isShowCameraSpeedView", show).apply();
  }

  public static boolean isOldImDbCleared()
  {
    return prefs.getBoolean("old_im_db_cleared", false);
  }

  public static void markOldImDbCleared()
  {
    prefs.edit().putBoolean("old_im_db_cleared", true).apply();
  }

  public static String getLastLiveBeautifyConfig()
  {
    return prefs.getString("last_live_beautify_config", "");
  }

  public static boolean isLiveAdvanceBeautifyManuallyOff()
  {
    return prefs.getBoolean(GifshowApplication.entityInfo.getId() + "is_live_advance_beautify_manually_off", false);
  }

  public static ColdStartConfigResponse.BeautyConfig getBeautyConfig()
  {
    String json = prefs.getString("beauty_config", "");
    if (StringUtils.isEmpty(json)) {
      return null;
    }
    // Both this and setBeautyConfig use GsonHolder.GSON rather than the shared gson field, so the
    // write and read go through the same instance.
    return (ColdStartConfigResponse.BeautyConfig)GsonHolder.GSON.fromJson(json, new TypeToken<ColdStartConfigResponse.BeautyConfig>() {}.getType());
  }

  public static void setBeautyConfig(ColdStartConfigResponse.BeautyConfig config)
  {
    prefs.edit().putString("beauty_config", GsonHolder.GSON.toJson(config)).apply();
  }

  public static ColdStartConfigResponse.FilterUpdateConfig getFilterUpdateConfig()
  {
    String json = prefs.getString("filter_update_config", "");
    if (StringUtils.isEmpty(json)) {
      return null;
    }
    // Same GsonHolder.GSON pairing as the beauty config, and empty text likewise gives null.
    return (ColdStartConfigResponse.FilterUpdateConfig)GsonHolder.GSON.fromJson(json, new TypeToken<ColdStartConfigResponse.FilterUpdateConfig>() {}.getType());
  }

  public static void setFilterUpdateConfig(ColdStartConfigResponse.FilterUpdateConfig config)
  {
    prefs.edit().putString("filter_update_config", GsonHolder.GSON.toJson(config)).apply();
  }

  public static String getDownloadedFilterResourceName()
  {
    return prefs.getString("downloaded_filter_resource_name", "");
  }

  /** Reading any preference loads this class; callers that only want it ready call this. */
  public static void initialize() {
  }

  public static boolean getAdvOldBannerEnabled() {
    return prefs.getBoolean("adv_old_banner_enabled", false);
  }

  public static int getDebugFlag() {
    return prefs.getInt("debug_flag", 0);
  }

  public static boolean isDebugLogOfEventEnabled() {
    return prefs.getBoolean("debug_log_of_event", false);
  }

  public static int getLastTabInPreviewActivity() {
    return prefs.getInt("last_tab_in_preview_activity", 0);
  }

  public static void setLastTabInPreviewActivity(int tab) {
    prefs.edit().putInt("last_tab_in_preview_activity", tab).apply();
  }

  public static String getShareUrlByKey(String key, String defaultUrl) {
    // Only another name for getShareUrl, so it reads "ShareUrl" followed by the given key.
    return getShareUrl(key, defaultUrl);
  }

  public static void setShareUrlByKey(String key, String url) {
    setShareUrl(key, url);
  }

  // The phone login's last country and number, shown again on the next login.

  public static String getLastUserCountryCode() {
    return prefs.getString("last_user_country_code", "");
  }

  public static void setLastUserCountryCode(String code) {
    prefs.edit().putString("last_user_country_code", code).apply();
  }

  public static String getLastUserCountryName() {
    return prefs.getString("last_user_country_name", "");
  }

  public static void setLastUserCountryName(String name) {
    prefs.edit().putString("last_user_country_name", name).apply();
  }

  public static void setLastUserCountryFlagResName(String resName) {
    prefs.edit().putString("last_user_country_flag", resName).apply();
  }

  /** The drawable of the stored flag name, 0 when none is stored or it is not in the app. */
  public static int getLastUserCountryFlagResId() {
    String name = prefs.getString("last_user_country_flag", "");
    if (StringUtils.isEmpty(name)) {
      return 0;
    }
    GifshowApplication app = GifshowApplication.getInstance();
    // getIdentifier looks the stored name up among the app's drawable resources at run time, so
    // the stored text has to be a resource name, not a resource id.
    return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
  }

  public static String getLastUserPhone() {
    return prefs.getString("last_user_phone", "");
  }

  public static void setLastUserPhone(String phone) {
    prefs.edit().putString("last_user_phone", phone).apply();
  }

  public static boolean isEmailSignupHidden() {
    return prefs.getBoolean("email_signup_hidden", false);
  }

  /** True until a login has succeeded on this device. */
  public static boolean isFirstLogin() {
    return prefs.getBoolean("first_login", true);
  }

  public static void markLoggedIn() {
    // Stores false; after that isFirstLogin reads false, and nothing in this class sets it back to
    // true.
    prefs.edit().putBoolean("first_login", false).apply();
  }

  public static void setBindPhoneDrawerIconShown(int slot, boolean shown) {
    // Goes to setBindPhoneTipsDrawerIconShown, so it writes the same per-icon, per-user key that
    // isBindPhoneTipsDrawerIconShown reads.
    setBindPhoneTipsDrawerIconShown(slot, shown);
  }

  public static boolean isInChina() {
    // Compares without case, so a stored "cn" or "CN" and the "CN" default all count as true; any
    // other stored code gives false.
    return "cn".equalsIgnoreCase(getCountryIso());
  }

  public static boolean shouldRemoveNoneCard() {
    return prefs.getBoolean("remove_none_card", false);
  }

  public static boolean isNoticeMessageGuideHeadEnabled() {
    return prefs.getBoolean("notice_message_guide_head_enabled", false);
  }
}
