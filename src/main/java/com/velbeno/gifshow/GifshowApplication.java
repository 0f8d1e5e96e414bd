/*
 * Sets up each process of the app in two passes and then serves shared state and lazily built
 * services. attachBaseContext picks the folder names and channel prefix, rebuilds the storage
 * directories from them, creates the AppInitializer and runs every module's onAttachContext.
 * onCreate then installs the crash handler and runs every module's onAppCreate, timing each module
 * under a phase label. A LaunchTracker is created only in the main process, and both passes stamp
 * it. The static getters build the network services, video proxy, route manager and DNS manager on
 * their first call and reuse them after that; several read instance, so they need
 * attachBaseContext to have run.
 */
package com.velbeno.gifshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velbeno.gifshow.activity.AppLifecycleCallbacks;
import com.velbeno.gifshow.activity.ForeignCallInterceptor;
import com.velbeno.gifshow.advertisement.AdCache;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.init.AppInitializer;
import com.velbeno.gifshow.init.module.ActivityContextInitModule;
import com.velbeno.gifshow.init.module.AdManagerInitModule;
import com.velbeno.gifshow.init.module.LeakCanaryInitModule;
import com.velbeno.gifshow.init.module.LogManagerInitModule;
import com.velbeno.gifshow.init.module.PaymentInitModule;
import com.velbeno.gifshow.log.CrashLogger;
import com.velbeno.gifshow.log.HomeStat;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.plugin.impl.payment.PaymentManager;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.processprotect.ProcessProtectScheduler;
import com.velbeno.gifshow.proxy.ProxyHelper;
import com.velbeno.gifshow.retrofit.RetrofitConfig;
import com.velbeno.gifshow.retrofit.service.KwaiApiService;
import com.velbeno.gifshow.retrofit.service.KwaiHttpsService;
import com.velbeno.gifshow.retrofit.service.KwaiUploadService;
import com.velbeno.gifshow.util.ProcessSetup;
import com.velbeno.httpdns.HttpDnsManager;
import com.velbeno.networking.request.interceptor.ExceptionWrapInterceptor;
import com.velbeno.networking.request.retrofit.RetrofitFactory;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.router.RouteManager;
import com.velbeno.router.RouteType;
import com.velbeno.router.TestSpeedService;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.Preconditions;
import com.velbeno.utility.build.BuildSettings;
import com.velbeno.utility.concurrent.NamedThreadFactory;
import com.velbeno.utility.sharedpreferences.SharedPreferencesFactory;
import com.velbeno.utility.utils.NetworkUtils;
import com.velbeno.video.proxy.ProxyConfig;
import com.velbeno.video.proxy.VideoProxy;
import com.velbeno.video.proxy.cache.CacheInfoStorage;
import com.velbeno.video.proxy.cache.CacheKeyGenerator;
import com.velbeno.video.proxy.cache.CacheStrategy;
import com.velbeno.video.proxy.cache.DefaultCacheInfoStorage;
import com.velbeno.video.proxy.cache.DefaultCacheKeyGenerator;
import com.velbeno.video.proxy.cache.DefaultCacheStrategy;
import com.velbeno.video.proxy.net.ProxyEventListener;
import com.velbeno.video.proxy.net.request.RequestProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;
import timber.log.Timber;

public class GifshowApplication extends Application {

  public static GoogleAnalytics analytics;
  public static HomeStat statsCollector;
  /**
   * Set in attachBaseContext before any module runs, and null before that; getAppContext,
   * getPreferences and the lazy getters all read it.
   */
  private static GifshowApplication instance;
  /**
   * Built in attachBaseContext, or by initialize when that has not run; its modules list sets the
   * order of both start-up passes.
   */
  private static AppInitializer initRegistry;
  private static HttpDnsManager httpDnsManager;
  private static VideoProxy videoProxy;
  private static RouteManager routerManager;
  private static LaunchTracker launchTracker;
  private static KwaiApiService apiService;
  private static OkHttpClient okHttpClient;
  private static KwaiHttpsService httpsService;
  private static KwaiUploadService uploadService;

