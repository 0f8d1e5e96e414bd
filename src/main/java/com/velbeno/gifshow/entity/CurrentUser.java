/*
 * Keeps the signed-in account as a User whose getters read a SharedPreferences file and whose
 * setters write to it. Writes go through one pending editor: apply() commits anything pending and
 * opens a fresh editor, the put, save and set methods queue values on it, and commitEdits() writes
 * them and drops it. Callers therefore chain setters between apply() and commitEdits(). Getters
 * see only committed values. Per-user privacy keys end with the id read from the committed
 * preferences, so an id that is queued but not yet committed is not used for them. Static helpers
 * register, sync settings and profile from the server, log out by removing stored keys, and open
 * the login screen.
 */
package com.velbeno.gifshow.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.appsflyer.AppsFlyerTracker;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.message.im.MessageManager;
import com.velbeno.gifshow.model.response.RegisterUserResponse;
import com.velbeno.gifshow.model.response.SyncUserResponse;
import com.velbeno.gifshow.model.response.UserProfileResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.request.multipart.MultipartUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.ThreadPools;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

public class CurrentUser extends User {
  /**
   * Pending edits. Null means nothing is queued; ensureEditor or apply() creates it and
   * commitEdits() clears it.
   */
  private transient SharedPreferences.Editor editor;
  /**
   * The app-folder preferences that every getter reads, so a value queued on the editor stays
   * invisible here until committed.
   */
  private transient SharedPreferences preferences;
  /** The user's own works sent with the hot-start config; in memory only. */
  public transient Photo[] photos;
  /** Filled by fetchUserProfile; in memory only. */
  public transient boolean showRemark;
  /**
   * Together with privacyUser and profileExtra below, this is set from the profile answer in
   * fetchUserProfile and never stored in preferences.
   */
  public transient boolean canSendMessage;
  public transient boolean privacyUser;
  /**
   * Sent with each profile request and replaced by the JSON of that answer's extra info, so each
   * fetch passes on what the previous one returned. It is null before the first answer.
   */
  public transient String profileExtra;
  /**
   * Stays -1 until a profile fetch fills in the real count.
   */
  public transient int collectCount = -1;
  /** When set the nickname cannot be changed here; the profile editor offers feedback instead. No answer of this build sets it. */
  public transient boolean nameLocked;
  /**
   * Set from the profile answer together with tagline and held only in memory; the stored name
   * goes through saveName instead.
   */
  public transient String nickname;
  public transient String tagline;

  /**
   * Each override below routes an inherited User setter to the persisting method of this class, so
   * code holding a plain User also writes preferences. Show-like maps to the allow-message flag,
   * show-fans to allow-comment, show-follow to allow-save, remark to key_kwaiid, and id, name, sex
   * and avatar to their save methods.
   */
  @Override
  public final User setShowLike(boolean showLike) {
    return setAllowMsg(showLike);
  }

  @Override
  public final User setShowFans(boolean showFans) {
    return setAllowComment(showFans);
  }

  @Override
  public final User setShowFollow(boolean showFollow) {
    return setAllowSave(showFollow);
  }

  @Override
  public final User setSex(String sex) {
    return saveSex(sex);
  }

  @Override
  public final User setAvatar(String avatar) {
    return saveAvatar(avatar);
  }

  @Override
  public final User setName(String name) {
    return saveName(name);
  }

  @Override
  public final User setRemark(String remark) {
    return setKwaiId(remark);
  }

  @Override
  public final User setId(String id) {
    return saveUserId(id);
  }

  /**
   * Starts with id "0" and sex "U", matching the defaults getId and getSex fall back to.
   * Preferences are loaded now, but no editor is opened until the first read or write.
   */
  public CurrentUser() {
    super("0", "", "U", null, null);
    this.followCount = 0;
    this.fansCount = 0;
    this.preferences = GifshowApplication.getPreferences(GifshowApplication.appFolderName);
  }

  /**
   * Committing first keeps edits queued earlier from being mixed into the caller's chain. A new
   * editor is then ready for the setters chained after this call.
   */
  public final synchronized CurrentUser apply() {
    commitEdits();
    ensureEditor();
    return this;
  }

