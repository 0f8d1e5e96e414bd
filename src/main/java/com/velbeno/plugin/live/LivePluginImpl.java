/*
 * Each LivePlugin method returns a constant or does nothing, except newBlockUserListFragment,
 * which builds a new fragment per call, and the server-exception pair, which tests and casts a
 * Throwable. Callbacks and listeners passed in are never invoked, so no caller hears back from a
 * live call.
 */
package com.velbeno.plugin.live;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.fragment.BlockUserListFragment;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.plugin.impl.live.LiveVerifyCallback;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.util.http.HttpUtil.ServerException;

import java.io.Serializable;
import java.util.List;

/**
 * The live plugin PluginProvider loads by name. This build has no live streaming engine: the plugin
 * is not available and its live calls do nothing; it serves the block list the settings open.
 */
public class LivePluginImpl implements LivePlugin {
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public Fragment newBlockUserListFragment() {
        // A new instance on each call, so each caller owns its fragment.
        return BlockUserListFragment.newInstance();
    }

    @Override
    public boolean isServerException(Throwable throwable) {
        // False for null, as instanceof is.
        return throwable instanceof ServerException;
    }

    @Override
    public ServerException convertServerException(Throwable throwable) {
        // Throws ClassCastException for any other type, so call it only after isServerException
        // returned true; null comes back as null.
        return (ServerException) throwable;
    }

    @Override
    public void connectionTesterAddServers(List<String> servers) {}

    @Override
    public RecyclerPresenterAdapter<Music> createLiveSearchMusicAdapter(Fragment fragment) {
        // Callers get null rather than an adapter.
        return null;
    }

    @Override
    public void disableConnectionTester() {}

    @Override
    public void enableConnectionTester() {}

    /**
     * The listener is never called, so no result for requestCode arrives.
     */
    @Override
    public void startLiveAuthenticateCameraActivityForResult(GifshowActivity gifshowActivity, Serializable serializable, int requestCode, GifshowActivity.ActivityResultListener activityResultListener) {}

    @Override
    public void startLivePlayActivityForResult(GifshowActivity gifshowActivity, Photo photo, QPreInfo qPreInfo, int requestCode, int sourceType) {}

    /**
     * The callback is never called, so the verification neither succeeds nor fails.
     */
    @Override
    public void verifyRealNameInfo(GifshowActivity gifshowActivity, Serializable serializable, LiveVerifyCallback liveVerifyCallback) {}

    @Override
    public void closeAllConnections() {}

    @Override
    public boolean isLiveActivity(Activity activity) {
        // False for every activity, live or not.
        return false;
    }

    @Override
    public void initGifStore() {}

    @Override
    public boolean isLiveHardwareEncodeEnabled() {
        // Always false.
        return false;
    }
}
