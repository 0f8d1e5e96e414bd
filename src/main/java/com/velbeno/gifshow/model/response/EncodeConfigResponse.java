package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.media.model.EncodeConfig;

/**
 * The encode settings the server chose for this device: one for videos and one for photo movies.
 */
public class EncodeConfigResponse extends ActionResponse {
    @SerializedName("config")
    public EncodeConfig mEncodeConfig;

    @SerializedName("photoMovieConfig")
    public EncodeConfig mPhotoMovieEncodeConfig;
}
