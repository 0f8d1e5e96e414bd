package com.velbeno.gifshow.model.response;

import com.velbeno.gifshow.music.history.HistoryMusic;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

/**
 * The musics used before, read on the device: one page, no further ones.
 */
public class MusicListResponse implements PageModel<HistoryMusic> {
    private final List<HistoryMusic> items;

    public MusicListResponse(List<HistoryMusic> items) {
        this.items = items;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<HistoryMusic> getItems() {
        return items;
    }
}
