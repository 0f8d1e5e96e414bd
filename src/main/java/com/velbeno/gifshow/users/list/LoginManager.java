/*
 * Runs the mobile reset, third-party, email and phone logins as RxJava chains that share one
 * shape. fetchKeyPair comes first. The request builder then reads the keyPair field, not the
 * emitted value, adds the credentials and, when a pair exists, a signed timestamp, and posts the
 * form. On success, doOnNext stores the tokens and profile in the current user before subscribers
 * see the response. In the test environment it also syncs the account-switch plugin, then reports
 * a login event. keyPair and keyPairFetched belong to the instance, so every call after the first
 * reuses the same pair or keeps going without one.
 */
package com.velbeno.gifshow.users.list;

import com.kuaishou.common.encryption.KeyEncoder;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.AccountSecurityHelper;
import com.velbeno.gifshow.appsflyer.AppsFlyerTracker;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.retrofit.service.KwaiHttpsService;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.ApiResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

public final class LoginManager {
  // Key pair whose private key signs the request timestamp
  KeyPair keyPair;

  /**
   * Set on the first notification from key generation, whether item, error or completion. After
   * that generation is not tried again on this instance, even if it failed.
   */
  boolean keyPairFetched;

  /**
   * Keeps optional form fields as empty strings, so the map never holds null for them.
   */
  static String nullToEmpty(String value) {
    return (value == null) ? "" : value;
  }