  /**
   * commit() writes synchronously on the calling thread. Nulling the editor makes the next write
   * open a fresh one. It does nothing when no edits are pending.
   */
  public final synchronized void commitEdits() {
    if (this.editor != null) {
      this.editor.commit();
      this.editor = null;
    }
  }

  /**
   * Opens an editor through apply() on demand. The value stays invisible to getString until
   * commitEdits runs.
   */
  private synchronized CurrentUser putString(String key, String value) {
    if (this.editor == null) {
      apply();
    }
    this.editor.putString(key, value);
    return this;
  }

  public final synchronized CurrentUser putBoolean(String key, boolean value) {
    if (this.editor == null) {
      apply();
    }
    this.editor.putBoolean(key, value);
    return this;
  }

  /**
   * ensureEditor guarantees preferences is non-null before reading. As a side effect it leaves an
   * empty editor pending if none was open.
   */
  public final String getString(String key, String defValue) {
    ensureEditor();
    return this.preferences.getString(key, defValue);
  }

  public final boolean getBoolean(String key, boolean defValue) {
    ensureEditor();
    return this.preferences.getBoolean(key, defValue);
  }

  /**
   * Returns an empty string when no salt has been stored.
   */
  public final String getClientSalt() {
    return getString("token_client_salt", "");
  }

  /**
   * A null or empty token is skipped, so an earlier stored token stays. setSecurityToken and
   * setClientSalt follow the same rule.
   */
  public final CurrentUser setToken(String token) {
    if (!TextUtils.isEmpty(token)) {
      return putString("gifshow_token", token);
    }
    return this;
  }

  public final CurrentUser setSecurityToken(String sToken) {
    if (!TextUtils.isEmpty(sToken)) {
      return putString("gifshow_security_token", sToken);
    }
    return this;
  }

  public final CurrentUser setClientSalt(String clientSalt) {
    if (!TextUtils.isEmpty(clientSalt)) {
      return putString("token_client_salt", clientSalt);
    }
    return this;
  }

  /**
   * True only when a non-empty token is committed. isLogined, isLoggedIn and isAvailable all
   * return this same answer.
   */
  public final boolean hasToken() {
    return !TextUtils.isEmpty(getString("gifshow_token", null));
  }

  public final boolean isLogined() {
    return hasToken();
  }

  public final boolean isLoggedIn() {
    return hasToken();
  }

  public final boolean isAvailable() {
    return hasToken();
  }

  public final String getToken() {
    return getString("gifshow_token", null);
  }

  /** The account key a media file's device header names: the user id. */
  public final String getDefaultKey() {
    return getId();
  }

  /**
   * Falls back to "0" when no id is stored. "0" then also becomes the suffix of per-user keys, so
   * isPrivateUser would read gifshow_private_user0.
   */
  @Override
  public final String getId() {
    return getString("gifshow_userid", "0");
  }

  /**
   * A null id leaves both the inherited field and the stored value unchanged.
   */
  public final CurrentUser saveUserId(String id) {
    if (id != null) {
      super.setId(id);
      return putString("gifshow_userid", id);
    }
    return this;
  }

  @Override
  public final String getRemark() {
    return getString("key_kwaiid", "");
  }

  /**
   * Unlike the other save methods, this does not filter null. Android's editor treats putString
   * with null as removing the key.
   */
  public final CurrentUser setKwaiId(String kwaiId) {
    super.setRemark(kwaiId);
    return putString("key_kwaiid", kwaiId);
  }

  @Override
  public final String getName() {
    return getString("gifshow_name", "");
  }

  public final CurrentUser saveName(String name) {
    if (name != null) {
      super.setName(name);
      return putString("gifshow_name", name);
    }
    return this;
  }

  @Override
  public final String getSex() {
    return getString("gifshow_sex", "U");
  }

  public final CurrentUser saveSex(String sex) {
    if (sex != null) {
      super.setSex(sex);
      return putString("gifshow_sex", sex);
    }
    return this;
  }

  @Override
  public final String getAvatar() {
    return getString("gifshow_avatar", null);
  }

  /**
   * The inherited field is set even to null, but the stored avatar changes only for a non-null
   * value.
   */
  public final CurrentUser saveAvatar(String avatar) {
    super.setAvatar(avatar);
    if (avatar != null) {
      return putString("gifshow_avatar", avatar);
    }
    return this;
  }

