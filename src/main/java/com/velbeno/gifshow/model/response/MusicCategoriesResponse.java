package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.Channel;

import java.util.List;

/**
 * The answer to o/music/tabs: the result code and the error, and the library's channels.
 */
public class MusicCategoriesResponse extends ActionResponse {
    @SerializedName("channels")
    public List<Channel> mChannels;
}
