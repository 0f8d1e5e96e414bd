/*
 * Keeps an ordered list of candidate hosts for each ApiType, picks the current host from it, and
 * keeps a set of SSL hosts. At construction the lists come from SharedPreferences, or from bundled
 * raw resources when nothing usable is cached. updateIdcLists and updateSslList put server JSON
 * ahead of those defaults and write the result back. Each type's chosen host is stored under a
 * CurrentIdc key: getCurrentHost reads it, switchHost rotates it through the list, and
 * SpeedTestThread probes started by testSpeed overwrite it with the first host that answers. Test
 * hosts from TestConfig take precedence over all of this.
 */
package com.velbeno.gifshow.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.core.ApiManager.ApiType;
import com.velbeno.gifshow.http.KwaiRequest;
import com.velbeno.gifshow.http.api.ApiTarget;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.http.HttpUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IdcManager {
  /**
   * Created eagerly when the class loads, so App.getInstance() must already return a context then,
   * because the preferences field initializer uses it.
   */
  private static IdcManager instance = new IdcManager();

  /**
   * Order matters: switchHost steps through each list in sequence, and getCurrentHost falls back
   * to index 0.
   */
  private Map<ApiManager.ApiType, List<String>> idcUrlsByType = new HashMap<>();
  /**
   * Types for which a speed test has already stored a winner; SpeedTestThread locks this set
   * itself so its check-then-add is atomic across parallel probes.
   */
  final Set<ApiManager.ApiType> fastTypes = new HashSet<>();

  /**
   * Compared against URL.getHost() in isNotSslHost, and only changed inside the constructor or
   * synchronized methods.
   */
  private final List<String> sslHosts = new ArrayList<>();

  SharedPreferences preferences = App.getInstance().getSharedPreferences("IDC", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

  private IdcManager() {
    for (ApiType apiType : ApiType.values()) {
      List<String> idcList = null;
      // A cached list under a key such as IdcApiList wins; a missing key or unparseable JSON
      // leaves idcList null so the bundled defaults are used.
      String idcJson = preferences.getString(getIdcListKey(apiType), null);
      if (!StringUtils.isEmpty(idcJson)) {
        try {
          idcList = new Gson().fromJson(idcJson, new SslListTypeToken(this).getType());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (idcList == null) {
        // The resource is read again for each type that has no cache entry.
        IdcManager$IdcList defaultLists = loadDefaultIdcList();
        switch (apiType) {
          case API:
            idcList = defaultLists.mApiUrls;
            break;
          case UPLOAD:
            idcList = defaultLists.mUploadUrls;
            break;
          case ULOG:
            idcList = defaultLists.mLogUrls;
            break;
          case HTTPS:
            idcList = defaultLists.mHttpsUrls;
            break;
          case PAY:
            idcList = defaultLists.mPayUrls;
            break;
          default:
            break;
        }
      }
      idcUrlsByType.put(apiType, idcList);
    }
    try {
      sslHosts.clear();
      // A missing or empty "ssl_list" leads to loading the defaults and saving them at once; any
      // exception in this block is ignored.
      String json = preferences.getString("ssl_list", "[]");
      List<String> sslList = new Gson().fromJson(json, new SslListFromCacheToken(this).getType());
      if (sslList != null && !sslList.isEmpty()) {
        sslHosts.addAll(sslList);
      } else {
        IdcManager$SSLList defaultSslList = loadDefaultSslList();
        sslHosts.addAll(defaultSslList.mHttpsUrls);
        preferences.edit().putString("ssl_list", new Gson().toJson(sslHosts)).apply();
      }
    } catch (Exception e) {
    }
  }

  public static IdcManager getInstance() {
    return instance;
  }

  /**
   * Keeps all of urls in order, then appends backup entries not already present, treating null for
   * either as empty. Example: urls [a, b] and backup [b, c] give [a, b, c].
   */
  private static <T> List<T> mergeUrls(List<T> urls, List<T> backup) {
    if (urls == null) {
      urls = new LinkedList<>();
    }
    if (backup == null) {
      backup = new LinkedList<>();
    }
    List<T> results = new LinkedList<>();
    results.addAll(urls);
    for (T url : backup) {
      if (!results.contains(url)) {
        results.add(url);
      }
    }
    return results;
  }

  /**
   * Parses the bundled list resource with Gson; on any failure it builds lists holding only the
   * own host of API, HTTPS, ULOG and UPLOAD.
   */
  private static IdcManager$IdcList loadDefaultIdcList() {
    InputStream input = null;
    IdcManager$IdcList defaultLists;
    try {
      input = App.getInstance().getResources().openRawResource(R.raw.e);
      defaultLists = new Gson().fromJson(new InputStreamReader(input), IdcManager$IdcList.class);
      for (ApiType apiType : ApiType.values()) {
        List<String> urls;
        switch (apiType) {
          case API:
            urls = defaultLists.mApiUrls;
            break;
          case UPLOAD:
            urls = defaultLists.mUploadUrls;
            break;
          case ULOG:
            urls = defaultLists.mLogUrls;
            break;
          case HTTPS:
            urls = defaultLists.mHttpsUrls;
            break;
          case PAY:
            urls = defaultLists.mPayUrls;
            break;
          default:
            urls = new ArrayList<>();
            break;
        }
        // the type's own host always comes first
        if (apiType != ApiType.PAY) {
          String host = apiType.getHost();
          // Removing before inserting keeps the host from appearing twice: [x, h, y] becomes [h,
          // x, y].
          urls.remove(host);
          urls.add(0, host);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      defaultLists = new IdcManager$IdcList();
      defaultLists.mApiUrls = new ArrayList<>();
      defaultLists.mHttpsUrls = new ArrayList<>();
      defaultLists.mLogUrls = new ArrayList<>();
      defaultLists.mUploadUrls = new ArrayList<>();

      defaultLists.mApiUrls.add(ApiType.API.getHost());
      defaultLists.mHttpsUrls.add(ApiType.HTTPS.getHost());
      defaultLists.mLogUrls.add(ApiType.ULOG.getHost());
      defaultLists.mUploadUrls.add(ApiType.UPLOAD.getHost());
    } finally {
      org.apache.commons.io.IOUtils.closeQuietly(input);
    }
    return defaultLists;
  }

  /**
   * Same pattern for the SSL host resource; on failure the list is empty.
   */
  private static IdcManager$SSLList loadDefaultSslList() {
    InputStream input = null;
    IdcManager$SSLList defaultLists;
    try {
      input = App.getInstance().getResources().openRawResource(R.raw.j);
      defaultLists = new Gson().fromJson(new InputStreamReader(input), IdcManager$SSLList.class);
    } catch (Exception e) {
      e.printStackTrace();
      defaultLists = new IdcManager$SSLList();
      defaultLists.mHttpsUrls = new ArrayList<>();
    } finally {
      org.apache.commons.io.IOUtils.closeQuietly(input);
    }
    return defaultLists;
  }

  public synchronized void updateSslList(String json) {
    IdcManager$SSLList defaultLists = loadDefaultSslList();
    // Server hosts come first and defaults are appended without duplicates; the merged list
    // replaces both the in-memory set and the "ssl_list" cache.
    IdcManager$SSLList remoteLists = new Gson().fromJson(json, IdcManager$SSLList.class);

    sslHosts.clear();
    sslHosts.addAll(mergeUrls(remoteLists.mHttpsUrls, defaultLists.mHttpsUrls));
    preferences.edit().putString("ssl_list", new Gson().toJson(sslHosts)).apply();
  }

  public synchronized boolean isNotSslHost(URL url) {
    // Only the host name is compared, so the port and path of the URL play no part.
    return !sslHosts.contains(url.getHost());
  }

  public synchronized void updateIdcLists(String json) {
    IdcManager$IdcList defaultLists = loadDefaultIdcList();

    Gson gson = new Gson();
    // A type missing from the server JSON yields a null main list, which mergeUrls treats as
    // empty, so only the defaults remain.
    IdcManager$IdcList remoteLists = gson.fromJson(json, IdcManager$IdcList.class);
    for (ApiType apiType : ApiType.values()) {
      List<String> mergedUrls;
      List<String> backup = null;
      List<String> main = null;
      switch (apiType) {
        case API:
          main = remoteLists.mApiUrls;
          backup = defaultLists.mApiUrls;
          break;
        case UPLOAD:
          main = remoteLists.mUploadUrls;
          backup = defaultLists.mUploadUrls;
          break;
        case ULOG:
          main = remoteLists.mLogUrls;
          backup = defaultLists.mLogUrls;
          break;
        case HTTPS:
          main = remoteLists.mHttpsUrls;
          backup = defaultLists.mHttpsUrls;
          break;
        case PAY:
          // PAY ignores server data and is built from defaults alone.
          main = null;
          backup = defaultLists.mPayUrls;
          break;
      }
      mergedUrls = mergeUrls(main, backup);

      idcUrlsByType.put(apiType, mergedUrls);
      // PAY is never written, so at startup the constructor finds no cached PAY list and takes the
      // defaults again.
      if (apiType != ApiType.PAY) {
        preferences.edit().putString(getIdcListKey(apiType), gson.toJson(mergedUrls)).apply();
      }
    }
  }

  /**
   * Returns the test host when TestConfig sets one; otherwise the stored host, replaced through
   * switchHost when it is not in the type's list. A null or unknown stored host gives index -1 in
   * switchHost, so element 0 is chosen and stored.
   */
  public synchronized String getCurrentHost(ApiType type) {
    String testIdc = getTestHost(type);
    if (!TextUtils.isEmpty(testIdc)) {
      return testIdc;
    }
    String key = getCurrentIdcKey(type);
    String host = preferences.getString(key, null);
    List<String> idcList = idcUrlsByType.get(type);
    if (!idcList.contains(host)) {
      host = switchHost(type, host);
    }
    // A second pass from null restarts at the first list entry when the result so far is empty.
    if (TextUtils.isEmpty(host)) {
      host = switchHost(type, null);
    }
    return host;
  }

  public synchronized void updateFromResult(KwaiRequest<?> request) {
    ApiTarget target = request.responseHook;
    if (target != null) {
      // Advances past the host the request targeted, but only while that host is still the stored
      // one.
      switchHost(target.apiType, target.host);
    }
  }

  /** Moves to the host after {@code currentHost} when it is the stored one (or none is stored). */
  public synchronized String switchHost(ApiType type, String currentHost) {
    String key = getCurrentIdcKey(type);
    String idcToReturn = preferences.getString(key, null);
    // If the stored host differs from currentHost, another caller has already switched, and that
    // host is returned unchanged. Example: list [a, b, c], stored c, currentHost c gives index 2
    // and (2+1)%3 = 0, so a is stored and returned.
    if (idcToReturn ==null || idcToReturn.equals(currentHost) ) {
      List<String> idcList = idcUrlsByType.get(type);
      int index = idcList.indexOf(currentHost);
      idcToReturn = idcList.get((index + 1) % idcList.size());

      // In a one-host list the next host is the same one, so nothing is written.
      if (!idcToReturn.equals(currentHost)) {
        preferences.edit().putString(key, idcToReturn).apply();
      }
    }
    return idcToReturn;
  }

  /**
   * Null or empty means no override; ULOG and PAY return fixed test hosts only when their debug
   * flags are on, and HTTPS reuses the API test host only when forced.
   */
  public synchronized String getTestHost(ApiType type) {
    String host = null;
    switch (type) {
      case API:
        host = TestConfig.getTestIdc();
        break;
      case UPLOAD:
        host = TestConfig.getUploadTestIdc();
        break;
      case ULOG:
        host = TestConfig.isEnableProtoDebugLog() ? "ulog.test.example" : "";
        break;
      case HTTPS:
        if (TestConfig.isForceUseTestHttps()) {
          host = TestConfig.getTestIdc();
        }
        break;
      case PAY:
        host = TestConfig.isEnableTestPay() ? "pay.test.example" : "";
        break;
    }
    return host;
  }

  private static String capitalizeTypeName(ApiType type) {
    String name = type.name();
    // Keeps the first letter and lowercases the rest: ULOG becomes Ulog, giving keys
    // CurrentIdcUlog and IdcUlogList.
    return name.subSequence(0, 1) + name.toLowerCase().substring(1, name.length());
  }

  /**
   * Package-visible because SpeedTestThread writes the same key.
   */
  static String getCurrentIdcKey(ApiType type) {
    return String.format("CurrentIdc%s", capitalizeTypeName(type));
  }

  private static String getIdcListKey(ApiType type) {
    return String.format("Idc%sList", capitalizeTypeName(type));
  }

  // probes every host of the type in parallel; the first one to answer becomes current
  public synchronized void testSpeed(final ApiType apiType) {
    // With no network connection no probes are started.
    if (!HttpUtil.isNetworkConnected()) {
      return;
    }
    List<String> list = this.idcUrlsByType.get(apiType);
    if (list != null) {
      List<Thread> threads = new ArrayList<>(list.size());
      for (String host : list) {
        threads.add(new SpeedTestThread(this, host, apiType));
      }

      // Threads are not joined, so this returns before any result is known and releases the lock
      // while probes run.
      for (Thread thread : threads) {
        thread.start();
      }
    }
  }

  /**
   * Subclassing TypeToken captures List<String> as a generic type Gson can use.
   */
  private static class SslListTypeToken extends TypeToken<List<String>> {
    private final IdcManager manager;

    SslListTypeToken(IdcManager idcManager) {
      this.manager = idcManager;
    }
  }

  private static class SslListFromCacheToken extends TypeToken<List<String>> {
    private final IdcManager manager;

    SslListFromCacheToken(IdcManager idcManager) {
      this.manager = idcManager;
    }
  }
}
