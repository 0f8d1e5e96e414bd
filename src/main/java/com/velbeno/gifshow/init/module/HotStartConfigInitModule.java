/*
 * Runs startup work on a background thread and applies two server responses to local preferences,
 * the current user and the router. onApplicationCreate starts a StartupTask, and onHomeStart
 * starts another on later starts of the home screen. The task prepares directories and local
 * config, then fetchHotStartConfig sends two independent requests whose results go to
 * applyRouterConfig and to applyStartupSettings with saveEntranceExtras. Results are kept in
 * UserPrefs and announced through EventBus events so other code can react. The static
 * startupTaskPending flag is shared by the lifecycle callbacks and keeps the first home start
 * after a home creation from launching a second task.
 */
package com.velbeno.gifshow.init.module;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.model.response.EntranceInfoResponse;
import com.velbeno.gifshow.model.response.HotStartConfigResponse;
import com.velbeno.gifshow.task.SyncUserTask;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ChangeEvent;
import com.velbeno.gifshow.util.ConfigUtils;
import com.velbeno.gifshow.util.DownloadPathUtil;
import com.velbeno.gifshow.util.FirstLaunchHelper;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.router.RouteType;
import com.velbeno.router.RouteManager;
import com.velbeno.router.model.RouterConfig;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.utility.utils.SystemInfoUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class HotStartConfigInitModule extends InitModule {
    /**
     * A thread runs only once, so each start needs a new instance, and the lifecycle callbacks
     * create one every time.
     */
    public static class StartupTask extends Thread {
        /**
         * Download paths are set up on the thread that builds the task, so they are ready before
         * run begins on the new thread.
         */
        public StartupTask() {
            DownloadPathUtil.init();
        }

        @Override
        public void run() {
            // The steps run in order, and a throwable from any step skips the rest; it is only
            // logged, so the app carries on without them.
            try {
                // A missing download or cache directory triggers a full directory setup.
                if (!GifshowApplication.downloadDir.exists() || !GifshowApplication.cacheDir.exists()) {
                    AppDirInitModule.initDirs(GifshowApplication.getAppContext());
                }
                ConfigUtils.loadLocalConfig();
                // This returns once both requests are subscribed, and their responses arrive later
                // on the networking scheduler, so the user sync and cache trim do not wait for
                // them.
                HotStartConfigInitModule.fetchHotStartConfig();
                new SyncUserTask(false).run();
                CacheManager.getInstance().trimLru(true);
            } catch (Throwable throwable) {
                ActionLogger.logException("startup", throwable);
            }
        }
    }

    /**
     * Gathers app, device and push details and sends them with the hot-start request, then
     * requests entrance info separately. Neither request depends on the other, and each applies
     * its own result in doOnNext. Errors from either are only printed, so a failed request leaves
     * the stored values unchanged.
     */
    static void fetchHotStartConfig() {
        SharedPreferences sharedPreferences = GifshowApplication.getPreferences(GifshowApplication.preferenceName);
        // This is the count that onHomeCreate increments.
        String launchCount = String.valueOf(UserPrefs.getLaunchCount());
        String sharePlatformAdapter = SharePlatformFactory.getLoginPlatforms(GifshowApplication.getAppContext()).toString();
        String pushChannelId = sharedPreferences.getString("push_channel_id", "");
        String pushUserId = sharedPreferences.getString("push_user_id", "");
        String advertisingId = "";
        // A failed lookup leaves the advertising id empty, and the request still goes out.
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(GifshowApplication.getAppContext()).getId();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        String imei = StringUtils.emptyIfNull(SystemInfoUtils.getImei(GifshowApplication.getAppContext()));
        // subscribeOn moves the call onto the networking scheduler, and the empty consumer ignores
        // the result because doOnNext has already applied it.
        GifshowApplication.getApiService()
                .getHotStartConfig(GifshowApplication.appVersion, GifshowApplication.channel, launchCount, GifshowApplication.deviceId, UserPrefs.getInstallSource(), "", sharePlatformAdapter, pushChannelId, pushUserId, "1", NetworkUtil.getNetworkType(GifshowApplication.getAppContext()), advertisingId, imei, String.valueOf(ViewUtils.getScreenWidth(GifshowApplication.getAppContext())), String.valueOf(ViewUtils.getScreenHeight(GifshowApplication.getAppContext())), Locale.getDefault().getLanguage(), AppPreferences.getCountryIso())
                .map(new ModelDataMapper())
                .doOnNext(new Consumer<HotStartConfigResponse>() {
                    @Override
                    public final void accept(HotStartConfigResponse hotStartConfigResponse) {
                        HotStartConfigInitModule.applyRouterConfig(hotStartConfigResponse);
                    }
                })
                .subscribeOn(RxSchedulers.NETWORKING)
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        GifshowApplication.getApiService()
                .getEntranceInfo()
                .map(new ModelDataMapper())
                .doOnNext(new Consumer<EntranceInfoResponse>() {
                    @Override
                    public final void accept(EntranceInfoResponse entranceInfoResponse) {
                        HotStartConfigInitModule.applyStartupSettings(entranceInfoResponse);
                        HotStartConfigInitModule.saveEntranceExtras(entranceInfoResponse);
                    }
                })
                .subscribeOn(RxSchedulers.NETWORKING)
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /**
     * True means onApplicationCreate has already started a StartupTask for the current home creation.
     */
    private static boolean startupTaskPending = true;

    /**
     * Parses settingsJson with Gson, which yields null for null or empty input. It then stores
     * style, icon and text and posts an event so listeners read them again.
     */
    public static void applyStartupSettings(EntranceInfoResponse entranceInfoResponse) {
        EntranceInfoResponse.Settings settings = new Gson().fromJson(entranceInfoResponse.settingsJson, EntranceInfoResponse.Settings.class);
        // A response without settings keeps the entrance look as it is.
        if (settings == null) {
            return;
        }
        UserPrefs.setEntranceStyle(settings.style);
        UserPrefs.setEntranceIcon(settings.icon);
        UserPrefs.setEntranceText(settings.text);
        EventBus.getDefault().post(new ConfigUtils.EntranceSettingsEvent());
    }

    /**
     * Stores the entrance list as JSON along with its version, or sets them to an empty string and
     * 0 when the response or its list is null. In that case any stored extra entrances are left as
     * they are. Extra entrances are written only alongside a list and are cleared when the
     * response has none. EntranceUpdated is posted in every case.
     */
    public static void saveEntranceExtras(EntranceInfoResponse entranceInfoResponse) {
        if (entranceInfoResponse == null || entranceInfoResponse.entrances == null) {
            UserPrefs.setEntrancesJson("");
            UserPrefs.setEntranceVersion(0);
        } else {
            UserPrefs.setEntrancesJson(new Gson().toJson(entranceInfoResponse.entrances));
            UserPrefs.setEntranceVersion(entranceInfoResponse.entranceVersion);
            if (entranceInfoResponse.extraEntrances != null) {
                UserPrefs.setExtraEntrancesJson(new Gson().toJson(entranceInfoResponse.extraEntrances));
            } else {
                UserPrefs.setExtraEntrancesJson("");
            }
        }
        EventBus.getDefault().post(new ChangeEvent.EntranceUpdated());
    }

    /**
     * Writes feature flags and user profile fields from the response, then rebuilds routing only
     * when the new RouterConfig differs from the router's current one. ConfigChanged is posted
     * after a complete pass whether or not routing changed. Any throwable is printed, which keeps
     * the writes made so far and skips the event.
     */
    public static void applyRouterConfig(HotStartConfigResponse hotStartConfigResponse) {
        try {
            boolean enabled = true;
            UserPrefs.setFeatureEnabled(hotStartConfigResponse.featureState == 1);
            UserPrefs.setFeatureTitle(hotStartConfigResponse.featureTitle);
            UserPrefs.setFeatureUrl(hotStartConfigResponse.featureUrl);
            if (hotStartConfigResponse.featureState != 1) {
                enabled = false;
            }
            // The flag is true only when featureState is exactly 1; any other value, such as 0 or
            // 2, disables the feature.
            UserPrefs.setFeatureEnabled(enabled);
            UserPrefs.setFeatureTitle(hotStartConfigResponse.featureTitle);
            UserPrefs.setFeatureUrl(hotStartConfigResponse.featureUrl);
            CurrentUser user = GifshowApplication.entityInfo;
            String userName = hotStartConfigResponse.userName;
            // A null profile field keeps the stored value, so a partial response updates only what
            // it carries.
            if (userName != null) {
                user.saveName(userName);
            }
            String userSex = hotStartConfigResponse.userSex;
            if (userSex != null) {
                user.saveSex(userSex);
            }
            String userAvatar = hotStartConfigResponse.userAvatar;
            // Unlike the other text fields, the avatar is also kept when the response gives an
            // empty string.
            if (!TextUtils.isEmpty(userAvatar)) {
                user.avatar = userAvatar;
            }
            String userText = hotStartConfigResponse.userText;
            if (userText != null) {
                user.description = userText;
            }
            String userBackgroundUrl = hotStartConfigResponse.userBackgroundUrl;
            if (userBackgroundUrl != null) {
                user.setBackground(userBackgroundUrl);
            }
            String userDescription = hotStartConfigResponse.userDescription;
            // userDescription is applied after userText, so it replaces userText when both are
            // present.
            if (userDescription != null) {
                user.description = userDescription;
            }
            List<Photo> list = hotStartConfigResponse.userPhotos;
            if (list != null) {
                user.photos = list.toArray(new Photo[list.size()]);
            }
            RouterConfig config = new RouterConfig();
            config.mHosts = hotStartConfigResponse.hosts;
            config.mSslHosts = hotStartConfigResponse.sslHosts;
            config.mServerIdcOnly = hotStartConfigResponse.serverIdcOnly;
            config.mSpeedTestTypeAndOrder = hotStartConfigResponse.speedTestTypeAndOrder;
            // The good-IDC threshold comes from preferences, while the speed-test timeout is fixed
            // at 3000 ms.
            config.mGoodIdcThresholdMs = UserPrefs.getGoodIdcThresholdMs();
            config.mTestSpeedTimeoutMs = 3000L;
            RouteManager router = GifshowApplication.getRouterManager();
            HandlerUtils.checkNotNull(config, "Config should not be null.");
            // The check relies on RouterConfig.equals; an equal config skips the host reload, the
            // route changes and the speed tests.
            if (!config.equals(router.routerConfig)) {
                router.loadHosts();
                router.routerConfig = config;
                // Route types named in the speed-test order are left to the speed tests. The
                // others, or every type when no order is given, get routes applied straight from
                // the config. For example, if the order names only one type, every other type is
                // applied here.
                for (RouteType routeType : RouteType.values()) {
                    if (config.mSpeedTestTypeAndOrder == null || !config.mSpeedTestTypeAndOrder.contains(routeType.getImpl().mName)) {
                        router.applyRoutes(routeType, config);
                    }
                }
                router.startSpeedTests();
            }
            EventBus.getDefault().post(new ChangeEvent.ConfigChanged(hotStartConfigResponse));
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    @Override
    public final void onApplicationCreate(GifshowApplication application) {
        super.onApplicationCreate(application);
        // The first task starts here; startupTaskPending is already true, so the first onHomeStart
        // does not start another.
        new StartupTask().start();
    }

    @Override
    public final void onHomeCreate(NewHomeActivity newHomeActivity, Bundle savedInstanceState) {
        super.onHomeCreate(newHomeActivity, savedInstanceState);
        // Marks that the next onHomeStart belongs to this creation and must not start a task.
        startupTaskPending = true;
        // A last active time of 0 means none was ever stored, so this check has to run before the
        // time is written below.
        if (UserPrefs.getLastActiveTime() == 0) {
            FirstLaunchHelper.onFirstLaunch();
        }
        UserPrefs.setLastActiveTime(System.currentTimeMillis());
        // The count raised here is sent with the next hot-start request.
        UserPrefs.incrementLaunchCount();
    }

    @Override
    public final void onHomeStop(NewHomeActivity newHomeActivity) {
        super.onHomeStop(newHomeActivity);
    }

    @Override
    public final void onHomeStart(NewHomeActivity newHomeActivity) {
        super.onHomeStart(newHomeActivity);
        // Skipped on the first start after onHomeCreate; each later start without a new creation
        // reruns the whole startup task and both requests.
        if (!startupTaskPending) {
            new StartupTask().start();
        }
        UserPrefs.setLastActiveTime(System.currentTimeMillis());
        // Cleared so that the next start launches a task.
        startupTaskPending = false;
    }
}
