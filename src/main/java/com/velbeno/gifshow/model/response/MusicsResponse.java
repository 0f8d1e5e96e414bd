package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.Channel;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the music library (a category or a search), the library's channels, and the ids the
 * music logs carry.
 */
public class MusicsResponse implements PageModel<Music>, Serializable {
    @SerializedName("music")
    public List<Music> mMusics;

    @SerializedName("channels")
    public List<Channel> mChannels;

    @SerializedName("pcursor")
    public String mCursor;

    @SerializedName("llsid")
    public String mLlsid;

    @SerializedName("ussid")
    public String mUssid;

    @Override
    public List<Music> getItems() {
        return mMusics;
    }

    public String getCursor() {
        return mCursor;
    }

    @Override
    public boolean hasMore() {
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