  /**
   * Parses the stored JSON list. A missing key leaves an empty string that JSONArray rejects, and
   * that or any other failure returns null.
   */
  @Override
  public final CdnInfo[] getAvatars() {
    try {
      return CdnInfo.fromJsonArray(new JSONArray(getString("gifshow_avatars", "")));
    } catch (Exception e) {
      return null;
    }
  }

  public final CurrentUser setAvatars(String avatars) {
    if (avatars != null) {
      return putString("gifshow_avatars", avatars);
    }
    return this;
  }

  /**
   * Returns the single background URL that setBackground stores, or null when none is stored.
   */
  public final String getDescription() {
    return getString("gifshow_background", null);
  }

  public final CurrentUser setBackground(String background) {
    if (background != null) {
      return putString("gifshow_background", background);
    }
    return this;
  }

  @Override
  public final CdnInfo[] getBannerAvatars() {
    try {
      return CdnInfo.fromJsonArray(new JSONArray(getString("gifshow_backgrounds", "")));
    } catch (Exception e) {
      return null;
    }
  }

  public final CurrentUser setBackgrounds(String backgrounds) {
    if (backgrounds != null) {
      return putString("gifshow_backgrounds", backgrounds);
    }
    return this;
  }

  /**
   * The key is the prefix plus the current committed id. For example, id "42" reads
   * gifshow_private_user42 and defaults to false.
   */
  public final boolean isPrivateUser() {
    return getBoolean(new StringBuilder().append("gifshow_private_user").append(getId()).toString(), false);
  }

  public final CurrentUser setPrivateUser(boolean isPrivateUser) {
    return putBoolean(new StringBuilder().append("gifshow_private_user")
      .append(getId())
      .toString(), isPrivateUser);
  }

  public final boolean isPrivateLocation() {
    return getBoolean(new StringBuilder().append("gifshow_private_location").append(getId()).toString(), false);
  }

  public final CurrentUser setNotRecommendToContacts(boolean notRecommendToContacts) {
    return putBoolean(new StringBuilder().append("not_recommend_to_contacts").append(getId()).toString(), notRecommendToContacts);
  }

  public final CurrentUser setNotRecommendToQqFriends(boolean notRecommendToQQFriends) {
    return putBoolean(new StringBuilder().append("not_recommend_to_qq_friends").append(getId()).toString(), notRecommendToQQFriends);
  }

  public final CurrentUser setAllowSave(boolean isAllowSave) {
    super.setShowFollow(isAllowSave);
    return putBoolean(new StringBuilder().append("gifshow_allow_save").append(getId()).toString(), isAllowSave);
  }

  /**
   * True when the stored allow-save flag is true or when advanced privacy options are off, so with
   * those options off it is always true. Its stored default is false, whereas the comment and
   * message flags default to true.
   */
  @Override
  public final boolean isShowFollow() {
    return (getBoolean(new StringBuilder().append("gifshow_allow_save").append(getId()).toString(), false))
      || (!AppPreferences.isAllowAdvPrivateOption());
  }

  public final CurrentUser setAllowComment(boolean isAllowComment) {
    super.setShowFans(isAllowComment);
    return putBoolean(new StringBuilder().append("gifshow_allow_comment").append(getId()).toString(), isAllowComment);
  }

  @Override
  public final boolean isShowFans() {
    return (getBoolean(new StringBuilder().append("gifshow_allow_comment").append(getId()).toString(), true))
      || (!AppPreferences.isAllowAdvPrivateOption());
  }

  public final CurrentUser setAllowMsg(boolean isAllowMsg) {
    super.setShowLike(isAllowMsg);
    return putBoolean(new StringBuilder().append("gifshow_allow_msg").append(getId()).toString(), isAllowMsg);
  }

  @Override
  public final boolean isShowLike() {
    return (getBoolean(new StringBuilder().append("gifshow_allow_msg").append(getId()).toString(), true))
      || (!AppPreferences.isAllowAdvPrivateOption());
  }

  public final CurrentUser setPrivateLocation(boolean isPrivateLocation) {
    return putBoolean(new StringBuilder().append("gifshow_private_location")
      .append(getId())
      .toString(), isPrivateLocation);
  }

  /**
   * Only writes a log line.
   */
  @Deprecated()
  public static void onUserUpdated() {
    Log.print("@", "User Updated");
  }

