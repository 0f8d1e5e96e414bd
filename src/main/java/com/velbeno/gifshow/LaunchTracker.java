/*
 * Measures one app launch and reports it as a single launch event. GifshowApplication creates the
 * tracker in the main process and stamps launchStartTime and firstVisibleTime; callers then report
 * the end of the data fetch and each visible item. logLaunch turns the stored stamps into stage
 * costs, using -1 for any stage whose stamps are still zero. isLogged blocks a second report until
 * reset, which onLaunchStop calls after logging if nothing was logged yet.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.build.BuildSettings;

import java.util.HashSet;
import java.util.Set;

public class LaunchTracker {
  private static final String TAG = LaunchTracker.class.getSimpleName();
  public long launchStartTime;
  public long dataFetchStartTime;
  public boolean isLogged;
  public boolean isColdStart;
  /**
   * Start of the data-fetch stage. It stays 0 unless a caller sets it, and fetchDataCost is -1
   * while it is 0.
   */
  public long lastStageTime = 0;
  public int sourceType;
  public String detailInfo;
  public String targetInfo;
  public String providerInfo;
  long firstVisibleTime;
  private int visibleItemCount;
  /**
   * Number of visible items that completes the launch; onVisibleItem logs once visibleItemCount
   * reaches it.
   */
  private long visibleItemTarget;
  private long dataFetchFinishTime = 0;
  private long allVisibleTime;
  private boolean useCache;
  boolean homeCreated;

  public Set<Activity> activeActivities = new HashSet<>();

  public final void logLaunch() {
    if (!isLogged) {
      // Set first, so that a later call, such as onLaunchStop after onVisibleItem, does not send a
      // second event.
      isLogged = true;
      ClientStat.LaunchEvent launch = new ClientStat.LaunchEvent();
      launch.source = sourceType;
      launch.timeCost = SystemClock.elapsedRealtime() - launchStartTime;
      launch.coldStart = isColdStart;
      launch.detail = TextUtils.isEmpty(detailInfo) ? "" : detailInfo;
      launch.target = TextUtils.isEmpty(targetInfo) ? "" : targetInfo;
      // Each cost is a difference between elapsedRealtime stamps; for example, launchStartTime
      // 1000 and firstVisibleTime 1300 give frameworkCost 300, while a zero stamp gives -1.
      launch.frameworkCost = firstVisibleTime != 0 ? firstVisibleTime - launchStartTime : -1;
      launch.fetchDataCost =
              dataFetchFinishTime != 0 && lastStageTime != 0 ? dataFetchFinishTime - lastStageTime : -1;
      // Covers the time from the end of the data fetch to the item that met the visible target.
      launch.allVisibleCost =
              allVisibleTime != 0 && dataFetchFinishTime != 0 ? allVisibleTime - dataFetchFinishTime
                      : -1;
      launch.useCache = useCache;
      launch.provider = StringUtils.nullToEmpty(providerInfo);

      if (BuildSettings.DEBUG) {
        new StringBuilder("logLaunch, source: ").append(launch.source).append(" ,timeCoast: ").append(launch.timeCost)
                .append(" ,coldStart: ").append(launch.coldStart).append(" ,detail: ").append(launch.detail)
                .append(" ,target: ").append(launch.target).append(" ,frameworkCost: ").append(launch.frameworkCost)
                .append(" ,fetchDataCost: ").append(launch.fetchDataCost).append(" ,allVisibleCost: ")
                .append(launch.allVisibleCost).append(" ,useCache: ").append(launch.useCache);
      }
      LogManager logManager = GifshowApplication.getLogManager();
      ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
      statPackage.launchEvent = launch;
      logManager.logGenericEvent(statPackage);
    }
  }

  public final void onDataFetchFinish(boolean isCache) {
    new StringBuilder("onDataFetchFinish isCache: ").append(isCache).append(" hit: ")
            .append(dataFetchFinishTime == 0);
    // Only the first report after reset counts; a later one, such as a network result after a
    // cache hit, keeps the first time and its cache flag.
    if (dataFetchFinishTime == 0) {
      this.useCache = isCache;
      dataFetchFinishTime = SystemClock.elapsedRealtime();
    }
  }

  /**
   * Whether the home screen's view was created during this launch.
   */
  public final void setHomeCreated(boolean created) {
    homeCreated = created;
  }

  public final void markFirstFrame() {
    // Only clamps a negative target to zero; a positive target is left as it is.
    if (visibleItemTarget <= 0) {
      visibleItemTarget = 0;
    }
  }

  public final void onVisibleItem() {
    // Because reset sets the target to 0, the first visible item already meets it and logs; later
    // calls update allVisibleTime, but logLaunch ignores them until reset.
    visibleItemCount++;
    if (visibleItemCount >= visibleItemTarget) {
      allVisibleTime = SystemClock.elapsedRealtime();
      logLaunch();
    }
  }

  /**
   * Logs whatever was measured if nothing has been sent yet, then clears the state for the next
   * launch.
   */
  public final void onLaunchStop() {
    if (!isLogged) {
      logLaunch();
    }
    reset();
  }

  public final void reset() {
    // Stamps a new start time and clears isColdStart, so callers set the cold-start flag after
    // calling it. sourceType, detailInfo and targetInfo are left unchanged.
    launchStartTime = SystemClock.elapsedRealtime();
    visibleItemCount = 0;
    firstVisibleTime = 0;
    dataFetchFinishTime = 0;
    lastStageTime = 0;
    allVisibleTime = 0;
    visibleItemTarget = 0;
    useCache = false;
    homeCreated = false;
    isLogged = false;
    isColdStart = false;
    providerInfo = null;
    activeActivities.clear();
  }

  /**
   * Checks are made in order: a launcher category gives 1, a provider extra 6, a calling package
   * from outside the app's activities 5, and a data URI or ACTION_SEND 4. A null intent, or none
   * of these, gives 0; for example, a share intent that carries a provider extra gives 6, because
   * that check comes first.
   */
  public static int getSourceType(Intent intent, Activity activity) {
    int sourceType = 0;
    if (intent != null) {
      if (intent.getCategories() != null &&
              intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
        sourceType = 1;
      } else if (intent.hasExtra("provider")) {
        sourceType = 6;
      } else if (!TextUtils.isEmpty(activity.getCallingPackage())
              && !isGifshowActivity(activity)) {
        sourceType = 5;
      } else if (intent.getData() != null
              || Intent.ACTION_SEND.equals(intent.getAction())) {
        sourceType = 4;//外部schema或者第三方分享图片|视频
      }
    }
    return sourceType;
  }

  public static boolean isGifshowActivity(Activity activity) {
    // Matches on the class-name prefix, so any class in that package or its subpackages counts;
    // null gives false.
    return activity != null && activity.getClass().getName().startsWith("com.velbeno.gifshow");
  }

  /**
   * Uses the provider extra first; when that is empty, falls back to an outside calling package,
   * then the data URI, then the whole intent written as a URI. A failure while reading the extra
   * is printed and treated as empty.
   */
  public static String getProviderInfo(Intent intent, Activity activity) {
    String providerInfo = null;
    try {
      providerInfo = intent.getStringExtra("provider");
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    if (TextUtils.isEmpty(providerInfo)) {
      if (!TextUtils.isEmpty(activity.getCallingPackage()) && !isGifshowActivity(activity)) {
        providerInfo = activity.getCallingPackage();
      } else if (intent.getData() != null) {
        providerInfo = intent.getData().toString();
      } else {
        providerInfo = intent.toUri(0);
      }
    }
    return providerInfo;
  }

  /**
   * A GifshowActivity's page name is used when it is non-empty; otherwise the component's class
   * name is returned.
   */
  public static String getActivityName(Activity activity) {
    String name;
    if (activity instanceof GifshowActivity) {
      name = ((GifshowActivity) activity).getPageName();
      if (!TextUtils.isEmpty(name)) {
        return name;
      }
    }

    name = activity.getComponentName().getClassName();
    return name;
  }
}
