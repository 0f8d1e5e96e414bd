/*
 * Declares the live-streaming plugin surface: control of the connection tester, conversion of
 * server errors, live UI factories, activity launches for playback and camera authentication,
 * real-name verification and encoder settings.
 */
package com.velbeno.gifshow.plugin.impl.live;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.util.http.HttpUtil.ServerException;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.plugin.impl.PluginAvailability;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;

import java.io.Serializable;
import java.util.List;

public interface LivePlugin extends PluginAvailability {
    /**
     * Together with enableConnectionTester and disableConnectionTester, these are the only members
     * here that act on the connection tester.
     */
    void connectionTesterAddServers(List<String> servers);

    /**
     * Takes the same Throwable input as isServerException below and returns HttpUtil's
     * ServerException type.
     */
    ServerException convertServerException(Throwable throwable);

    RecyclerPresenterAdapter<Music> createLiveSearchMusicAdapter(Fragment fragment);

    void disableConnectionTester();

    void enableConnectionTester();

    Fragment newBlockUserListFragment();

    void startLiveAuthenticateCameraActivityForResult(GifshowActivity gifshowActivity, Serializable serializable, int requestCode, GifshowActivity.ActivityResultListener activityResultListener);

    /**
     * Takes a request code and a separate sourceType int; both are plain ints, so keep them in
     * order when calling.
     */
    void startLivePlayActivityForResult(GifshowActivity gifshowActivity, Photo photo, QPreInfo qPreInfo, int requestCode, int sourceType);

    void verifyRealNameInfo(GifshowActivity gifshowActivity, Serializable serializable, LiveVerifyCallback liveVerifyCallback);

    boolean isServerException(Throwable throwable);

    void closeAllConnections();

    boolean isLiveActivity(Activity activity);

    void initGifStore();

    boolean isLiveHardwareEncodeEnabled();
}
