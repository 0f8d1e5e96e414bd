package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The app settings the server keeps in its android.json resource (ApiRequests.fetchAndroidConfig).
 */
public class ConfigResponse implements Serializable {
    @SerializedName("originNameOn")
    public boolean mOriginNameOn;

    @SerializedName("autoOriginNameOn")
    public boolean mAutoOriginNameOn;

    @SerializedName("securityAppPackageNames")
    public List<String> mSecurityAppPackageNames;

    @SerializedName("disableFacebookSdkDevices")
    public List<String> mDisableFacebookSdkDevices;

    @SerializedName("uploadContactsInterval")
    public long mUploadContactsInterval;

    @SerializedName("uploadContactsPercentage")
    public float mUploadContactsPercentage;
}
