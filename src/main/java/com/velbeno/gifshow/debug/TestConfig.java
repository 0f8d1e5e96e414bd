/*
 * Keeps debug and test settings in the TEST_CONFIG shared preferences, mostly as static getter and
 * setter pairs keyed by strings, with defaults of false, an empty string, 0.0 or null when unset.
 * routeConfig calls these getters on every lookup to pick per-route test hosts, SSL socket
 * factories and enablement, so a setter's change shows up on the next lookup. A few getters also
 * require a test channel or a minimum API level. Static lists of host and push-channel choices are
 * filled by the static block at class load.
 */
package com.velbeno.gifshow.debug;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.message.im.MessageManager;
import com.velbeno.networking.utils.task.TaskRunner;
import com.velbeno.router.RouteType;
import com.velbeno.router.config.RouteCache;
import com.velbeno.router.config.SslUtils;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public final class TestConfig {
    /**
     * Filled only by the static block at the end of the class; like the other host lists, its
     * first entry is the literal string "null", not a null reference.
     */
    public static final List<String> fanstopHosts = new ArrayList();
    public static final List<String> overseaHosts = new ArrayList();
    /**
     * Created when the class is first loaded; every accessor reads or writes this one store, so a
     * value written through a setter is what routeConfig sees on its next call.
     */
    private static SharedPreferences preferences = GifshowApplication.getPreferences("TEST_CONFIG");
    public static final List<String> pushChannels = new ArrayList();
    // Supplies the test hosts and socket factories configured on the debug settings.
    public static final RouteCache routeConfig = new RouteCache() {
        @Override
        public final String getHost(RouteType routeType) {
            // API, LIVE and HTTPS all follow test_idc and UPLOAD follows upload_test_idc; an unset
            // key yields an empty string, not null.
            switch (routeType) {
                case UPLOAD:
                    return TestConfig.getUploadTestIdc();
                case API:
                    return TestConfig.getTestIdc();
                case LIVE:
                    return TestConfig.getTestIdc();
                case HTTPS:
                    return TestConfig.getTestIdc();
                case PAY:
                    // With test pay off, PAY and PAY_CHECK return an empty host.
                    if (TestConfig.isEnableTestPay()) {
                        // PAY goes to a fixed billing host, unlike PAY_CHECK below, which follows
                        // test_idc.
                        return "billing01.example";
                    }
                    return "";
                case PAY_CHECK:
                    if (TestConfig.isEnableTestPay()) {
                        return TestConfig.getTestIdc();
                    }
                    return "";
                // ULOG goes to a fixed host while proto debug logging is on, else to test_idc like API.
                case ULOG:
                    if (TestConfig.isEnableProtoDebugLog()) {
                        return "server04.example";
                    }
                    return TestConfig.getTestIdc();
                case PUSH:
                    // PUSH returns push_idc only when it is non-empty; otherwise an empty host.
                    if (!TextUtils.isEmpty(TestConfig.getPushIdc())) {
                        return TestConfig.getPushIdc();
                    }
                    return "";
            }
            // Reached for route types with no case above, which get null rather than an empty
            // host.
            return null;
        }

        @Override
        public final SSLSocketFactory getSocketFactory(RouteType routeType) {
            // PAY gets the SslUtils factory only with test pay on. Every other route gets it
            // whenever test_idc is non-empty, even a route whose host comes from another key, such
            // as UPLOAD from upload_test_idc; otherwise the result is null.
            switch (routeType) {
                case PAY:
                    if (TestConfig.isEnableTestPay()) {
                        return SslUtils.getSslSocketFactory();
                    }
                    return null;
                default:
                    if (!TextUtils.isEmpty(TestConfig.getTestIdc())) {
                        return SslUtils.getSslSocketFactory();
                    }
                    return null;
            }
        }

        @Override
        public final boolean isEnabled(RouteType routeType) {
            // Only PAY_CHECK can report enabled, and only while test pay is on; every other route
            // reports false whatever hosts are configured.
            switch (routeType) {
                case PAY_CHECK:
                    return TestConfig.isEnableTestPay();
                default:
                    return false;
            }
        }
    };
    /**
     * Filled by the static block; it holds the choices for test_idc, with the "null" string at
     * index 0.
     */
    public static final List<String> testHosts = new ArrayList();
    public static final List<String> webTestHosts = new ArrayList();

    public static boolean isLiveDebug() {
        return preferences.getBoolean("live_debug", false);
    }

    public static void setLiveDebug(boolean enabled) {
        preferences.edit().putBoolean("live_debug", enabled).apply();
    }

    public static void setTestIdc(String idc) {
        preferences.edit().putString("test_idc", idc).apply();
    }

    public static String getWebIdc() {
        return preferences.getString("web_idc", "");
    }

    public static void setWebIdc(String idc) {
        preferences.edit().putString("web_idc", idc).apply();
    }

    public static String getTestIdc() {
        // Read by routeConfig on every host and socket-factory lookup; empty means no test host
        // and, for routes other than PAY, no custom socket factory.
        return preferences.getString("test_idc", "");
    }

    public static String getPushIdc() {
        // Empty when unset, which makes routeConfig return an empty host for PUSH.
        return preferences.getString("push_idc", "");
    }

    public static void setPushIdc(String idc) {
        preferences.edit().putString("push_idc", idc).apply();
    }

    /** The host the HTTP DNS services' requests go to instead of their own (HttpDnsManager); empty for their own. */
    public static String getHttpDnsIdc() {
        return preferences.getString("httpdns_idc", "");
    }

    public static void setHttpDnsIdc(String idc) {
        preferences.edit().putString("httpdns_idc", idc).apply();
    }

    public static void setUploadTestIdc(String idc) {
        preferences.edit().putString("upload_test_idc", idc).apply();
    }

    public static String getUploadTestIdc() {
        return preferences.getString("upload_test_idc", "");
    }

    public static void setAbtestProb(float prob) {
        preferences.edit().putFloat("abtest_prob", prob).apply();
    }

    public static float getAbtestProb() {
        // Gives 0.0 when no probability has been stored.
        return preferences.getFloat("abtest_prob", 0.0f);
    }

    public static void setUseKsplayer(boolean enabled) {
        preferences.edit().putBoolean("use_ksplayer", enabled).apply();
    }

    public static boolean isHardwareEncodeLiveEnabled() {
        // Needs both the stored flag and API level 18 (JELLY_BEAN_MR2) or higher; on older devices
        // it returns false even when the flag is saved as true.
        return preferences.getBoolean("EnableHardwareEncodeLive", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static void setEnableHardwareEncodeLive(boolean enabled) {
        preferences.edit().putBoolean("EnableHardwareEncodeLive", enabled).apply();
    }

    public static void setEnableTestPay(boolean enabled) {
        preferences.edit().putBoolean("enable_test_pay", enabled).apply();
    }

    public static boolean isEnableTestPay() {
        return preferences.getBoolean("enable_test_pay", false);
    }

    public static void setEnableTestGift(boolean enabled) {
        preferences.edit().putBoolean("enable_test_gift", enabled).apply();
    }

    public static boolean isEnableTestGift() {
        return preferences.getBoolean("enable_test_gift", false);
    }

    public static void setEnableProtoDebugLog(boolean enabled) {
        preferences.edit().putBoolean("enable_proto_debug_log", enabled).apply();
    }

    /** Whether HTTPS calls go to the test host as well (IdcManager.getTestHost). */
    public static boolean isForceUseTestHttps() {
        return preferences.getBoolean("force_use_test_https", false);
    }

    public static boolean isEnableProtoDebugLog() {
        // While true, routeConfig sends ULOG to its fixed host instead of test_idc.
        return preferences.getBoolean("enable_proto_debug_log", false);
    }

    public static void setEnableDebugFeedback(boolean enabled) {
        preferences.edit().putBoolean("enable_debug_feedback", enabled).apply();
    }

    public static boolean isEnableDebugFeedback() {
        return preferences.getBoolean("enable_debug_feedback", false);
    }

    public static void setEnableDebugLog(boolean enabled) {
        preferences.edit().putBoolean("enable_debug_log", enabled).apply();
    }

    public static boolean isEnableDebugLog() {
        return preferences.getBoolean("enable_debug_log", false);
    }

    public static void setKeyEnableLiveChat(boolean enabled) {
        preferences.edit().putBoolean("key_enable_live_chat", enabled).apply();
    }

    public static boolean isKeyEnableLiveChat() {
        return preferences.getBoolean("key_enable_live_chat", false);
    }

    public static void setKeyEnableShowRecordFps(boolean enabled) {
        preferences.edit().putBoolean("key_enable_show_record_fps", enabled).apply();
    }

    public static boolean isKeyEnableShowRecordFps() {
        return preferences.getBoolean("key_enable_show_record_fps", false);
    }

    public static void setKeyEnableVideoInfo(boolean enabled) {
        preferences.edit().putBoolean("key_enable_video_info", enabled).apply();
    }

    public static boolean isKeyEnableVideoInfo() {
        return preferences.getBoolean("key_enable_video_info", false);
    }

    public static void resetDebugServer() {
        // Marks the reset, then turns off proto debug logging and clears both test hosts with four
        // separate writes. Afterwards API, LIVE, HTTPS, UPLOAD and ULOG all resolve to empty
        // hosts, while push_idc is left as it was.
        preferences.edit().putBoolean("key_rest_debug_server", true).apply();
        setEnableProtoDebugLog(false);
        setTestIdc("");
        setUploadTestIdc("");
    }

    public static boolean isRestDebugServer() {
        // Once resetDebugServer has run this stays true, since nothing in this class sets it back
        // to false.
        return preferences.getBoolean("key_rest_debug_server", false);
    }

    public static boolean isEnableQrCode() {
        return preferences.getBoolean("enable_qr_code", false);
    }

    public static void setEnableQrCode(boolean enabled) {
        preferences.edit().putBoolean("enable_qr_code", enabled).apply();
    }

    public static boolean isEnableAdveditV2() {
        // The stored flag counts only on a test channel; on other channels this is false whatever
        // was saved.
        return isTestEnv() && preferences.getBoolean("enable_advedit_v2", false);
    }

    public static void setEnableAdveditV2(boolean enabled) {
        // Uses commit, so unlike the other setters the write is synchronous and finished before
        // the method returns.
        preferences.edit().putBoolean("enable_advedit_v2", enabled).commit();
    }

    public static boolean isUseHardwareEncode() {
        // Same gate as isEnableAdveditV2: always false outside a test channel.
        return isTestEnv() ? preferences.getBoolean("use_hardware_encode", false) : false;
    }

    public static void setUseHardwareEncode(boolean enabled) {
        preferences.edit().putBoolean("use_hardware_encode", enabled).apply();
    }

    public static void setLivePerformanceTest(boolean enabled) {
        preferences.edit().putBoolean("live_performance_test", enabled).apply();
    }

    public static boolean isLivePerformanceTest() {
        return preferences.getBoolean("live_performance_test", false);
    }

    public static boolean isTestEnv() {
        // Case-insensitive match against three channel names; for example "TEST" counts but
        // "test2" does not.
        return GifshowApplication.channel.equalsIgnoreCase("test") || GifshowApplication.channel.equalsIgnoreCase("test_google_play") || GifshowApplication.channel.equalsIgnoreCase("auto_test");
    }

    public static void setWebappIdc(String idc) {
        preferences.edit().putString("webapp_idc", idc).apply();
    }

    public static String getWebappIdc() {
        return preferences.getString("webapp_idc", "");
    }

    public static void setUseTestApi(boolean enabled) {
        preferences.edit().putBoolean("use_test_api", enabled).apply();
    }

    public static boolean isUseTestApi() {
        return preferences.getBoolean("use_test_api", false);
    }

    public static void setLocaleConfig(String localeConfig) {
        preferences.edit().putString("key_locale_config", localeConfig).apply();
    }

    public static String getLocaleConfig() {
        // Unlike the other string getters, the default here is null, so a caller gets null when no
        // locale config was stored.
        return preferences.getString("key_locale_config", null);
    }

    public static void setKoinTestApi(String api) {
        preferences.edit().putString("KEY_WEB_KWAI_KOIN_TEST_API", api).apply();
    }

    public static String getKoinTestApi() {
        return preferences.getString("KEY_WEB_KWAI_KOIN_TEST_API", "");
    }

    public static boolean isCameraDebugable() {
        return preferences.getBoolean("camera_debugable", false);
    }

    public static void setCameraDebugable(boolean enabled) {
        preferences.edit().putBoolean("camera_debugable", enabled).apply();
    }

    public static void setImTestEnv(boolean enabled) {
        // apply updates the in-memory value at once, so the login queued next already reads the
        // new environment flag.
        preferences.edit().putBoolean("enable_im_test_env", enabled).apply();
        // Restart the messaging clients so they pick up the new environment.
        TaskRunner.execute(() -> {
            // Logout and logoff run before login, so the new session starts only after the old one
            // has ended.
            MessageManager.getInstance().logout();
            MessageSDKClient.logoff();
            MessageManager.getInstance().login();
        });
    }

    public static boolean isImTestEnv() {
        return preferences.getBoolean("enable_im_test_env", false);
    }

    static {
        // Runs after every static field initialiser above, so all lists already exist; each host
        // list starts with the "null" string entry.
        testHosts.add("null");
        testHosts.add("server01.example");
        testHosts.add("server02.example");
        testHosts.add("server03.example");
        testHosts.add("server04.example");
        testHosts.add("server05.example");
        testHosts.add("server06.example");
        testHosts.add("server07.example");
        testHosts.add("server08.example");
        testHosts.add("server09.example");
        testHosts.add("server10.example");
        testHosts.add("server11.example");
        testHosts.add("server12.example");
        testHosts.add("server13.example");
        testHosts.add("server14.example");
        testHosts.add("server15.example");
        testHosts.add("server16.example");
        testHosts.add("server17.example");
        testHosts.add("server17.example");
        testHosts.add("server18.example");
        testHosts.add("server19.example");
        testHosts.add("server20.example");
        testHosts.add("server21.example");
        testHosts.add("server22.example");
        testHosts.add("server23.example");
        testHosts.add("server24.example");
        testHosts.add("server25.example");
        testHosts.add("server26.example");
        webTestHosts.add("null");
        webTestHosts.add("web01.example");
        webTestHosts.add("web02.example");
        webTestHosts.add("web03.example");
        fanstopHosts.add("null");
        fanstopHosts.add("promo01.example");
        overseaHosts.add("null");
        // This entry carries a scheme prefix, unlike the bare host names in the other lists.
        overseaHosts.add("https://global01.example");
        // Push channel names, with no "null" entry, unlike the host lists.
        pushChannels.add("getui");
        pushChannels.add("xiaomi");
        pushChannels.add("jiguang");
        pushChannels.add("firebase");
        pushChannels.add("meizu");
        pushChannels.add("huawei");
        pushChannels.add("oppo");
    }
}
