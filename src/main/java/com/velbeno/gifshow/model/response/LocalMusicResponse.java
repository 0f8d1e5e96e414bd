package com.velbeno.gifshow.model.response;

import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

/** The device's music as one page (LocalMusicLoader reads it all at once, so there is no next page). */
public class LocalMusicResponse implements PageModel<Music> {
    private final List<Music> musics;

    public LocalMusicResponse(List<Music> musics) {
        this.musics = musics;
    }

    @Override
    public List<Music> getItems() {
        return musics;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
