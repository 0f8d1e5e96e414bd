package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The work a duet was made from; 0 when there is none.
 */
public class DuetSourcePhotoIdResponse implements Serializable {
    @SerializedName("sourcePhotoId")
    public long mPhotoId;

    public long getPhotoId() {
        return mPhotoId;
    }
}
