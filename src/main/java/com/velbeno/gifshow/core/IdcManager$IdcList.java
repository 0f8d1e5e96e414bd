package com.velbeno.gifshow.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson target for the host lists of each server role (raw/e and the server's update).
 */
final class IdcManager$IdcList implements Serializable {
    @SerializedName("api")
    List<String> mApiUrls;

    @SerializedName("upload")
    List<String> mUploadUrls;

    @SerializedName("ulog")
    List<String> mLogUrls;

    @SerializedName("https")
    List<String> mHttpsUrls;

    @SerializedName("pay")
    List<String> mPayUrls;

    IdcManager$IdcList() {
    }
}