  /**
   * Resets the account's mobile number and signs in. This is the only flow that also sends the
   * public key, and the password always goes as a hash here.
   */
  public final Observable<LoginUserResponse> resetMobile(final String countryCode, final String mobile, final String mobileCode, final String password) {
    return fetchKeyPair().flatMap(new Function<KeyPair, ObservableSource<LoginUserResponse>>() {
          @Override
          public final ObservableSource<LoginUserResponse> apply(KeyPair keyPair) {
            // Ignores the emitted pair and reads the field instead. For a placeholder pair the
            // field is still null, so no key fields are added.
            return createRequest();
          }

          private ObservableSource<LoginUserResponse> createRequest() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobileCountryCode", countryCode);
            map.put("mobile", mobile);
            // SHA-256 of the password, sent as a 64-character hex string.
            map.put("password", org.apache.commons.codec.digest.DigestUtils.sha256Hex(password));
            map.put("mobileCode", mobileCode);
            if (LoginManager.this.keyPair != null)
              map.put("publicKey", KeyEncoder.getInstance().encode(LoginManager.this.keyPair.getPublic().getEncoded())); 
            // Sign the current timestamp with the private key
            if (LoginManager.this.keyPair != null) {
              String timestamp = String.valueOf(System.currentTimeMillis());
              map.put("raw", timestamp);
              // If signing throws, the stack trace is printed and the request still goes out with
              // raw but without secret.
              try {
                map.put("secret", AccountSecurityHelper.sign(LoginManager.this.keyPair.getPrivate(), timestamp));
              } catch (UnsupportedEncodingException unsupportedEncodingException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(unsupportedEncodingException);
              } catch (SignatureException signatureException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(signatureException);
              } catch (InvalidKeyException invalidKeyException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(invalidKeyException);
              } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(noSuchAlgorithmException);
              } 
            } 
            return GifshowApplication.getHttpsService()
              .resetMobile(map)
              .map(new ModelDataMapper<LoginUserResponse>()).doOnNext(new Consumer<LoginUserResponse>() {
                  public final void accept(LoginUserResponse response) {
                    // Persists the session tokens, user id and profile in one edit. If mUserInfo
                    // is null, the exception becomes an error on the stream after nothing was
                    // committed.
                    GifshowApplication.entityInfo.apply()
                      .setToken(response.mToken)
                      .setSecurityToken(response.mSecurityToken)
                      .setClientSalt(response.mTokenClientSalt)
                      .saveUserId(response.mUserInfo.mId)
                      .setKwaiId(response.mUserInfo.mKwaiId)
                      .saveName(response.mUserInfo.mName)
                      .saveSex(response.mUserInfo.mSex)
                      .saveAvatar(response.mUserInfo.mHeadUrl)
                      .setAvatars(GsonHolder.GSON.toJson(response.mUserInfo.mHeadUrls))
                      .setBackground(response.mUserInfo.mProfileBgUrl)
                      .setBackgrounds(GsonHolder.GSON.toJson(response.mUserInfo.mProfileBgUrls))
                      .commitEdits();
                    // Only in a test build with the plugin present: keeps the plugin's account
                    // copy in step with the saved avatars.
                    if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable()) {
                      // The avatars are stored twice, as JSON text above and here as an array for
                      // the plugin.
                      GifshowApplication.entityInfo.setAvatars(response.mUserInfo.mHeadUrls.<CdnInfo>toArray(new CdnInfo[response.mUserInfo.mHeadUrls.size()]));
                      PluginLoader.getPlugin(AccountSwitchPlugin.class).commitChanges(GifshowApplication.entityInfo);
                    }
                    AccountSecurityHelper.reportLoginEvent(38, 11);
                  }
                });
          }
        });
  }

  /**
   * Signs in with a third-party platform token. In the test environment the raw platform
   * credentials go to the plugin before any request is made.
   */
  public final Observable<LoginUserResponse> loginWithThirdPlatform(final String platform, final String accessToken, final int appChannel, final String accessTokenSecret, final String openId) {
    if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable())
      PluginLoader.getPlugin(AccountSwitchPlugin.class).saveAccountInfoWithPlatform(platform, accessToken, appChannel, accessTokenSecret, openId); 
    return fetchKeyPair().flatMap(new Function<KeyPair, ObservableSource<LoginUserResponse>>() {
          @Override
          public final ObservableSource<LoginUserResponse> apply(KeyPair keyPair) {
            return createRequest();
          }

          private ObservableSource<LoginUserResponse> createRequest() {
            // A null openId is only reported. The request still goes out with an empty open_id.
            if (openId == null)
              Bugly.postCatchedException(new IllegalArgumentException("openId is null:" + platform + "\n" + appChannel + "\n")); 
            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", platform);
            map.put("access_token", accessToken);
            // The secret and openId may be null for some platforms, so both are sent as empty
            // strings instead.
            map.put("access_token_secret", LoginManager.nullToEmpty(accessTokenSecret));
            map.put("open_id", LoginManager.nullToEmpty(openId));
            // Sign the current timestamp with the private key
            if (LoginManager.this.keyPair != null) {
              // Same raw and secret pair as in resetMobile, left out when no key pair exists.
              String timestamp = String.valueOf(System.currentTimeMillis());
              map.put("raw", timestamp);
              try {
                map.put("secret", AccountSecurityHelper.sign(LoginManager.this.keyPair.getPrivate(), timestamp));
              } catch (UnsupportedEncodingException unsupportedEncodingException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(unsupportedEncodingException);
              } catch (SignatureException signatureException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(signatureException);
              } catch (InvalidKeyException invalidKeyException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(invalidKeyException);
              } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(noSuchAlgorithmException);
              } 
            } 
            return GifshowApplication.getHttpsService()
              .thirdPlatformLogin(map)
              .map(new ModelDataMapper<LoginUserResponse>()).doOnNext(new Consumer<LoginUserResponse>() {
                  public final void accept(LoginUserResponse response) {
                    // A first sign-in through the platform is tracked as a registration.
                    if (response.mIsNewThirdPlatformUser)
                      AppsFlyerTracker.trackEvent("Register", null); 
                    // Records the platform before the session is saved, so it is kept even if the
                    // profile update below throws.
                    AppPreferences.addPlatformTrack(platform);
                    GifshowApplication.entityInfo.apply()
                      .setToken(response.mToken)
                      .setSecurityToken(response.mSecurityToken)
                      .setClientSalt(response.mTokenClientSalt)
                      .saveUserId(response.mUserInfo.mId)
                      .setKwaiId(response.mUserInfo.mKwaiId)
                      .saveName(response.mUserInfo.mName)
                      .saveSex(response.mUserInfo.mSex)
                      .saveAvatar(response.mUserInfo.mHeadUrl)
                      .setAvatars(GsonHolder.GSON.toJson(response.mUserInfo.mHeadUrls))
                      .setBackground(response.mUserInfo.mProfileBgUrl)
                      .setBackgrounds(GsonHolder.GSON.toJson(response.mUserInfo.mProfileBgUrls))
                      .commitEdits();
                    if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable()) {
                      GifshowApplication.entityInfo.setAvatars(response.mUserInfo.mHeadUrls.<CdnInfo>toArray(new CdnInfo[response.mUserInfo.mHeadUrls.size()]));
                      PluginLoader.getPlugin(AccountSwitchPlugin.class).commitChanges(GifshowApplication.entityInfo);
                    } 
                    // The flag key ends with the user id, so it must come after the edit above has
                    // saved the new id; moved earlier, it would be filed under the previous user.
                    CurrentUser currentUser = GifshowApplication.entityInfo.apply();
                    currentUser.putBoolean("gifshow_is_new_third_platform_user" + currentUser.getId(), response.mIsNewThirdPlatformUser).commitEdits();
                    AccountSecurityHelper.reportLoginEvent(38, 11);
                  }
                });
          }
        });
  }

  /**
   * Signs in by email. isOld selects both the password form and the endpoint, which keeps them
   * matched.
   */
  public final Observable<LoginUserResponse> loginWithEmail(final boolean isOld, final String email, final String password) {
    if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable())
      PluginLoader.getPlugin(AccountSwitchPlugin.class).saveAccountInfoWithEmail(isOld, email, password); 
    return fetchKeyPair().flatMap(new Function<KeyPair, ObservableSource<LoginUserResponse>>() {
          @Override
          public final ObservableSource<LoginUserResponse> apply(KeyPair keyPair) {
            return createRequest();
          }

          private ObservableSource<LoginUserResponse> createRequest() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("email", email);
            if (isOld) {
              // Old accounts get the password as entered; the others get the same transformed
              // value as resetMobile.
              map.put("password", password);
            } else {
              map.put("password", org.apache.commons.codec.digest.DigestUtils.sha256Hex(password));
            } 
            // Sign the current timestamp with the private key
            if (LoginManager.this.keyPair != null) {
              String timestamp = String.valueOf(System.currentTimeMillis());
              map.put("raw", timestamp);
              try {
                map.put("secret", AccountSecurityHelper.sign(LoginManager.this.keyPair.getPrivate(), timestamp));
              } catch (UnsupportedEncodingException unsupportedEncodingException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(unsupportedEncodingException);
              } catch (SignatureException signatureException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(signatureException);
              } catch (InvalidKeyException invalidKeyException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(invalidKeyException);
              } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(noSuchAlgorithmException);
              } 
            } 
            KwaiHttpsService kwaiHttpsService = GifshowApplication.getHttpsService();
            // Old accounts go to the old email endpoint, which gets the password as entered.
            Observable<ApiResponse<LoginUserResponse>> request = isOld ? kwaiHttpsService.oldEmailLogin(map) : kwaiHttpsService.emailLogin(map);
            return request.map(new ModelDataMapper<LoginUserResponse>()).doOnNext(new Consumer<LoginUserResponse>() {
                  public final void accept(LoginUserResponse response) {
                    // Same session save as the other flows; a response without user info fails the
                    // stream here.
                    GifshowApplication.entityInfo.apply()
                      .setToken(response.mToken)
                      .setSecurityToken(response.mSecurityToken)
                      .setClientSalt(response.mTokenClientSalt)
                      .saveUserId(response.mUserInfo.mId)
                      .setKwaiId(response.mUserInfo.mKwaiId)
                      .saveName(response.mUserInfo.mName)
                      .saveSex(response.mUserInfo.mSex)
                      .saveAvatar(response.mUserInfo.mHeadUrl)
                      .setAvatars(GsonHolder.GSON.toJson(response.mUserInfo.mHeadUrls))
                      .setBackground(response.mUserInfo.mProfileBgUrl)
                      .setBackgrounds(GsonHolder.GSON.toJson(response.mUserInfo.mProfileBgUrls))
                      .commitEdits();
                    if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable()) {
                      GifshowApplication.entityInfo.setAvatars(response.mUserInfo.mHeadUrls.<CdnInfo>toArray(new CdnInfo[response.mUserInfo.mHeadUrls.size()]));
                      PluginLoader.getPlugin(AccountSwitchPlugin.class).commitChanges(GifshowApplication.entityInfo);
                    } 
                    // Old-account logins save the session but report no login event.
                    if (!isOld)
                      AccountSecurityHelper.reportLoginEvent(38, 11); 
                  }
                });
          }
        });
  }

  /**
   * Signs in by country code and mobile number; isOld picks the password form and endpoint as in
   * loginWithEmail.
   */
  public final Observable<LoginUserResponse> loginWithPhone(final boolean isOld, final String countryCode, final String mobile, final String password) {
    if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable())
      PluginLoader.getPlugin(AccountSwitchPlugin.class).saveAccountInfoWithPhone(isOld, countryCode, mobile, password); 
    return fetchKeyPair().flatMap(new Function<KeyPair, ObservableSource<LoginUserResponse>>() {
          @Override
          public final ObservableSource<LoginUserResponse> apply(KeyPair keyPair) {
            return createRequest();
          }

          private ObservableSource<LoginUserResponse> createRequest() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobileCountryCode", countryCode);
            map.put("mobile", mobile);
            if (isOld) {
              map.put("password", password);
            } else {
              // New accounts get the SHA-256 hex hash, as in loginWithEmail.
              map.put("password", org.apache.commons.codec.digest.DigestUtils.sha256Hex(password));
            } 
            // Sign the current timestamp with the private key
            if (LoginManager.this.keyPair != null) {
              String timestamp = String.valueOf(System.currentTimeMillis());
              map.put("raw", timestamp);
              try {
                // The signature covers only the timestamp string placed in raw, so both must come
                // from the same value.
                map.put("secret", AccountSecurityHelper.sign(LoginManager.this.keyPair.getPrivate(), timestamp));
              } catch (UnsupportedEncodingException unsupportedEncodingException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(unsupportedEncodingException);
              } catch (SignatureException signatureException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(signatureException);
              } catch (InvalidKeyException invalidKeyException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(invalidKeyException);
              } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(noSuchAlgorithmException);
              } 
            } 
            KwaiHttpsService kwaiHttpsService = GifshowApplication.getHttpsService();
            // Old phone accounts use the old endpoint, matching the plain password chosen above.
            Observable<ApiResponse<LoginUserResponse>> request = isOld ? kwaiHttpsService.oldPhoneLogin(map) : kwaiHttpsService.phoneLogin(map);
            return request.map(new ModelDataMapper<LoginUserResponse>()).doOnNext(new Consumer<LoginUserResponse>() {
                  public final void accept(LoginUserResponse response) {
                    // Overwrites any session already stored, with the same fields as the other
                    // flows.
                    GifshowApplication.entityInfo.apply()
                      .setToken(response.mToken)
                      .setSecurityToken(response.mSecurityToken)
                      .setClientSalt(response.mTokenClientSalt)
                      .saveUserId(response.mUserInfo.mId)
                      .setKwaiId(response.mUserInfo.mKwaiId)
                      .saveName(response.mUserInfo.mName)
                      .saveSex(response.mUserInfo.mSex)
                      .saveAvatar(response.mUserInfo.mHeadUrl)
                      .setAvatars(GsonHolder.GSON.toJson(response.mUserInfo.mHeadUrls))
                      .setBackground(response.mUserInfo.mProfileBgUrl)
                      .setBackgrounds(GsonHolder.GSON.toJson(response.mUserInfo.mProfileBgUrls))
                      .commitEdits();
                    if (TestConfig.isTestEnv() && PluginLoader.getPlugin(AccountSwitchPlugin.class).isAvailable()) {
                      GifshowApplication.entityInfo.setAvatars(response.mUserInfo.mHeadUrls.<CdnInfo>toArray(new CdnInfo[response.mUserInfo.mHeadUrls.size()]));
                      PluginLoader.getPlugin(AccountSwitchPlugin.class).commitChanges(GifshowApplication.entityInfo);
                    } 
                    // As with email, only new-account phone logins report the event.
                    if (!isOld)
                      AccountSecurityHelper.reportLoginEvent(38, 11); 
                  }
                });
          }
        });
  }
  
  /**
   * Generates a key pair only while none is stored and keyPairFetched is false; otherwise it emits
   * the stored pair, so every request from this instance shares one pair. If generation failed,
   * it emits an empty placeholder pair and requests are sent without raw and secret.
   */
  private Observable<KeyPair> fetchKeyPair() {
    return (this.keyPair == null && !this.keyPairFetched) ? 
      AccountSecurityHelper.generateKeyPair()
      .doOnNext(new Consumer<KeyPair>() {
          public final void accept(KeyPair keyPair) {
            // Stored before the downstream flatMap builds the request, which reads this field and
            // not the emitted value.
            LoginManager.this.keyPair = keyPair;
          }
        })
      .doOnEach(new Consumer<Object>() {
          public final void accept(Object notification) {
            // doOnEach also fires on error, so the error still reaches the caller that started
            // generation, but later calls get the placeholder.
            LoginManager.this.keyPairFetched = true;
          }
        }) : 
      Observable.just(this.keyPair != null ? this.keyPair : new KeyPair(null, null));
  }
}
