/*
 * Pages through music search results for the current keyword, taking each next-page cursor from
 * the previous response. The fragment sets the keyword before loading. Each appended page updates
 * ussid, so later click events carry it.
 */
package com.velbeno.gifshow.music.request;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.Observable;

import java.util.List;

public final class SearchMusicRequest extends BasePagedRequest<MusicsResponse, Music> {
    private final int source;
    public String keyword;
    public String ussid;

    public SearchMusicRequest(int source) {
        this.source = source;
    }

    public void setKeyword(String keyword) {
        // Sets the inherited refreshing flag together with the keyword; this method does not start
        // a load itself.
        refreshing = true;
        this.keyword = keyword;
    }

    @Override
    public void appendPage(MusicsResponse response, List<Music> data) {
        super.appendPage(response, data);
        // Replaced on every page, so it holds the value from the most recent response.
        ussid = response.mUssid;
    }

    @Override
    public Observable<MusicsResponse> requestPage() {
        String cursor = !isFirstPage() ? ((MusicsResponse) page).getCursor() : null;
        return GifshowApplication
                .getApiService()
                .musicSearch(keyword, source, cursor)
                .map(new ModelDataMapper());
    }

    @Override
    public String[] getKeys() {
        return new String[]{"o/music/search"};
    }
}
