/*
 * Runs a fixed list of init modules through the home screen's lifecycle phases and times each
 * call. onHomeActivityCreate resets the per-create flags, calls every module's create hook, and
 * posts FirstFrameEvent after 5 s and HomeFeedEvent after 10 s through c.a().d. The
 * onEventMainThread handlers for those events run the displayed and load-finished hooks at most
 * once per create, while HomeResumeEvent runs the resume hook on every arrival. recordCost gathers
 * calls of 10 ms or more into methodCosts, which the load-finished handler logs through StatLogger
 * and then empties; timing then stops until the next create.
 */
package com.velbeno.gifshow.init;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.homepage.event.FirstFrameEvent;
import com.velbeno.gifshow.homepage.event.HomeFeedEvent;
import com.velbeno.gifshow.init.HomeResumeEvent;
import com.velbeno.gifshow.init.module.ActivityContextInitModule;
import com.velbeno.gifshow.init.module.AdInitModule;
import com.velbeno.gifshow.init.module.AdManagerInitModule;
import com.velbeno.gifshow.init.module.AppDirInitModule;
import com.velbeno.gifshow.init.module.AppsFlyerInitModule;
import com.velbeno.gifshow.init.module.AvoidClipboardLeakInitModule;
import com.velbeno.gifshow.init.module.BPlusErisedInitModule;
import com.velbeno.gifshow.init.module.BaiduMapInitModule;
import com.velbeno.gifshow.init.module.BuglyInitModule;
import com.velbeno.gifshow.init.module.CacheSizeCalculateInitModule;
import com.velbeno.gifshow.init.module.ChannelInitModule;
import com.velbeno.gifshow.init.module.CheckBindPhonePromptModule;
import com.velbeno.gifshow.init.module.CheckDiskModule;
import com.velbeno.gifshow.init.module.CheckMagicFaceTrackDataModule;
import com.velbeno.gifshow.init.module.CheckStartUpDialogModule;
import com.velbeno.gifshow.init.module.CheckVersionUpgradeModule;
import com.velbeno.gifshow.init.module.CheckVolumeModule;
import com.velbeno.gifshow.init.module.ClearOldCacheModule;
import com.velbeno.gifshow.init.module.ClearUnDeletedTempFileModule;
import com.velbeno.gifshow.init.module.CopyInternalDataToSDModule;
import com.velbeno.gifshow.init.module.CurrentUserInitModule;
import com.velbeno.gifshow.init.module.DetailLoadingViewConfigInitModule;
import com.velbeno.gifshow.init.module.DeviceInfoInitModule;
import com.velbeno.gifshow.init.module.DexLoadedInitModel;
import com.velbeno.gifshow.init.module.EmojiInitModule;
import com.velbeno.gifshow.init.module.GInsightInitModule;
import com.velbeno.gifshow.init.module.GetuiInitModule;
import com.velbeno.gifshow.init.module.GiftStoreInitModule;
import com.velbeno.gifshow.init.module.GlobalConfigInitModule;
import com.velbeno.gifshow.init.module.GoogleAnalyticsInitModule;
import com.velbeno.gifshow.init.module.GrowingIoInitModule;
import com.velbeno.gifshow.init.module.HeartbeatInitModule;
import com.velbeno.gifshow.init.module.HttpDnsPluginInitManager;
import com.velbeno.gifshow.init.module.ImageManagerInitModule;
import com.velbeno.gifshow.init.module.InstallShortcutModule;
import com.velbeno.gifshow.init.module.LeakCanaryInitModule;
import com.velbeno.gifshow.init.module.LineSdkInitModule;
import com.velbeno.gifshow.init.module.LoadDexInitModule;
import com.velbeno.gifshow.init.module.LogManagerInitModule;
import com.velbeno.gifshow.init.module.MagicEmojiInitModule;
import com.velbeno.gifshow.init.module.MapPluginInitModule;
import com.velbeno.gifshow.init.module.NetworkReceiverInitModule;
import com.velbeno.gifshow.init.module.NetworkTypeMonitorInitModule;
import com.velbeno.gifshow.init.module.PaymentInitModule;
import com.velbeno.gifshow.init.module.QPhotoInitModule;
import com.velbeno.gifshow.init.module.QY265InitModule;
import com.velbeno.gifshow.init.module.RatingDialogInitModule;
import com.velbeno.gifshow.init.module.RefreshCountryIsoModule;
import com.velbeno.gifshow.init.module.RefreshFriendsModule;
import com.velbeno.gifshow.init.module.SDCardStateInitModule;
import com.velbeno.gifshow.init.module.StartWebViewProxyModule;
import com.velbeno.gifshow.init.module.SyncUserConfigModule;
import com.velbeno.gifshow.init.module.SystemInfoCollectorInitModule;
import com.velbeno.gifshow.init.module.TrackLaunchInitModule;
import com.velbeno.gifshow.init.module.UmengInitModule;
import com.velbeno.gifshow.init.module.UninstallWatcherInitModule;
import com.velbeno.gifshow.init.module.UpdateAppVersionModule;
import com.velbeno.gifshow.init.module.UpdateConfigModule;
import com.velbeno.gifshow.init.module.UpdateLastSecureIDModule;
import com.velbeno.gifshow.init.module.UploadContactsServiceInitModule;
import com.velbeno.gifshow.init.module.VKSdkInitModule;
import com.velbeno.gifshow.init.module.VerifyKeyInitModule;
import com.velbeno.gifshow.init.module.VersionInfoInitModule;
import com.velbeno.gifshow.init.module.VolumeControlSystemInitModule;
import com.velbeno.gifshow.init.module.WifiStateInitModule;
import com.velbeno.gifshow.init.module.XiaomiPushInitModule;
import com.velbeno.gifshow.log.StatLogger;

