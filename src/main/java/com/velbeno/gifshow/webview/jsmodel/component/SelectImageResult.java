/*
 * Gson writes one "images" array, with one object for each SelectImageItem in list order. Each
 * object holds the five keys named on the item's fields.
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsSuccessResult;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of selectImage: the pictures, each with its size, path, type and Base64 data.
 */
public class SelectImageResult extends JsSuccessResult {
    @SerializedName("images")
    public List<SelectImageItem> mImages;

    public static class SelectImageItem implements Serializable {
        /**
         * Width and height are ints, so a size that is never set goes out as 0, not null.
         */
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
        @SerializedName("path")
        public String mPath;
        @SerializedName("fileType")
        public String mFileType;
        @SerializedName("data")
        public String mData;
    }
}
