package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.Advertisement;

import java.io.Serializable;
import java.util.List;

/**
 * The ad inventory the server hands out.
 */
public class AdsResponse implements Serializable {
    @SerializedName("ads")
    public List<Advertisement> mAdvertisements;
}
