package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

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

    /** The downloadable resources by category (emoji, filter ...): each one's url and version, as ResourceManager reads them. */
    @SerializedName("resourceConfig")
    public Map<String, Object> mResourceConfig;
}