  public static String deviceId = "";
  public static String userId = "";
  public static String processName;
  /**
   * onCreate compares the running process's name against this suffix to spot the push-service
   * process.
   */
  public static String pushServiceSuffix = ":pushservice";
  public static String protectProcessSuffix = ":protect";
  public static String compatibilityProcessSuffix = ":compatibility";
  public static String deviceModel = "ANDROID_UNKNOWN";
  public static String osVersion = "UNKNOWN";
  public static String channel = "UNKNOWN";
  /** The default preferences file (PreferenceManager's name for it). */
  public static String preferenceName = BuildSettings.PACKAGE_NAME + "_preferences";
  public static String appVersion = "UNKNOWN";
  public static int appVersionCode;
  public static String imei = "UNKNOWN";
  public static String appFolderName;
  public static String appDisplayName;
  public static String channelPrefix;
  public static int imageQuality = 100;
  public static Long firstLaunchTime = null;
  public static CurrentUser entityInfo;

  /**
   * Every directory field below is first built while the class loads, before attachBaseContext has
   * set appFolderName; initDirs rebuilds the same paths once the name is chosen, so read them only
   * after that.
   */
  @SuppressLint({"SdCardPath"})
  public static File sdcardRootDir = new File("/mnt/sdcard/" + appFolderName);
  @SuppressLint({"SdCardPath"})
  public static File videoContextDir = new File("/mnt/sdcard/" + appFolderName + "/.video_context");
  @SuppressLint({"SdCardPath"})
  public static File musicDir = new File("/mnt/sdcard/" + appFolderName + "/.music");
  @SuppressLint({"SdCardPath"})
  public static File magicEmojiDir = new File("/mnt/sdcard/" + appFolderName + "/.magic_emoji");

  @SuppressLint({"SdCardPath"})
  public static File vfDir = new File("/mnt/sdcard/" + appFolderName + "/.vf");
  @SuppressLint({"SdCardPath"})
  public static File filesDir = new File("/mnt/sdcard/" + appFolderName + "/.files");
  @SuppressLint({"SdCardPath"})
  public static File cacheDir = new File("/mnt/sdcard/" + appFolderName + "/.cache");
  @SuppressLint({"SdCardPath"})
  public static File downloadDir = new File("/mnt/sdcard/" + appFolderName + "/.download");
  @SuppressLint({"SdCardPath"})
  public static File TMP_DIR = new File("/mnt/sdcard/" + appFolderName + "/.tmp");
  @SuppressLint({"SdCardPath"})
  public static File videoCacheDir = new File("/mnt/sdcard/" + appFolderName + "/.video_cache");
  @SuppressLint({"SdCardPath"})
  public static File advStickerDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit/.adv_sticker");
  @SuppressLint({"SdCardPath"})
  public static File advPencilTmpDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit/.adv_pencil_tmp");
  @SuppressLint({"SdCardPath"})
  public static File advTextTmpDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit/.adv_text_tmp");
  @SuppressLint({"SdCardPath"})
  public static File advEditDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit");
  @SuppressLint({"SdCardPath"})
  public static File projectDir = new File("/mnt/sdcard/" + appFolderName + "/.project");
  @SuppressLint({"SdCardPath"})
  public static File profileCacheDir = new File("/mnt/sdcard/" + appFolderName + "/.profile_cache");
  /**
   * Built from appDisplayName rather than appFolderName, and in the lite build the two differ, so
   * this directory can sit under a different root from the others.
   */
  @SuppressLint({"SdCardPath"})
  public static File externalCacheDir = new File("/mnt/sdcard/" + appDisplayName + "/.cache");
  @SuppressLint({"SdCardPath"})
  public static File awesomeCacheDir = new File("/mnt/sdcard/" + appFolderName + "/.awesome_cache");

  public static long startTime = -1L;

  /**
   * While attachBaseContext runs, the base context has no application yet; the init modules that
   * run then ask for this one.
   */
  @Override
  public Context getApplicationContext() {
    Context context = super.getApplicationContext();
    return context != null ? context : this;
  }

