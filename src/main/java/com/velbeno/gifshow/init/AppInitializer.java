/*
 * Drives app start-up by keeping an ordered list of AppInitTask modules and registering itself on
 * the default EventBus. For each lifecycle event it receives, it calls the matching hook on every
 * module in list order. dispatchHomeActivityCreate runs the create hook, then posts two delayed
 * events that return to this object's handlers after 5 and 10 seconds. Each hook call is timed,
 * and calls of 10 ms or more are kept per phase and module until the 10-second handler sums them,
 * hands each phase to an ExtraLogTask and stops recording.
 */
package com.velbeno.gifshow.init;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.velbeno.gifshow.MainEventSubscriberIndex;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.events.NewEvent;
import com.velbeno.gifshow.homepage.model.HomeModelItem;
import com.velbeno.gifshow.homepage.model.HomeModelEntry;
import com.velbeno.gifshow.init.events.AppBackgroundEvent;
import com.velbeno.gifshow.init.events.FirstActivityStartedEvent;
import com.velbeno.gifshow.init.events.WaitingFinishedEvent;
import com.velbeno.gifshow.init.module.ABTestInitModule;
import com.velbeno.gifshow.init.module.ActivityContextInitModule;
import com.velbeno.gifshow.init.module.AdColdStartInitModule;
import com.velbeno.gifshow.init.module.AdManagerInitModule;
import com.velbeno.gifshow.init.module.AppDirInitModule;
import com.velbeno.gifshow.init.module.AppsFlyerInitModule;
import com.velbeno.gifshow.init.module.AvoidClipboardLeakInitModule;
import com.velbeno.gifshow.init.module.BuglyInitModule;
import com.velbeno.gifshow.init.module.CacheSizeCalculateInitModule;
import com.velbeno.gifshow.init.module.CameraRecorderSDKInitModule;
import com.velbeno.gifshow.init.module.ChannelInitModule;
import com.velbeno.gifshow.init.module.CheckBindPhonePromptModule;
import com.velbeno.gifshow.init.module.CheckDiskModule;
import com.velbeno.gifshow.init.module.CheckMagicFaceTrackDataModule;
import com.velbeno.gifshow.init.module.ClearOldCacheModule;
import com.velbeno.gifshow.init.module.ClearUnDeletedTempFileModule;
import com.velbeno.gifshow.init.module.ColdStartConfigInitModule;
import com.velbeno.gifshow.init.module.CollectInstallAppsModule;
import com.velbeno.gifshow.init.module.CopyInternalDataToSDModule;
import com.velbeno.gifshow.init.module.CrashTrackerInitModule;
import com.velbeno.gifshow.init.module.CurrentUserInitModule;
import com.velbeno.gifshow.init.module.DetailLoadingViewConfigInitModule;
import com.velbeno.gifshow.init.module.DeviceInfoInitModule;
import com.velbeno.gifshow.init.module.DexLoadedInitModule;
import com.velbeno.gifshow.init.module.DnsResolverInitModule;
import com.velbeno.gifshow.init.module.DownloadManagerInitModule;
import com.velbeno.gifshow.init.module.EmojiInitModule;
import com.velbeno.gifshow.init.module.FetchFeedInitModule;
import com.velbeno.gifshow.init.module.GlobalConfigInitModule;
import com.velbeno.gifshow.init.module.HeartbeatInitModule;
import com.velbeno.gifshow.init.module.HostnameVerifierInitModule;
import com.velbeno.gifshow.init.module.HotStartConfigInitModule;
import com.velbeno.gifshow.init.module.HttpDnsPluginInitManager;
import com.velbeno.gifshow.init.module.IMSdkInitModule;
import com.velbeno.gifshow.init.module.IjkMediaPlayerInitModule;
import com.velbeno.gifshow.init.module.ImageManagerInitModule;
import com.velbeno.gifshow.init.module.InstallShortcutModule;
import com.velbeno.gifshow.init.module.KSYStreamerInitModule;
import com.velbeno.gifshow.init.module.LazyLoadDexInitModule;
import com.velbeno.gifshow.init.module.LeakCanaryInitModule;
import com.velbeno.gifshow.init.module.LineSdkInitModule;
import com.velbeno.gifshow.init.module.LocaleConfigInitModule;
import com.velbeno.gifshow.init.module.LogManagerInitModule;
import com.velbeno.gifshow.init.module.NativeCrashHandlerInitModule;
import com.velbeno.gifshow.init.module.NetworkTypeMonitorInitModule;
import com.velbeno.gifshow.init.module.PerformanceInitModule;
import com.velbeno.gifshow.init.module.PluginManagerInitModule;
import com.velbeno.gifshow.init.module.PreInstallInitModule;
import com.velbeno.gifshow.init.module.PushInitModule;
import com.velbeno.gifshow.init.module.QMSDKInitModule;
import com.velbeno.gifshow.init.module.QPhotoInitModule;
import com.velbeno.gifshow.init.module.RatingDialogInitModule;
import com.velbeno.gifshow.init.module.RefreshCountryIsoModule;
import com.velbeno.gifshow.init.module.RefreshEncodeConfigModule;
import com.velbeno.gifshow.init.module.RefreshFriendsModule;
import com.velbeno.gifshow.init.module.SDCardStateInitModule;
import com.velbeno.gifshow.init.module.SchedulerPoolFactoryHelperInitManager;
import com.velbeno.gifshow.init.module.SntpInitModule;
import com.velbeno.gifshow.init.module.SyncUserConfigModule;
import com.velbeno.gifshow.init.module.SystemInfoCollectorInitModule;
import com.velbeno.gifshow.init.module.TrackLaunchInitModule;
import com.velbeno.gifshow.init.module.UpdateConfigModule;
import com.velbeno.gifshow.init.module.UpdateLastSecureIDModule;
import com.velbeno.gifshow.init.module.UploadContactsServiceInitModule;
import com.velbeno.gifshow.init.module.VerifyKeyInitModule;
import com.velbeno.gifshow.init.module.VersionInfoInitModule;
import com.velbeno.gifshow.init.module.VideoContextTransferInitModule;
import com.velbeno.gifshow.init.module.VolumeControlSystemInitModule;
import com.velbeno.gifshow.init.module.WidgetLoggerInitModule;
import com.velbeno.gifshow.init.module.WifiRetryUploadInitModule;
import com.velbeno.gifshow.init.module.WifiStateInitModule;
import com.velbeno.gifshow.log.ExtraLogTask;
import com.velbeno.utility.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppInitializer {
    /**
     * List order is call order for every hook, so a module that needs another's hook to have run
     * first must be added after it.
     */
    public final List<AppInitTask> modules = new ArrayList<>();
    /**
     * Maps a phase name to a map of module simple name to cost in milliseconds; recordTiming fills
     * it and the 10-second report empties it.
     */
    private final Map<String, Map<String, Long>> moduleTimings = new HashMap<>();
    /**
     * The two dispatched flags let the 5 s and 10 s passes run once per home creation;
     * statsReported stops recording after the report until the next creation resets it.
     */
    private boolean after5sDispatched, after10sDispatched, statsReported;

    /**
     * Builds the fixed module list, installs the default EventBus and registers this object, so it
     * can be constructed only once, before anything else calls EventBus.getDefault().
     */
    public AppInitializer() {
        modules.add(new TrackLaunchInitModule());//启动
        modules.add(new GlobalConfigInitModule());//全局配置
        modules.add(new CurrentUserInitModule());//用户信息初始化
        modules.add(new BuglyInitModule());//bugly初始化
        modules.add(new CrashTrackerInitModule());
        modules.add(new ABTestInitModule());
        modules.add(new DeviceInfoInitModule());//设备信息收集
        modules.add(new ChannelInitModule());//初始化Channel
        modules.add(new VersionInfoInitModule());//收集版本信息
        modules.add(new QMSDKInitModule());
        modules.add(new LeakCanaryInitModule());
        modules.add(new HeartbeatInitModule());
        modules.add(new AppDirInitModule());//app相关的文件目录
        modules.add(new PluginManagerInitModule());
        modules.add(new AdManagerInitModule());
        modules.add(new LazyLoadDexInitModule());
        modules.add(new LogManagerInitModule());
        modules.add(new ActivityContextInitModule());
        modules.add(new HttpDnsPluginInitManager()); //Httpdns
        modules.add(new AvoidClipboardLeakInitModule());
        modules.add(new CameraRecorderSDKInitModule());
        modules.add(new SDCardStateInitModule());
        modules.add(new CacheSizeCalculateInitModule());
        modules.add(new DetailLoadingViewConfigInitModule());
        modules.add(new NetworkTypeMonitorInitModule());
        modules.add(new CheckMagicFaceTrackDataModule());
        modules.add(new UpdateConfigModule());
        modules.add(new EmojiInitModule());
        modules.add(new WidgetLoggerInitModule());
        modules.add(new CheckBindPhonePromptModule());
        modules.add(new ClearUnDeletedTempFileModule());
        modules.add(new SyncUserConfigModule());
        modules.add(new CheckDiskModule());
        modules.add(new ClearOldCacheModule());
        modules.add(new CopyInternalDataToSDModule());
        modules.add(new UpdateLastSecureIDModule());
        modules.add(new RefreshCountryIsoModule());
        modules.add(new InstallShortcutModule());
        modules.add(new UploadContactsServiceInitModule());
        modules.add(new RefreshFriendsModule());
        modules.add(new DownloadManagerInitModule());
        modules.add(new HotStartConfigInitModule());
        modules.add(new DnsResolverInitModule());
        modules.add(new PreInstallInitModule());
        modules.add(new LocaleConfigInitModule());
        modules.add(new AppsFlyerInitModule());
        modules.add(new SystemInfoCollectorInitModule());
        modules.add(new QPhotoInitModule());
        modules.add(new VolumeControlSystemInitModule());
        modules.add(new RatingDialogInitModule());
        modules.add(new WifiStateInitModule());
        modules.add(new ImageManagerInitModule());
        modules.add(new VerifyKeyInitModule());
        modules.add(new RefreshEncodeConfigModule());
        modules.add(new DexLoadedInitModule());
        modules.add(new SntpInitModule());
        modules.add(new VideoContextTransferInitModule());
        modules.add(new HostnameVerifierInitModule());
        modules.add(new PushInitModule());
        modules.add(new AdColdStartInitModule());
        modules.add(new CollectInstallAppsModule());
        modules.add(new SchedulerPoolFactoryHelperInitManager());
        modules.add(new LineSdkInitModule());
        modules.add(new PerformanceInitModule());
        modules.add(new NativeCrashHandlerInitModule());
        modules.add(new ColdStartConfigInitModule());
        modules.add(new WifiRetryUploadInitModule());
        modules.add(new IMSdkInitModule());
        modules.add(new IjkMediaPlayerInitModule());

        // 注册订阅者索引
        EventBusBuilder eventBusBuilder = EventBus.builder();
        MainEventSubscriberIndex subscriberIndex = new MainEventSubscriberIndex();
        eventBusBuilder.addIndex(subscriberIndex);
        // installDefaultEventBus throws if a default bus already exists, and the subscriber index
        // added above takes effect only through the bus installed here.
        eventBusBuilder.installDefaultEventBus();
        modules.add(new KSYStreamerInitModule());

        // EventBus throws on a second registration, hence the check; registering makes the
        // @Subscribe handlers below receive posted events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // FetchFeedInitModule is last, so each hook reaches it after every other module.
        modules.add(new FetchFeedInitModule());
    }

    /**
     * Resets the once-only flags and the report state, so each home creation gets its own 5 s and
     * 10 s passes and a fresh report.
     */
    public final void dispatchHomeActivityCreate(NewHomeActivity homeActivity, Bundle savedInstanceState) {
        statsReported = false;
        after5sDispatched = after10sDispatched = false;

        for (AppInitTask module : modules) {
            long start = SystemClock.elapsedRealtime();
            module.onHomeCreate(homeActivity, savedInstanceState);
            // Timing wraps only the hook call, and recordTiming drops calls under 10 ms.
            recordTiming(module, "onHomeActivityCreate", SystemClock.elapsedRealtime() - start);
        }

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a Looper thread such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // After 5000 ms a HomeModelItem is posted, and the handler below answers it by
                // calling onForeground on every module.
                EventBus.getDefault().post(new HomeModelItem());
            }
        }, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // After 10000 ms a HomeModelEntry calls onBackground on every module and then
                // triggers the timing report.
                EventBus.getDefault().post(new HomeModelEntry());
            }
        }, 10000);
    }

    /**
     * EventBus delivers these events on the main thread, so the handlers run there whatever thread
     * posted them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final HomeModelItem event) {
        // Any HomeModelItem post triggers this handler, not only the delayed one, but the pass
        // runs only for the first post per home creation.
        if (!after5sDispatched) {
            after5sDispatched = true;
            for (AppInitTask module : modules) {
                long start = SystemClock.elapsedRealtime();
                module.onForeground();
                recordTiming(module, "onHomeActivityDisplayedOrAfterCreate5s", SystemClock.elapsedRealtime() - start);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final HomeModelEntry event) {
        if (!after10sDispatched) {
            after10sDispatched = true;
            for (AppInitTask module : modules) {
                long start = SystemClock.elapsedRealtime();
                module.onBackground();
                recordTiming(module, "onHomeActivityLoadFinishedOrAfterCreate10s", SystemClock.elapsedRealtime() - start);
            }
            // The report comes after the loop above has recorded its timings, so the 10 s pass is
            // included, and it is sent once per home creation.
            if (!statsReported) {
                for (Map.Entry<String, Map<String, Long>> entry : moduleTimings.entrySet()) {
                    String key = entry.getKey();
                    Map<String, Long> value = entry.getValue();
                    long totalTime = 0;
                    for (Map.Entry<String, Long> timing : value.entrySet()) {
                        // E.g. the phase onHomeActivityCreate with module costs of 15 and 30 ms
                        // gives totalTime 45, passed along with the phase name and the per-module
                        // map.
                        totalTime += timing.getValue();
                    }
                    ExtraLogTask task = new ExtraLogTask(totalTime, key, value);
                    // Each phase becomes a separate task submitted to
                    // ThreadPools.backgroundExecutor.
                    ThreadPools.backgroundExecutor.submit(task);
                }
                // Clearing removes only the outer entries; the inner maps handed to the tasks are
                // not emptied, and later recordings create fresh inner maps.
                moduleTimings.clear();
                // From here on recordTiming ignores every call until dispatchHomeActivityCreate
                // resets the flag.
                statsReported = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WaitingFinishedEvent event) {
        // This handler has no once-only guard, so each WaitingFinishedEvent repeats onFirstFrame
        // on all modules.
        for (AppInitTask module : modules) {
            long start = SystemClock.elapsedRealtime();
            module.onFirstFrame();
            recordTiming(module, "onDexLoadFinished", SystemClock.elapsedRealtime() - start);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshEvent event) {
        // Calls onLogout on each module; these timings share the onLoginFinished phase with the
        // NewEvent handler, so a module timed in both keeps the later cost.
        for (AppInitTask module : modules) {
            long start = SystemClock.elapsedRealtime();
            module.onLogout();
            recordTiming(module, "onLoginFinished", SystemClock.elapsedRealtime() - start);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NewEvent event) {
        // Same pattern for NewEvent, calling onNetworkChanged on every module.
        for (AppInitTask module : modules) {
            long start = SystemClock.elapsedRealtime();
            module.onNetworkChanged();
            recordTiming(module, "onLoginFinished", SystemClock.elapsedRealtime() - start);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FirstActivityStartedEvent event) {
        // Timings land under the phase string given here, and that string is the name ExtraLogTask
        // later receives.
        for (AppInitTask module : modules) {
            long start = SystemClock.elapsedRealtime();
            module.onLogin();
            recordTiming(module, "onForeground", SystemClock.elapsedRealtime() - start);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AppBackgroundEvent event) {
        // Each AppBackgroundEvent calls onAppExit on every module, with no once-only guard.
        for (AppInitTask module : modules) {
            long start = SystemClock.elapsedRealtime();
            module.onAppExit();
            recordTiming(module, "onBackground", SystemClock.elapsedRealtime() - start);
        }
    }

    public final void recordTiming(AppInitTask module, String phase, long cost) {
        // Drops calls made after the report and calls under 10 ms; e.g. a cost of 9 is ignored and
        // a cost of 12 is stored.
        if (statsReported || cost < 10) {
            return;
        }

        Map<String, Long> moduleTiming = moduleTimings.get(phase);
        if (moduleTiming == null) {
            // The inner map is created on the first kept timing of a phase, so a phase whose calls
            // are all fast never appears in the report.
            moduleTiming = new HashMap<>();
            moduleTimings.put(phase, moduleTiming);
        }
        // Keyed by the module's simple class name, so a later timing for the same module and phase
        // replaces the earlier one.
        moduleTiming.put(module.getClass().getSimpleName(), cost);
    }
}
