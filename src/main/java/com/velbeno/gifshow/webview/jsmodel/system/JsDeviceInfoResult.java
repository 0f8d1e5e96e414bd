/*
 * Goes back to the page as a single "deviceInfo" object whose keys are the annotated names on
 * DeviceInfo's fields.
 */
package com.velbeno.gifshow.webview.jsmodel.system;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsSuccessResult;

import java.io.Serializable;

/**
 * Answer of getDeviceInfo.
 */
public class JsDeviceInfoResult extends JsSuccessResult {
    @SerializedName("deviceInfo")
    public DeviceInfo mDeviceInfo;

    /**
     * Each string field stays null until it is set.
     */
    public static class DeviceInfo implements Serializable {
        @SerializedName("appVersion")
        public String mAppVersion;
        @SerializedName("manufacturer")
        public String mManufacturer;
        @SerializedName("model")
        public String mModel;
        @SerializedName("systemVersion")
        public String mSystemVersion;
        @SerializedName("uuid")
        public String mUUID;
        @SerializedName("locale")
        public String mLocale;
        @SerializedName("networkType")
        public String mNetworkType;
        /**
         * The screen sizes are ints, so an unset size goes out as 0, whereas an unset string field
         * stays null.
         */
        @SerializedName("screenWidth")
        public int mScreenWidth;
        @SerializedName("screenHeight")
        public int mScreenHeight;
    }
}