  /**
   * First start-up pass, run before onCreate; everything it sets (instance, folder names,
   * directories, initRegistry) is ready for the modules' onAttachContext and for onCreate.
   */
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);

    // The daemon is set up only on API level 23 (M) and below.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      ProcessProtectScheduler.setupDaemon(base);
    }

    DebugFlags.init(base);
    DebugFlags.setAppInfo(BuildSettings.VERSION_NAME, BuildSettings.VERSION_CODE);
    // Assigned before the modules run, so getInstance, getAppContext and the lazy getters already
    // work inside onAttachContext.
    instance = this;

    // processName holds the package name, not the running process's name, so the comparison below
    // matches only the main process.
    processName = BuildSettings.PACKAGE_NAME;

    if (processName.equals(NetworkUtils.getProcessName(base))) {
      launchTracker = new LaunchTracker();
      // reset clears isColdStart and stamps its own start time, so both are set again after it;
      // onCreate later clears isColdStart if no activity is in the foreground.
      launchTracker.reset();
      launchTracker.launchStartTime = SystemClock.elapsedRealtime();
      launchTracker.isColdStart = true;
    }

    if (ProcessSetup.isSupported()) {
      ProcessSetup.install(base);
    } else {
      ProcessSetup.uninstall(base);
    }

    // Lite builds get their own folder and channel prefix; otherwise the package name chooses
    // between the two standard folder names.
    if (BuildSettings.IS_LITE) {
      appFolderName = "mercury";
      appDisplayName = "Kwai Draft";
      channelPrefix = "LITE_ANDROID_";
    } else if (processName.equals("com.smile.gifmaker")) {
      appFolderName = "gifshow";
      appDisplayName = "gifshow";
      channelPrefix = "ANDROID_";
    } else {
      appFolderName = "gifshow1";
      appDisplayName = "gifshow1";
      channelPrefix = "ANDROID_";
    }

    // Has to follow the name choice above, because every path is built from appFolderName or
    // appDisplayName.
    initDirs();

    initRegistry = new AppInitializer();

    // Modules run in the registry's order, and each one's elapsed milliseconds go to recordTiming;
    // for example, a module that starts at 1000 ms and returns at 1012 ms is recorded as 12.
    for (AppInitTask module : initRegistry.modules) {
      long start = SystemClock.elapsedRealtime();
      module.onAttachContext(this);

      initRegistry.recordTiming(module,
          "onApplicationAttachBaseContext", SystemClock.elapsedRealtime() - start);
    }
  }

  /**
   * Second start-up pass; it depends on the initRegistry built in attachBaseContext and calls
   * onAppCreate on the modules in the same order.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    // The debug log tree is planted only in debug builds.
    if (BuildSettings.DEBUG) {
      Timber.plant(new Timber.DebugTree());
    }

    try {
      // Forces the AsyncTask class to initialize here, on the thread running onCreate; any failure
      // is ignored.
      Class.forName("android.os.AsyncTask");
    } catch (Throwable ignore) {
    }

    // Uses the running process's real name, unlike processName, so only the push-service process
    // installs the hook.
    if (NetworkUtils.getProcessName(this).endsWith(pushServiceSuffix)) {
      ForeignCallInterceptor.installHook();
    }
    // Installed before the modules' onAppCreate, so crashes during module setup reach
    // CrashLogger.
    Thread.setDefaultUncaughtExceptionHandler(new CrashLogger());

    // Same module order and per-module timing as in attachBaseContext, recorded under the create
    // label.
    for (AppInitTask module : initRegistry.modules) {
      long start = SystemClock.elapsedRealtime();
      module.onAppCreate(this);

      initRegistry.recordTiming(module,
          "onApplicationCreate", SystemClock.elapsedRealtime() - start);
    }

    // firstVisibleTime is stamped after both passes, so LaunchTracker's frameworkCost
    // (firstVisibleTime minus launchStartTime) covers all module start-up work.
    if (launchTracker != null) {
      launchTracker.firstVisibleTime = SystemClock.elapsedRealtime();
      // A launch with no activity in the foreground by this point is recorded as not a cold start.
      if (!NetworkUtils.isAppInForeground(this)) {
        launchTracker.isColdStart = false;
      }
    }
  }

  /** Resolves the directories against the folder names chosen in attachBaseContext. */
  @SuppressLint({"SdCardPath"})
  private static void initDirs() {
    sdcardRootDir = new File("/mnt/sdcard/" + appFolderName);
    videoContextDir = new File("/mnt/sdcard/" + appFolderName + "/.video_context");
    musicDir = new File("/mnt/sdcard/" + appFolderName + "/.music");
    magicEmojiDir = new File("/mnt/sdcard/" + appFolderName + "/.magic_emoji");
    vfDir = new File("/mnt/sdcard/" + appFolderName + "/.vf");
    filesDir = new File("/mnt/sdcard/" + appFolderName + "/.files");
    cacheDir = new File("/mnt/sdcard/" + appFolderName + "/.cache");
    downloadDir = new File("/mnt/sdcard/" + appFolderName + "/.download");
    TMP_DIR = new File("/mnt/sdcard/" + appFolderName + "/.tmp");
    videoCacheDir = new File("/mnt/sdcard/" + appFolderName + "/.video_cache");
    advStickerDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit/.adv_sticker");
    advPencilTmpDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit/.adv_pencil_tmp");
    advTextTmpDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit/.adv_text_tmp");
    advEditDir = new File("/mnt/sdcard/" + appFolderName + "/.advedit");
    projectDir = new File("/mnt/sdcard/" + appFolderName + "/.project");
    profileCacheDir = new File("/mnt/sdcard/" + appFolderName + "/.profile_cache");
    externalCacheDir = new File("/mnt/sdcard/" + appDisplayName + "/.cache");
    awesomeCacheDir = new File("/mnt/sdcard/" + appFolderName + "/.awesome_cache");
  }

  public static GifshowApplication getInstance() {
    return instance;
  }

  /**
   * The application as a Context, for code that holds no activity.
   */
  public static Context getAppContext() {
    return instance;
  }

  @Nullable
  public static LaunchTracker getLaunchTracker() {
    return launchTracker;
  }

  /**
   * Built on the first call with the log manager from LogManagerInitModule, then reused.
   */
  public static HttpDnsManager getHttpDnsManager() {
    if (httpDnsManager == null) {
      httpDnsManager = new HttpDnsManager(instance, LogManagerInitModule.getLogManager());
    }
    return httpDnsManager;
  }

  public static VideoProxy getVideoProxy() {
    // Built once, then reused: the builder is filled in, any fields it left unset are given
    // defaults, and the result becomes the ProxyConfig.
    if (videoProxy == null) {
      GifshowApplication application = instance;
      // The cache lives in videoCacheDir, so initDirs must have run first; checkNotNull rejects a
      // null field.
      File proxyCacheDir = videoCacheDir;
      ProxyConfig.Builder builder = new ProxyConfig.Builder(application, (byte) 0);
      builder.cacheDir = Preconditions.checkNotNull(proxyCacheDir);
      // Timeouts are 5 s connect, 10 s read and 5 s write; errors are wrapped by
      // ExceptionWrapInterceptor and each request passes through the proxy interceptor.
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(5000L, TimeUnit.MILLISECONDS).readTimeout(10000L, TimeUnit.MILLISECONDS)
          .writeTimeout(5000L, TimeUnit.MILLISECONDS).addInterceptor(new ExceptionWrapInterceptor()).addInterceptor(new ProxyHelper.ProxyInterceptor());
      // This client follows neither plain nor HTTPS redirects.
      clientBuilder.followRedirects(false);
      clientBuilder.followSslRedirects(false);
      builder.client = clientBuilder.build();
      builder.eventListener = Preconditions.checkNotNull(new ProxyHelper.LogEventListener());
      builder.cacheStrategy = Preconditions.checkNotNull(new DefaultCacheStrategy());
      // Five core threads with a 60 s idle keep-alive; because the deque has no bound, tasks
      // beyond five running ones wait in the queue rather than starting new threads.
      builder.executor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
          new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("proxy-factory"));
      builder.logEnabled = false;

      // fall back to defaults for everything the builder left unset
      File cacheRoot = builder.cacheDir != null ? builder.cacheDir : builder.context.getCacheDir();
      // By this point only keyGenerator, infoStorage and requestProvider are still unset, so those
      // three take their defaults; the other fields were assigned above.
      CacheKeyGenerator keyGenerator =
          builder.keyGenerator != null ? builder.keyGenerator : new DefaultCacheKeyGenerator();
      CacheStrategy cacheStrategy =
          builder.cacheStrategy != null ? builder.cacheStrategy : new DefaultCacheStrategy();
      CacheInfoStorage infoStorage;
      if (builder.infoStorage != null) {
        infoStorage = builder.infoStorage;
      } else {
        Context context = builder.context;
        // The default info storage is built from the builder's context, which is the application
        // here.
        infoStorage = new DefaultCacheInfoStorage(context);
      }
      ProxyEventListener eventListener =
          builder.eventListener != null ? builder.eventListener : new ProxyConfig.DefaultEventListener();
      ExecutorService executor = builder.executor != null ? builder.executor : Executors.newCachedThreadPool();
      OkHttpClient client = builder.client != null ? builder.client : new OkHttpClient();
      RequestProvider requestProvider =
          builder.requestProvider != null ? builder.requestProvider : new ProxyConfig.DefaultRequestProvider();
      boolean logEnabled = builder.logEnabled;
      ProxyConfig config = new ProxyConfig(client, cacheRoot, cacheStrategy, infoStorage, requestProvider,
          keyGenerator, eventListener, executor, logEnabled);
      videoProxy = new VideoProxy(config);
    }
    return videoProxy;
  }

  public static RouteManager getRouterManager() {
    // Built on the first call, using a speed-test service on the API route and TestConfig's route
    // config.
    if (routerManager == null) {
      TestSpeedService testRouteService =
          RetrofitFactory.createRetrofit(new RetrofitConfig(RouteType.API, RxSchedulers.NETWORKING)).build().create(TestSpeedService.class);
      routerManager = new RouteManager(instance, TestConfig.routeConfig, LogManagerInitModule.getLogManager(), testRouteService);
    }
    return routerManager;
  }

  public static com.squareup.leakcanary.RefWatcher getLeakCanary() {
    return LeakCanaryInitModule.getRefWatcher();
  }

  public static AdCache getAdManager() {
    return AdManagerInitModule.getAdManager();
  }

  public static PaymentManager getPaymentManager() {
    return PaymentInitModule.getPaymentManager();
  }

  /**
   * A single session object, returned by both getLogSession and getLogger.
   */
  private static final LogSession logSession = new LogSession();

  public static LogSession getLogSession() {
    return logSession;
  }

  public static LogSession getLogger() {
    return logSession;
  }

  /** The performance SDK's activity tracker, which screens tell when they finish. */
  public static com.kuaishou.performance.activity.ActivityTracker getActivityMonitor() {
    // If the manager singleton has no tracker yet, one is created with a null argument and stored
    // there; later calls return the stored tracker.
    com.kuaishou.performance.PerformanceManager manager = com.kuaishou.performance.PerformanceManager.getInstance();
    if (manager.activityTracker == null) {
      manager.activityTracker = new com.kuaishou.performance.activity.ActivityTracker(null);
    }
    return manager.activityTracker;
  }

  public static LogManager getLogManager() {
    return LogManagerInitModule.getLogManager();
  }

  /** True once attachBaseContext has built the init registry. */
  public static boolean isInitialized() {
    return initRegistry != null;
  }

  /** Builds the init registry where attachBaseContext has not run yet. */
  public static void initialize() {
    if (initRegistry == null) {
      initRegistry = new AppInitializer();
    }
  }

  public static AppInitializer getInitRegistry() {
    return initRegistry;
  }

  /**
   * Returns the current activity when there is one, otherwise the application.
   */
  public static Context getActivityContext() {
    AppLifecycleCallbacks activityContext = ActivityContextInitModule.getActivityContext();
    return activityContext.getCurrentActivity() != null ?
        activityContext.getCurrentActivity() :
        instance;
  }

  /**
   * Defined as the negation of isActivityInForeground.
   */
  public static boolean isAppInBackground() {
    return !isActivityInForeground();
  }

  public static android.content.res.Resources getAppResources() {
    return instance.getResources();
  }

  /** The launch's first frame, when the launch tracker follows one. */
  public static void markFirstFrame() {
    LaunchTracker tracker = getLaunchTracker();
    if (tracker != null) {
      tracker.markFirstFrame();
    }
  }

  public static boolean isActivityInForeground() {
    return ActivityContextInitModule.getActivityContext().isForeground();
  }

  /**
   * Returns the tracker's launchedFromBackground flag, not whether an activity context exists.
   */
  public static boolean hasActivityContext() {
    return ActivityContextInitModule.getActivityContext().launchedFromBackground;
  }

  public static Activity getCurrentActivity() {
    return ActivityContextInitModule.getActivityContext().getCurrentActivity();
  }

  public static PostWorkManager getPostWorkManager() {
    return PostWorkManager.getInstance();
  }

  /**
   * The first call also stores RetrofitConfig's default client in okHttpClient.
   */
  public static KwaiApiService getApiService() {
    if (apiService == null) {
      apiService = RetrofitFactory.createRetrofit(new RetrofitConfig(RouteType.API, RxSchedulers.NETWORKING))
          .build().create(KwaiApiService.class);
      okHttpClient = RetrofitConfig.getDefaultClient();
    }
    return apiService;
  }

  /**
   * Returns null until getApiService has run at least once.
   */
  public static OkHttpClient getOkHttpClient() {
    return okHttpClient;
  }

  public static KwaiHttpsService getHttpsService() {
    if (httpsService == null) {
      // While TestConfig selects the test API, the plain API route is used instead of HTTPS; the
      // choice is fixed by whichever call comes first.
      httpsService =
          RetrofitFactory.createRetrofit(new RetrofitConfig(
              TestConfig.isUseTestApi() ? RouteType.API : RouteType.HTTPS, RxSchedulers.NETWORKING))
              .build().create(KwaiHttpsService.class);
    }
    return httpsService;
  }

  public static KwaiUploadService getUploadService() {
    if (uploadService == null) {
      // Upload calls run on the upload scheduler, not the networking one.
      uploadService = RetrofitFactory.createRetrofit(new RetrofitConfig(RouteType.UPLOAD, RxSchedulers.UPLOAD))
          .build().create(KwaiUploadService.class);
    }
    return uploadService;
  }

  /**
   * getVideoProxy builds the proxy on the first call; start is called only when the proxy is not
   * already running.
   */
  public static void startVideoProxy() {
    if (!getVideoProxy().isRunning()) {
      getVideoProxy().start();
    }
  }

  public static void stopVideoProxy() {
    getVideoProxy().stop();
  }

  public static boolean isReleaseBuild() {
    // Any build type other than "debug", compared without regard to case, counts as release.
    return !BuildSettings.BUILD_TYPE.equalsIgnoreCase("debug");
  }

  /** Whether this is the pro flavor's build (the web pages' user agent names it). */
  public static boolean isPro() {
    return "pro".equals(com.velbeno.utility.config.AppConfig.flavor);
  }

  public static boolean isAlwaysTrue() {
    return true;
  }

  /**
   * Every preferences lookup, the framework's path included, goes through
   * SharedPreferencesFactory, and the mode argument is ignored.
   */
  @Override
  public SharedPreferences getSharedPreferences(String name, int mode) {
    return getPreferences(name);
  }

  /**
   * Reads instance, so attachBaseContext must have run.
   */
  public static SharedPreferences getPreferences(String name) {
    return SharedPreferencesFactory.getInstance(instance).get(name);
  }
}
