/*
 * Presents an already-built list of albums as a single page of the paging model. hasMore is always
 * false, so the list given to the constructor is all there is.
 */
package com.velbeno.gifshow.entity;

import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

/** The device's albums: one page, with nothing after it. */
public class AlbumListResponse implements PageModel<CollatedItem> {
    private final List<CollatedItem> albums;

    public AlbumListResponse(List<CollatedItem> albums) {
        // The list is kept as passed, not copied, and getItems returns that same reference,
        // including null.
        this.albums = albums;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<CollatedItem> getItems() {
        return albums;
    }
}