import de.greenrobot.event.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppInitManager {

    /**
     * Every phase calls modules in this list's order, which is the order the constructor adds
     * them; the list is public, so a module added later also takes part in any phase that runs
     * afterwards.
     */
    public final List<InitModule> modules = new ArrayList<>();

    /**
     * Set once FirstFrameEvent has been handled since the last create, so a second such event does
     * nothing.
     */
    private boolean displayedHandled;
    /**
     * Set once HomeFeedEvent has been handled since the last create; it guards both the
     * load-finished loop and the cost report.
     */
    private boolean loadFinishedHandled;
    /**
     * Once true, recordCost drops every timing and the report is not sent again; only
     * onHomeActivityCreate clears it.
     */
    private boolean statsReported;

    /**
     * Phase name mapped to module simple class name mapped to milliseconds, e.g.
     * {"onHomeActivityCreate": {"UmengInitModule": 14}}; a second timing for the same phase and
     * name replaces the first.
     */
    private final Map<String, Map<String, Long>> methodCosts = new HashMap<>();

    public AppInitManager() {
        modules.add(new TrackLaunchInitModule());
        modules.add(new GlobalConfigInitModule());
        modules.add(new CurrentUserInitModule());
        modules.add(new DeviceInfoInitModule());
        modules.add(new ChannelInitModule());
        modules.add(new UmengInitModule());
        modules.add(new VersionInfoInitModule());
        modules.add(new LeakCanaryInitModule());
        modules.add(new HeartbeatInitModule());
        modules.add(new AppDirInitModule());
        modules.add(new MapPluginInitModule());
        modules.add(new VKSdkInitModule());
        modules.add(new LineSdkInitModule());
        modules.add(new AdManagerInitModule());
        modules.add(new LoadDexInitModule());
        modules.add(new LogManagerInitModule());
        modules.add(new ActivityContextInitModule());
        modules.add(new HttpDnsPluginInitManager());
        modules.add(new AvoidClipboardLeakInitModule());
        modules.add(new QY265InitModule());
        modules.add(new SDCardStateInitModule());
        modules.add(new CacheSizeCalculateInitModule());
        modules.add(new GoogleAnalyticsInitModule());
        modules.add(new UninstallWatcherInitModule());
        modules.add(new DetailLoadingViewConfigInitModule());
        modules.add(new GetuiInitModule());
        modules.add(new XiaomiPushInitModule());
        modules.add(new GInsightInitModule());
        modules.add(new NetworkTypeMonitorInitModule());
        modules.add(new CheckMagicFaceTrackDataModule());
        modules.add(new UpdateConfigModule());
        modules.add(new EmojiInitModule());
        modules.add(new CheckBindPhonePromptModule());
        modules.add(new CheckVersionUpgradeModule());
        modules.add(new ClearUnDeletedTempFileModule());
        modules.add(new StartWebViewProxyModule());
        modules.add(new SyncUserConfigModule());
        modules.add(new CheckVolumeModule());
        modules.add(new CheckDiskModule());
        modules.add(new ClearOldCacheModule());
        modules.add(new CopyInternalDataToSDModule());
        modules.add(new UpdateLastSecureIDModule());
        modules.add(new RefreshCountryIsoModule());
        modules.add(new PaymentInitModule());
        modules.add(new GiftStoreInitModule());
        modules.add(new InstallShortcutModule());
        modules.add(new UploadContactsServiceInitModule());
        modules.add(new RefreshFriendsModule());
        modules.add(new CheckStartUpDialogModule());
        modules.add(new MagicEmojiInitModule());
        modules.add(new UpdateAppVersionModule());
        modules.add(new AppsFlyerInitModule());
        modules.add(new BuglyInitModule());
        modules.add(new BPlusErisedInitModule());
        modules.add(new NetworkReceiverInitModule());
        modules.add(new SystemInfoCollectorInitModule());
        modules.add(new QPhotoInitModule());
        modules.add(new VolumeControlSystemInitModule());
        modules.add(new RatingDialogInitModule());
        modules.add(new WifiStateInitModule());
        modules.add(new ImageManagerInitModule());
        modules.add(new VerifyKeyInitModule());
        modules.add(new DexLoadedInitModel());
        modules.add(new BaiduMapInitModule());
        modules.add(new AdInitModule());

        // This runs before GrowingIoInitModule is added, but that module is still last in the
        // list, so it takes its turn after all others in every phase.
        if (!c.a().b(this)) {
            c.a().a(this);
        }

        modules.add(new GrowingIoInitModule());
    }

    /**
     * Clearing all three flags first lets the displayed phase, the load-finished phase and the
     * cost report run again for this create, even if an earlier create already ran them.
     */
    public final void onHomeActivityCreate(HomeActivity homeActivity, Bundle savedInstanceState) {
        statsReported = false;
        loadFinishedHandled = false;
        displayedHandled = false;

        for (InitModule initModule : modules) {
            // elapsedRealtime is monotonic, so a wall-clock change during a module call cannot
            // produce a negative or inflated cost.
            long startTime = SystemClock.elapsedRealtime();
            initModule.onHomeActivityCreate(homeActivity, savedInstanceState);
            recordCost(initModule, "onHomeActivityCreate", SystemClock.elapsedRealtime() - startTime);
        }
        // new Handler() binds to the calling thread's Looper, so both delayed posts run on the
        // thread that called this method, and that thread must have a Looper.
        Handler handler = new Handler();
        // The 5000 ms delay is counted from after the create loop ends, so slow create hooks push
        // FirstFrameEvent later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                c.a().d(new FirstFrameEvent());
            }
        }, 5000L);
        // Both delays start from the same moment, so HomeFeedEvent follows FirstFrameEvent by
        // about 5 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                c.a().d(new HomeFeedEvent());
            }
        }, 10000L);
    }

    /**
     * A repeat event finds displayedHandled set and is ignored; costs of this phase are filed
     * under onHomeActivityDisplayedOrAfterCreate5s.
     */
    public final void onEventMainThread(FirstFrameEvent event) {
        if (!displayedHandled) {
            // The flag is set before the loop, so an event that arrives while modules are still
            // running cannot start the phase a second time.
            displayedHandled = true;

            for (InitModule initModule : modules) {
                long startTime = SystemClock.elapsedRealtime();
                initModule.onHomeActivityDisplayed();
                recordCost(initModule, "onHomeActivityDisplayedOrAfterCreate5s", SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    /**
     * Runs onHomeActivityLoadFinished on every module at most once per create, filing costs under
     * onHomeActivityLoadFinishedOrAfterCreate10s.
     */
    public final void onEventMainThread(HomeFeedEvent event) {
        if (!loadFinishedHandled) {
            loadFinishedHandled = true;

            for (InitModule initModule : modules) {
                long startTime = SystemClock.elapsedRealtime();
                initModule.onHomeActivityLoadFinished();
                recordCost(initModule, "onHomeActivityLoadFinishedOrAfterCreate10s", SystemClock.elapsedRealtime() - startTime);
            }

            // The report comes after the loop so that this phase's own costs are in it; clearing
            // methodCosts and setting statsReported then make recordCost drop all later timings,
            // resume included, until the next create.
            if(!statsReported) {
                for (Map.Entry<String, Map<String, Long>> entry : methodCosts.entrySet()) {
                    // One event per phase: the key is the phase name and the value is the inner
                    // map's toString, e.g. {ChannelInitModule=12, UmengInitModule=31}, in HashMap
                    // order, which is unspecified.
                    StatLogger.logEvent("ks://method_cost", entry.getKey(), "map", entry.getValue().toString());
                }
                methodCosts.clear();
                statsReported = true;
            }
        }
    }

    /**
     * No flag guards this event, so every resume runs onHomeActivityResume on all modules; its
     * costs are kept only while statsReported is false, that is, before the first load-finished
     * report after a create.
     */
    public final void onEventMainThread(HomeResumeEvent event) {
        for (InitModule initModule : modules) {
            long startTime = SystemClock.elapsedRealtime();
            initModule.onHomeActivityResume();
            recordCost(initModule, "onHomeActivityResume", SystemClock.elapsedRealtime() - startTime);
        }
    }

    /**
     * Drops everything under 10 ms and everything after the report. Example: a 9 ms call is
     * skipped, while a 10 ms call is stored as methodCosts[methodName][simple class name] = 10.
     * Two modules with the same simple name, or one module timed twice in one phase such as on
     * repeated resumes, keep only the latest cost.
     */
    public final void recordCost(InitModule initModule, String methodName, long cost) {
        if (!statsReported && cost >= 10) {
            Map<String, Long> moduleCosts = methodCosts.get(methodName);
            if (moduleCosts == null) {
                moduleCosts = new HashMap<>();
                methodCosts.put(methodName, moduleCosts);
            }

            moduleCosts.put(initModule.getClass().getSimpleName(), cost);
        }
    }
}