  /**
   * Logs out every login platform. An exception in any one of them is printed and skips the
   * platforms after it. It then sets the force-login preference and clears the experiment state,
   * both in memory and in the stored config.
   */
  private static void clearAccountData() {
    Log.print("@", "User Logout");

    try {
      List<Integer> shareIds = SharePlatformFactory.getLoginPlatformIds();
      if (shareIds.size() > 0) {
        for (Integer id : shareIds) {
          LoginPlatform platform = SharePlatformFactory.createLoginPlatform(id.intValue(),
              GifshowApplication.getInstance());
          if (platform != null) {
            platform.logout();
          }
        }
      }
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }

    GifshowApplication.getPaymentManager();
    AppPreferences.setInjectKwaiForceLogin(true);

    ExperimentManager abTestManager = ExperimentManager.getInstance();
    abTestManager.experimentConfig = null;
    abTestManager.experimentGroups = null;
    abTestManager.experimentOverrides = null;
    AppPreferences.setAbTestConfig((com.google.gson.JsonObject) null);
  }

  /**
   * blockingFirst holds the calling thread until the server answers. An error is rethrown before
   * description changes.
   */
  public final void updateUserText(String userText) {
    GifshowApplication.getApiService()
        .changeUserData("user_text", userText)
        .blockingFirst();
    description = userText;
    onUserUpdated();
  }

  /**
   * Uploads the file as the multipart part "file" and stores the head URL and URL list from the
   * answer. A null list is stored as an empty string, which getAvatars later turns into null.
   */
  public final void updateAvatar(File avatarFile) {
    UserInfo userInfo = (UserInfo) ((ResponseWrapper) GifshowApplication.getApiService()
        .changeUserAvatar(MultipartUtils.createFilePart("file", avatarFile))
        .blockingFirst()).data;
    String avatar = userInfo.mHeadUrl;
    List<CdnInfo> avatars = userInfo.mHeadUrls;
    apply().saveAvatar(avatar)
        .setAvatars(avatars == null ? "" : GsonHolder.GSON.toJson(avatars))
        .commitEdits();
    onUserUpdated();
  }

  /**
   * Read under the id-suffixed key. isNewUser returns this same flag.
   */
  public final boolean isNewThirdPlatformUser() {
    return getBoolean("gifshow_is_new_third_platform_user" + getId(), false);
  }

  public final boolean isNewUser() {
    return isNewThirdPlatformUser();
  }

  /**
   * The password is sent as its SHA-256 hex digest. Token, keys and profile from the answer are
   * stored in one commit. Null values, and URL lists that are null, are skipped by their setters,
   * so older stored values remain.
   */
  public final void registerByEmail(String email, String userName, String pwd, String kwaiId, File avatarFile) {
    String encodedPwd = org.apache.commons.codec.digest.DigestUtils.sha256Hex(pwd);

    // This part is built but not used; the request below creates its own.
    if (avatarFile != null) {
      RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
      MultipartBody.Part.createFormData("avatar", avatarFile.getName(), requestBody);
    }

    RegisterUserResponse response = (RegisterUserResponse) ((ResponseWrapper) GifshowApplication.getHttpsService()
        .registerByEmail(userName, email, encodedPwd, kwaiId,
            avatarFile != null ? MultipartUtils.createFilePart("avatar", avatarFile) : null)
        .blockingFirst()).data;

    apply().setToken(response.mToken)
        .setSecurityToken(response.mSecurityToken)
        .setClientSalt(response.mTokenClientSalt)
        .saveUserId(response.mUserInfo.mId)
        .saveName(response.mUserInfo.mName)
        .saveSex(response.mUserInfo.mSex)
        .saveAvatar(response.mUserInfo.mHeadUrl)
        .setAvatars(response.mUserInfo.mHeadUrls == null ? null : GsonHolder.GSON.toJson(response.mUserInfo.mHeadUrls))
        .setBackground(response.mUserInfo.mProfileBgUrl)
        .setBackgrounds(response.mUserInfo.mProfileBgUrls == null ? null : GsonHolder.GSON.toJson(response.mUserInfo.mProfileBgUrls))
        .commitEdits();

    AppsFlyerTracker.trackEvent("Register", null);
  }

