package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.router.model.Hosts;
import com.velbeno.router.model.SSLHosts;

import java.util.List;

/**
 * What the server sends at every start: the feature entry, the current user's own fields, whether
 * the Koin promotion is on, and the router's hosts and speed-test order.
 */
public class HotStartConfigResponse extends ActionResponse {
    @SerializedName("featureState")
    public int featureState;

    @SerializedName("featureTitle")
    public String featureTitle;

    @SerializedName("featureUrl")
    public String featureUrl;

    @SerializedName("userName")
    public String userName;

    @SerializedName("userSex")
    public String userSex;

    @SerializedName("userAvatar")
    public String userAvatar;

    @SerializedName("userText")
    public String userText;

    @SerializedName("userBackgroundUrl")
    public String userBackgroundUrl;

    @SerializedName("userDescription")
    public String userDescription;

    @SerializedName("userPhotos")
    public List<Photo> userPhotos;

    @SerializedName("koinEnabled")
    public boolean koinEnabled;

    @SerializedName("hosts")
    public Hosts hosts;

    @SerializedName("sslHosts")
    public SSLHosts sslHosts;

    @SerializedName("serverIdcOnly")
    public boolean serverIdcOnly;

    @SerializedName("speedTestTypeAndOrder")
    public List<String> speedTestTypeAndOrder;
}
