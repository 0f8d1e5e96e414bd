package com.velbeno.gifshow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An image the server sends with an ad: the urls it can be fetched from, first one preferred, and
 * its file format ("gif", "jpg", ...).
 */
public class Image implements Serializable {
    @SerializedName("urls")
    public List<String> mUrls;

    @SerializedName("format")
    public String mFormat;
}