  /**
   * Same hashing and same stored fields as registerByEmail, with country code and SMS code sent in
   * addition.
   */
  public final void registerByPhone(String phoneNumber,String userName, String pwd, String kwaiId, String countryCode,String smsCode, File avatarFile) {
    String encodedPwd = org.apache.commons.codec.digest.DigestUtils.sha256Hex(pwd);
    RegisterUserResponse response =
        (RegisterUserResponse) ((ResponseWrapper) GifshowApplication.getHttpsService().registerByPhone(userName,
        countryCode, phoneNumber, smsCode, encodedPwd, kwaiId,
        avatarFile != null ? MultipartUtils.createFilePart("avatar", avatarFile) : null,
        113).blockingFirst()).data;
    apply().setToken(response.mToken)
        .setSecurityToken(response.mSecurityToken)
        .setClientSalt(response.mTokenClientSalt)
        .saveUserId(response.mUserInfo.mId)
        .saveName(response.mUserInfo.mName)
        .saveSex(response.mUserInfo.mSex)
        .saveAvatar(response.mUserInfo.mHeadUrl)
        .setAvatars(response.mUserInfo.mHeadUrls == null ? null : GsonHolder.GSON.toJson(response.mUserInfo.mHeadUrls))
        .setBackground(response.mUserInfo.mProfileBgUrl)
        .setBackgrounds(response.mUserInfo.mProfileBgUrls == null ? null : GsonHolder.GSON.toJson(response.mUserInfo.mProfileBgUrls))
        .commitEdits();

    AppsFlyerTracker.trackEvent("Register", null);
  }

  /**
   * Does nothing without a token. It makes two blocking requests: bound email and phone go to
   * AppPreferences, then the settings are stored. Each deny flag is stored inverted as an allow
   * flag, for example isCommentDenied true gives allow-comment false.
   */
  public static void syncUserInfo() {
    if (!GifshowApplication.entityInfo.hasToken()) {
      return;
    }

    SyncUserResponse response = (SyncUserResponse) ((ResponseWrapper) GifshowApplication.getHttpsService()
        .syncUserProfile()
        .blockingFirst()).data;
    AppPreferences.setBindEmail(response.mEmail);
    AppPreferences.setBindPhone(response.mPhone);
    UserSettingOption option = (UserSettingOption) ((ResponseWrapper) GifshowApplication.getApiService()
        .getUserSettings()
        .blockingFirst()).data;
    GifshowApplication.entityInfo.apply()
        .setPrivateUser(option.mConfig.isPrivacyUser)
        .setPrivateLocation(option.mConfig.isLocationHidden)
        .setAllowSave(option.mConfig.isDownloadDenied ? false : true)
        .setAllowComment(option.mConfig.isCommentDenied ? false : true)
        .setAllowMsg(option.mConfig.isMessageDenied ? false : true)
        .setNotRecommendToContacts(option.mConfig.notRecommendToContacts)
        .setNotRecommendToQqFriends(option.mConfig.notRecommendToQQFriend)
        .commitEdits();
    onUserUpdated();
  }

  /**
   * Runs the sync on the shared executor. Any exception is dropped, so a failed sync leaves the
   * earlier stored values in place.
   */
  public static void syncUserInfoAsync() {
    ThreadPools.executor.submit(new Runnable() {
      @Override
      public final void run() {
        try {
          CurrentUser.syncUserInfo();
        } catch (Exception e) {
        }
      }
    });
  }

