/*
 * Opens the feedback web page for a chosen channel. launch packs the channel id and an optional
 * extra parameter into the intent. onCreate builds the page address from the device model, OS
 * version, app version and user id, and stores it as the "url" extra before the parent screen is
 * created. It then registers a holder under the JavaScript name "activity". getDeviceInfo gathers
 * device, memory, storage, network and last-viewed photo data into a FeedbackInfo and returns it
 * to the page as JSON.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.utility.util.NetworkUtil2;
import com.velbeno.utility.utils.WifiUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FeedbackActivity extends WebViewActivity {
    /**
     * Channel ids: NORMAL loads the general feedback page and every other value loads the submit
     * page. The id is also sent as the "channel" query parameter.
     */
    public static final int NORMAL = 1;
    public static final int LIVE = 2;
    public static final int PHOTO = 3;
    public static final int USER = 4;
    public static final int V_USER_PROFILE = 5;
    public static final int FANS_TOP = 6;

    /**
     * An empty ext is not stored, so no "ext" parameter is added to the address later.
     */
    public static void launch(Context context, int feedbackChannel, String ext) {
        Intent intent = new Intent(context, FeedbackActivity.class);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (!TextUtils.isEmpty(ext)) {
            intent.putExtra("urlParam", ext);
        }
        intent.putExtra("channelId", feedbackChannel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String mobileType = App.deviceModel;
        String osVersion = Build.VERSION.RELEASE;
        String userId = App.entityInfo.getId();
        String url = null;
        // A missing extra counts as NORMAL.
        int channelId = getIntent().getIntExtra("channelId", NORMAL);

        // URLEncoder.encode cannot take null, so a missing user id is sent as an empty value.
        if (userId == null) {
            userId = "";
        }

        try {
            switch (channelId) {
                case FeedbackActivity.NORMAL: {
                    // Each value is URL-encoded, so a model name such as "Pixel 5" is sent as
                    // "Pixel+5". The app version fills both client_version and appver. For channel
                    // 1 the result is "<host>/feedback?mobile_type=Pixel+5&...&channel=1".
                    url = String.format("%s/feedback?mobile_type=%s&os_version=%s&client_version=%s&user_id=%s&appver=%s&channel=%s",
                            syncCookies(),
                            URLEncoder.encode(mobileType, "UTF-8"),
                            URLEncoder.encode(osVersion, "UTF-8"),
                            URLEncoder.encode(App.appVersion, "UTF-8"),
                            URLEncoder.encode(userId, "UTF-8"),
                            URLEncoder.encode(App.appVersion, "UTF-8"),
                            String.valueOf(channelId));
                    break;
                }
                default: {
                    // For any other channel, such as LIVE (2), the same query goes to
                    // "<host>/feedback/feedback-submit?...&channel=2".
                    url = String.format("%s/feedback/feedback-submit?mobile_type=%s&os_version=%s&client_version=%s&user_id=%s&appver=%s&channel=%s",
                            syncCookies(),
                            URLEncoder.encode(mobileType, "UTF-8"),
                            URLEncoder.encode(osVersion, "UTF-8"),
                            URLEncoder.encode(App.appVersion, "UTF-8"),
                            URLEncoder.encode(userId, "UTF-8"),
                            URLEncoder.encode(App.appVersion, "UTF-8"),
                            String.valueOf(channelId));
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String ext = getIntent().getStringExtra("urlParam");
        if (!TextUtils.isEmpty(ext)) {
            try {
                // Only the content is encoded, not the braces: ext "a=b" is appended as
                // "&ext={a%3Db}".
                url = url + "&ext={" + URLEncoder.encode(ext, "UTF-8") + "}";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Written into the intent before super.onCreate, so it is already there when the parent
        // screen is created.
        getIntent().putExtra("url", url);
        super.onCreate(savedInstanceState);

        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.bm);
        actionBar.setBarWithTitle(R.drawable.pz, -1, mTitle);

        // Added after super.onCreate, once mWebView exists; page scripts reach the holder through
        // the name "activity".
        mWebView.addJavascriptInterface(new FeedbackActivityHolder(this), "activity");
    }

    /**
     * Made while the activity is built on the main thread, so it posts to the main looper.
     */
    Handler handler = new Handler();

    @Override
    protected void onPause() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private static String syncCookies() {
        // The debug feedback flag selects the test host; otherwise the production host is used.
        return TestConfig.isEnableDebugFeedback() ? "http://node-dev-mobile.test.videoapp.example" : "http://m.videoapp.example";
    }

    @Override
    public String getUrl() {
        return "ks://feedback";
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.mUserId = App.entityInfo.getId();

        feedbackInfo.mAppVersion = App.appVersion;

        feedbackInfo.mManufacturer = App.deviceModel;

        feedbackInfo.mSystemSDKVersion = Build.VERSION.SDK_INT;

        feedbackInfo.mSystemBuildVersion = Build.VERSION.RELEASE;

        feedbackInfo.mSystemDisplay = Build.DISPLAY;

        feedbackInfo.mSystemCodeName = Build.VERSION.CODENAME;

        // Uses the application context for resources and system services rather than this
        // activity.
        Context context = App.getInstance();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        feedbackInfo.mScreenWidth = dm.widthPixels;
        feedbackInfo.mScreenHeight = dm.heightPixels;

        feedbackInfo.mCpuCores = NetworkUtil2.getCpuCores();

        feedbackInfo.mCpuFrequency = NetworkUtil2.getCpuFrequency();

        feedbackInfo.mTotalMemory = NetworkUtil2.getTotalMemory();

        feedbackInfo.mFreeMemory = NetworkUtil2.getFreeMemory(context);

        feedbackInfo.mTotalRom = NetworkUtil2.getTotalSpace(Environment.getDataDirectory());

        feedbackInfo.mFreeRom = NetworkUtil2.getFreeSpace(Environment.getDataDirectory());

        // When external storage is not mounted, both SD card sizes stay at 0.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            feedbackInfo.mTotalSdcard = NetworkUtil2.getTotalSpace(Environment.getExternalStorageDirectory());

            feedbackInfo.mFreeSdcard = NetworkUtil2.getFreeSpace(Environment.getExternalStorageDirectory());
        }

        feedbackInfo.mCurrentNetworkTypeName = NetworkUtil.getNetworkTypeName(context);

        // The Wi-Fi name is filled only while connected over Wi-Fi. Otherwise it stays null and,
        // with Gson's default settings, the key is left out of the JSON.
        if (NetworkUtil.isWifiConnected(context)) {
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            feedbackInfo.mCurrentWifiName = wifiInfo != null ? wifiInfo.getSSID() : null;
        }

        feedbackInfo.mWifiInfos = WifiUtil.getWifiInfos(App.getInstance());

        feedbackInfo.mLastBrowsePhotoId = AppPreferences.getLastBrowsePhotoId();

        return new Gson().toJson(feedbackInfo);
    }

    /**
     * Plain holder that Gson turns into the JSON returned by getDeviceInfo. Each field maps to the
     * key named in its annotation, and the serialVersionUID is fixed for Java serialization.
     */
    public static final class FeedbackInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("userId")
        String mUserId;
        @SerializedName("appVersion")
        String mAppVersion;
        @SerializedName("manufacturer")
        String mManufacturer;
        @SerializedName("systemSDKVersion")
        int mSystemSDKVersion;
        @SerializedName("systemBuildVersion")
        String mSystemBuildVersion;
        @SerializedName("systemDisplay")
        String mSystemDisplay;
        @SerializedName("systemCodeName")
        String mSystemCodeName;
        @SerializedName("screenWidth")
        int mScreenWidth;
        @SerializedName("screenHeight")
        int mScreenHeight;
        @SerializedName("cpuCores")
        int mCpuCores;
        @SerializedName("cpuFrequency")
        double mCpuFrequency;
        @SerializedName("totalMemory")
        long mTotalMemory;
        @SerializedName("freeMemory")
        long mFreeMemory;
        @SerializedName("totalRom")
        long mTotalRom;
        @SerializedName("freeRom")
        long mFreeRom;
        @SerializedName("totalSdcard")
        long mTotalSdcard;
        @SerializedName("freeSdcard")
        long mFreeSdcard;
        @SerializedName("currentNetworkTypeName")
        String mCurrentNetworkTypeName;
        @SerializedName("currenWifiName")
        String mCurrentWifiName;
        @SerializedName("wifiInfos")
        List<WifiUtil.WifiInfo> mWifiInfos;
        @SerializedName("lastBrowsePhotoId")
        String mLastBrowsePhotoId;
    }
}
