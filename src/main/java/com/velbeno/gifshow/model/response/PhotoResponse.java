package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * The works a photo query returns (one work by id, or a few).
 */
public class PhotoResponse implements PageModel<Photo>, Serializable {
    @SerializedName("photos")
    public List<Photo> mPhotos;

    @Override
    public List<Photo> getItems() {
        return mPhotos;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