  /**
   * The server logout is fire-and-forget and its errors are ignored. Local removal does not wait
   * for it.
   */
  public final void logout() {
    if (GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.getApiService().logout(GifshowApplication.entityInfo.getString("gifshow_token", null),
          GifshowApplication.entityInfo.getClientSalt())
          .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    ensureEditor();
    // Read before any key is removed, because the per-user keys below are built from this id.
    String userId = GifshowApplication.entityInfo.getId();

    SharedPreferences.Editor logoutEditor = this.preferences.edit();
    logoutEditor.remove("gifshow_token");
    logoutEditor.remove("gifshow_userid");

    logoutEditor.remove("gifshow_avatar");
    logoutEditor.remove("gifshow_avatars");
    logoutEditor.remove("gifshow_background");
    logoutEditor.remove("gifshow_backgrounds");
    logoutEditor.remove("gifshow_sex");
    logoutEditor.remove("gifshow_private_user"+ userId);
    logoutEditor.remove("gifshow_private_location"+ userId);
    logoutEditor.remove("gifshow_allow_comment"+ userId);
    logoutEditor.remove("gifshow_allow_msg"+ userId);
    logoutEditor.remove("gifshow_allow_save"+ userId);
    logoutEditor.remove("gifshow_name");

    logoutEditor.remove("gifshow_is_new_third_platform_user"+userId);

    logoutEditor.remove("gifshow_security_token");
    logoutEditor.remove("token_client_salt");
    logoutEditor.remove("key_kwaiid");

    // apply() updates memory at once and writes to disk later, so hasToken is already false when
    // this returns.
    logoutEditor.apply();
    MessageManager.getInstance().logout();

    clearAccountData();

    // The account-switch plugin is logged out only in the test environment and only when it is
    // available.
    if (TestConfig.isTestEnv()
        && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable()) {
      PluginLoader.getPlugin(AccountSwitchPlugin.class).logout();
    }
  }

  /**
   * Reopens both objects when either one is missing. This is why every getter leaves an editor
   * open.
   */
  private void ensureEditor() {
    if ((this.preferences == null) || (this.editor == null)) {
      this.preferences = GifshowApplication.getPreferences(GifshowApplication.appFolderName);
      this.editor = this.preferences.edit();
    }
  }

  /**
   * Inside a GifshowActivity, the login screen starts for a result with the listener and a short
   * enter animation. Any other context gets a plain startActivity, and the listener is never
   * called.
   */
  public static void startLogin(int type, Context context, GifshowActivity.ActivityResultListener listener) {
    Intent intent = PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(context, type, null, null);
    if ((context instanceof GifshowActivity)) {
      intent.putExtra("activityCloseEnterAnimation", 2130837540);
      ((GifshowActivity) context).startActivityForCallback(intent, 513, listener);
      ((GifshowActivity)context).overridePendingTransition(R.anim.activity_in_short, 0);
    } else {
      context.startActivity(intent);
    }
    PhotoDetailActivity.resetToastFlag();
  }

  /** A login asked for by a screen under a source and task name; it opens the login screen as startLogin does, and the callback hears of a successful login. */
  public final void login(String source, String task, Context context, final App.LoginCallback callback) {
    // With a null callback no listener is passed. Otherwise only RESULT_OK reaches onLoginSuccess,
    // and a cancelled login is silent.
    startLogin(0, context, callback == null ? null : new GifshowActivity.ActivityResultListener() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
          callback.onLoginSuccess();
        }
      }
    });
  }

  public static void login(int type, Context context, GifshowActivity.ActivityResultListener listener) {
    startLogin(type, context, listener);
  }

  /** A login asked for on a work; the login screen gets the work as startLoginWithPhoto gives it. */
  public final void loginWithPhotoInfo(String source, String task, Photo photo, Context context, GifshowActivity.ActivityResultListener listener) {
    startLoginWithPhoto(0, photo, context, listener);
  }

  /** A login asked for on a user's profile; the login screen gets that user as startLoginWithUser gives it. */
  public final void loginWithUserInfo(String source, String task, QUser user, Context context, GifshowActivity.ActivityResultListener listener) {
    // The user passes through UserProfile and back to a QUser before it reaches the login intent.
    startLoginWithUser(0, UserProfile.fromQUser(user).toQUser(), context, listener);
  }

  /**
   * Launches the same way as startLogin, with the work put in the intent and without resetting the
   * toast flag; startLoginWithUser does the same for a user.
   */
  public static void startLoginWithPhoto(int type, Photo photo, Context context, GifshowActivity.ActivityResultListener listener) {
    Intent intent = PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(context, type, photo, null);
    if ((context instanceof GifshowActivity)) {
      intent.putExtra("activityCloseEnterAnimation", 2130837540);
      ((GifshowActivity) context).startActivityForCallback(intent, 513, listener);
      ((GifshowActivity)context).overridePendingTransition(R.anim.activity_in_short, 0);
    } else {
      context.startActivity(intent);
    }
  }

  public static void startLoginWithUser(int type, User user, Context context, GifshowActivity.ActivityResultListener listener) {
    Intent intent = PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(context, type, null, user);
    if ((context instanceof GifshowActivity)) {
      intent.putExtra("activityCloseEnterAnimation", 2130837540);
      ((GifshowActivity) context).startActivityForCallback(intent, 513, listener);
      ((GifshowActivity)context).overridePendingTransition(R.anim.activity_in_short, 0);
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * Sends the committed id, the token and the previous profileExtra. The answer is handled one
   * second later on RxJava's delay scheduler, and errors are ignored. No apply() comes first, so
   * edits already pending elsewhere are committed along with these.
   */
  public static void fetchUserProfile() {
    CurrentUser entity = GifshowApplication.entityInfo;
    String id = entity.getId();
    String token = entity.getString("gifshow_token", null);

    GifshowApplication.getApiService().overseasUserProfile(id, token, GifshowApplication.entityInfo.profileExtra)
            .map(new ModelDataMapper<UserProfileResponse>()).delay(1L, TimeUnit.SECONDS).subscribe(new Consumer<UserProfileResponse>() {
      @Override
      public final void accept(UserProfileResponse userProfileResponse) {
        UserProfile profile = userProfileResponse.mUserProfile;
        // The remark is shown when it is non-empty or when the server marks it visible.
        GifshowApplication.entityInfo.showRemark = ((!TextUtils.isEmpty(profile.mProfile.mRemark)) || (profile.mProfile.mRemarkVisible));

        GifshowApplication.entityInfo.blocked = profile.isBlocked;

        GifshowApplication.entityInfo.canSendMessage = profile.canSendMessage;
        // Kept for the next request, which sends it back.
        GifshowApplication.entityInfo.profileExtra = GsonHolder.GSON.toJson(profile.mProfile.mExtraInfo);
        GifshowApplication.entityInfo.privacyUser = profile.mUserSettingOption.isPrivacyUser;
        GifshowApplication.entityInfo.setAllowMsg(!profile.mUserSettingOption.isMessageDenied);
        GifshowApplication.entityInfo.setAllowComment(!profile.mUserSettingOption.isCommentDenied);
        GifshowApplication.entityInfo.setAllowSave(!profile.mUserSettingOption.isDownloadDenied);

        GifshowApplication.entityInfo.photoCount = profile.mOwnerCount.mPhoto;
        GifshowApplication.entityInfo.collectCount = profile.mOwnerCount.mCollect;
        GifshowApplication.entityInfo.fansCount = profile.mOwnerCount.mFan;
        GifshowApplication.entityInfo.likeCount = profile.mOwnerCount.mLike;
        GifshowApplication.entityInfo.privatePhotoCount = profile.mOwnerCount.mPrivatePhoto;
        GifshowApplication.entityInfo.publicPhotoCount = profile.mOwnerCount.mPublicPhoto;
        GifshowApplication.entityInfo.followCount = profile.mOwnerCount.mFollow;

        GifshowApplication.entityInfo.followReason = profile.mFollowReason;

        GifshowApplication.entityInfo.description = profile.mProfile.mText;
        GifshowApplication.entityInfo.banned = profile.mProfile.mUserBanned;
        GifshowApplication.entityInfo.nickname = profile.mProfile.mName;
        // The banner array is replaced only when the answer carries a list; otherwise the old one
        // stays.
        if (profile.mProfile.mProfileBgUrls != null) {
          GifshowApplication.entityInfo.bannerAvatars = profile.mProfile.mProfileBgUrls.toArray(new CdnInfo[profile.mProfile.mProfileBgUrls.size()]);
        }
        GifshowApplication.entityInfo.saveName(profile.mProfile.mName);
        GifshowApplication.entityInfo.saveSex(profile.mProfile.mSex);
        GifshowApplication.entityInfo.saveAvatar(profile.mProfile.mHeadUrl);
        GifshowApplication.entityInfo.setAvatars(GsonHolder.GSON.toJson(profile.mProfile.mHeadUrls));
        GifshowApplication.entityInfo.setKwaiId(profile.mProfile.mKwaiId);
        GifshowApplication.entityInfo.tagline = profile.mProfile.mTagline;
        // Writes every preference queued above in one synchronous commit.
        GifshowApplication.entityInfo.commitEdits();
      }
    }, Functions.emptyConsumer());
  }
}
