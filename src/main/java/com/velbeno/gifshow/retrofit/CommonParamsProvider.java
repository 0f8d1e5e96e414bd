/*
 * Supplies the common values that RetrofitConfig attaches to every request: user credentials,
 * device and app query parameters, HTTP headers, and two hashing helpers. Each getter builds a new
 * HashMap on every call, so location, network type and the request id are read again for each
 * request. computeSignature turns the request's parameter maps into one sorted string and passes
 * its bytes to CPU.sign. computeDigest hashes two concatenated strings with SHA-256.
 */
package com.velbeno.gifshow.retrofit;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.util.CPU;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 Provide Gifshow Common Params
 */
public final class CommonParamsProvider implements com.velbeno.networking.request.retrofit.RetrofitConfig.CommonParams {

  @Override
  public final String computeSignature(Map<String, String> args, Map<String, String> uploadMap) {
    // Each entry of both maps becomes "key=value", and a null value is written as "key=". A key
    // present in both maps yields two entries.
    List list = new ArrayList();
    for (java.util.Map.Entry entry : args.entrySet()) {
      list.add(new StringBuilder().append((String) entry.getKey()).append("=")
          .append((String) entry.getValue() == null ? "" : (String) entry.getValue())
          .toString());
    }
    for (java.util.Map.Entry entry : uploadMap.entrySet()) {
      list.add(new StringBuilder().append((String) entry.getKey()).append("=")
          .append((String) entry.getValue() == null ? "" : (String) entry.getValue())
          .toString());
    }
    try {
      // Sorting in natural String order makes the signature independent of map iteration order.
      // For example, {b=2, a=null} sorts to ["a=", "b=2"] and joins below to "a=b=2". If sorting
      // throws, the stack trace is printed and the unsorted list is signed.
      Collections.sort(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Entries are joined with no separator and encoded as UTF-8 before signing, and the device SDK
    // level is passed along with the bytes.
    return CPU.sign(GifshowApplication.getInstance(),
        TextUtils.join("", list).getBytes(org.apache.commons.io.Charsets.UTF_8),
        Build.VERSION.SDK_INT);
  }

  @Override
  public final String computeDigest(String s, String s2) {
    byte[] bytes = org.apache.commons.codec.binary.StringUtils.getBytesUtf8(s + s2);
    // The two strings are concatenated before hashing, and the SHA-256 result is returned as 64
    // lowercase hex characters.
    return org.apache.commons.codec.binary.Hex.encodeHexString(org.apache.commons.codec.digest.DigestUtils.getDigest("SHA-256").digest(bytes));
  }

  /**
   * 主要包括用户业务相关信息 token(登入后) , client_salt(登入后) , client_key ,os
   */
  @Override
  public final Map<String, String> getUserParams() {
    HashMap hashMap = new HashMap();
    hashMap.put("os", "android");
    hashMap.put("client_key", "YOUR_CLIENT_KEY");
    // token and client_salt are added only for a logged-in user. The token is read from the
    // "gifshow_token" key and can be null.
    if (GifshowApplication.entityInfo.isLoggedIn()) {
      hashMap.put("token", GifshowApplication.entityInfo
          .getString("gifshow_token", null));
      hashMap.put("client_salt", GifshowApplication.entityInfo.getClientSalt());
    }
    return hashMap;
  }

  /**
   * 主要包括App及设备相关信息: 位置, 版本, 渠道, 网络, 语言, 国家
   */
  @Override
  public final Map<String, String> getUrlParams() {
    HashMap hashMap = new HashMap();
    // The location comes from a synchronous call to the "googlemap_component" component. When that
    // call yields nothing, lat and lon are both sent as "0".
    MapLocation location = (MapLocation) CC.obtainBuilder("googlemap_component")
        .setActionName("getLocation").build().call().getDataItem("getLocationResult");
    if (location != null) {
      hashMap.put("lat", location.getLatitudeString());
      hashMap.put("lon", location.getLongitudeString());
    } else {
      hashMap.put("lat", "0");
      hashMap.put("lon", "0");
    }
    if (TestConfig.isTestEnv()) {
      String testLatitude = AppPreferences.getTestLatitude();
      String testLongitude = AppPreferences.getTestLongitude();
      // In a test environment, stored test coordinates replace the real ones, but only when both
      // are non-empty.
      if (!(TextUtils.isEmpty(testLatitude) || TextUtils.isEmpty(testLongitude))) {
        hashMap.put("lat", testLatitude);
        hashMap.put("lon", testLongitude);
      }
    }
    // ver carries the version cut at its second dot, while appver below carries the full version
    // string.
    hashMap.put("ver", ApiRequests.versionPrefix);
    hashMap.put("ud", GifshowApplication.entityInfo.getId());
    hashMap.put("sys", GifshowApplication.imei);
    hashMap.put("c", GifshowApplication.channel);
    hashMap.put("oc", AppPreferences.getOriginChannel());
    hashMap.put("net", NetworkUtil.getNetworkType(
        GifshowApplication.getInstance()));
    hashMap.put("did", GifshowApplication.deviceModel);
    hashMap.put("mod", GifshowApplication.osVersion);
    if (!GifshowApplication.isReleaseBuild()) {
      // Called only for its effect on non-release builds; it adds nothing to the map.
      DebugHelper.checkDebugFlags();
    }
    hashMap.put("app", "1");
    hashMap.put("language", AppUtils.getLocaleTag());
    hashMap.put("country_code", AppPreferences.getCountryIso());
    hashMap.put("appver", GifshowApplication.appVersion);
    hashMap.put("iuid", GifshowApplication.userId);
    return hashMap;
  }

  /**
   * 主要包括Http头部相关读信息 User-Agent 客户端标识符 Accept-Language 相关国际化的语言 X-REQUESTID
   * 请求ID Connection Keep-Alive 连接复用
   */
  @Override
  public final Map<String, String> getHeaders() {
    HashMap hashMap = new HashMap();
    hashMap.put("User-Agent", "demo-android");
    hashMap.put("Accept-Language", AppUtils.getLocaleTag());
    // Milliseconds since boot, so two requests built within the same millisecond get the same
    // X-REQUESTID.
    hashMap.put("X-REQUESTID",
        String.valueOf(SystemClock.elapsedRealtime()));
    hashMap.put("Connection", "keep-alive");
    return hashMap;
  }
}
