package com.velbeno.gifshow.entity;

import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The media albums on the device, one CollatedItem each, as one page with nothing more to load.
 */
public class AlbumListResponse implements PageModel<CollatedItem> {
    public final List<CollatedItem> albums = new ArrayList<>();

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<CollatedItem> getItems() {
        return albums;
    }
}
