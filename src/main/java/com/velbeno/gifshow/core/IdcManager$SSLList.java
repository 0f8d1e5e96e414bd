/*
 * Holds the list of HTTPS hosts that Gson reads from JSON under the key "https".
 */
package com.velbeno.gifshow.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

final class IdcManager$SSLList implements Serializable {
    @SerializedName("https")
    List<String> mHttpsUrls;

    IdcManager$SSLList() {
    }
}
