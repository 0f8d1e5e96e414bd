/*
 * Fetches remote config when the app goes to the background and applies it. It updates
 * preferences, clears or downloads resource categories, and notifies config listeners. Filter and
 * tracking-data downloads need Wi-Fi; off Wi-Fi the response is kept in configResponse for later.
 * Between home creation and home stop the module is registered on EventBus, and connection or
 * refresh events then download all resources of the kept response. configResponse is guarded by
 * the module's monitor, which the background write and both synchronized handlers share.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.kwai.async.AsyncTasks;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.config.ConfigNotifier;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.model.response.ConfigResponse;
import com.velbeno.gifshow.retrofit.ApiRequests;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.NetworkEvents;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.utility.utils.WifiUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdateConfigModule extends AppInitTask {
    /**
     * SSIDs seen on connection events, each added once. The list is cleared on every home
     * creation.
     */
    private final List<String> wifiSsids = new ArrayList<>();
    /**
     * A response whose downloads were deferred. It is written under synchronized(this) in the
     * background task and read and cleared by the synchronized event handlers.
     */
    ConfigResponse configResponse;

    @Override
    public final void onHomeCreate(NewHomeActivity activity, Bundle savedInstance) {
        super.onHomeCreate(activity, savedInstance);
        // The guard keeps repeated home creations from calling register twice for one module.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        wifiSsids.clear();
    }

    @Override
    public final void onBackground() {
        super.onBackground();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                ResourceManager.init();
                ApiRequests.fetchConfig().subscribe(new Consumer<ConfigResponse>() {
                    @Override
                    public void accept(final ConfigResponse response) {
                        // The response is handled on the shared executor, so the preference writes
                        // and downloads below run off the thread that delivered it.
                        ThreadPools.sharedExecutor.submit(new BaseTask() {
                            @Override
                            protected final void doRun() {
                                AppPreferences.setOriginNameOn(response.mOriginNameOn);
                                AppPreferences.setAutoOriginNameOn(response.mAutoOriginNameOn);
                                AppPreferences.setSecurityAppPackageNames(response.mSecurityAppPackageNames);
                                AppPreferences.setUploadContactsInterval(response.mUploadContactsInterval);
                                AppPreferences.setUploadContactsPercentage(response.mUploadContactsPercentage);
                                ResourceManager.saveConfig(response);
                                // Tracking data that needs an update is cleared whatever the
                                // network state, but it is downloaded again only on Wi-Fi below.
                                if (ResourceManager.needUpdate(response, ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA)) {
                                    ResourceManager.clearResource(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA);
                                }

                                if (ResourceManager.needUpdate(response, ResourceManager.Category.EMOJI)) {
                                    ResourceManager.download(response, ResourceManager.Category.EMOJI);
                                }
                                if (ResourceManager.needUpdate(response, ResourceManager.Category.EMOJI_TTF)) {
                                    ResourceManager.download(response, ResourceManager.Category.EMOJI_TTF);
                                }

                                // The filter reset clears files on an AsyncTasks thread and
                                // notifies on the main thread only after clearing has finished.
                                if (ResourceManager.shouldResetFilter()) {
                                    AsyncTasks.submit(() -> {
                                        ResourceManager.clearResource(ResourceManager.Category.FILTER);
                                        AppUtils.runOnMainThread(() -> ResourceManager.notifyResourceChanged(ResourceManager.Category.FILTER));
                                    });
                                }

                                if (NetworkUtil.isWifiConnected(GifshowApplication.getInstance())) {
                                    if (ResourceManager.needUpdate(response, ResourceManager.Category.FILTER)) {
                                        ResourceManager.download(response, ResourceManager.Category.FILTER);
                                    }
                                    if (ResourceManager.needUpdate(response, ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA)) {
                                        ResourceManager.download(response, ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA);
                                    }
                                } else {
                                    // Off Wi-Fi the whole response is kept and replaces any
                                    // earlier deferred one, so only the latest config is
                                    // downloaded later.
                                    synchronized (UpdateConfigModule.this) {
                                        configResponse = response;
                                    }
                                }

                                // Listeners are notified after the downloads start, on Wi-Fi or
                                // not.
                                ConfigNotifier.notifyConfigUpdated();
                                AppPreferences.setDisableFacebookDevices(response.mDisableFacebookSdkDevices);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public final void onHomeStop(NewHomeActivity activity) {
        super.onHomeStop(activity);
        // Pairs with the guarded register in onHomeCreate. Events are handled only between a home
        // creation and the next home stop.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(NetworkEvents.ConnectedEvent event) {
        // A connection triggers downloads and clears the kept response only when there is a token
        // or guest shooting is enabled. Otherwise the response stays for a later event.
        if (GifshowApplication.entityInfo.hasToken() || AppPreferences.isGuestShotEnabled()) {
            ResourceManager.downloadAll(configResponse);
            configResponse = null;
        }

        WifiUtil.WifiInfo info = WifiUtil.getWifiInfo(GifshowApplication.getInstance());
        if (!wifiSsids.contains(info.mSsid)) {
            wifiSsids.add(info.mSsid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(RefreshEvent event) {
        if (NetworkUtil.isWifiConnected(GifshowApplication.getInstance())) {
            // Unlike the connection handler, a refresh event clears the kept response even off
            // Wi-Fi, which drops it without downloading.
            ResourceManager.downloadAll(configResponse);
        }
        configResponse = null;
    }
}
