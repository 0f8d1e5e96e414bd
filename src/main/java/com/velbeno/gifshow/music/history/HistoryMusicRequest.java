/*
 * Page loader for the history list: each load builds a HistoryMusicListRequest with this object as
 * both success and error listener and passes the enter type through.
 */
package com.velbeno.gifshow.music.history;

import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.model.response.MusicListResponse;
import com.velbeno.networking.ApiRequest;

public final class HistoryMusicRequest extends PagedRequest<MusicListResponse, HistoryMusic> {
    private final int mEnterType;

    public HistoryMusicRequest(int enterType) {
        this.mEnterType = enterType;
    }

    @Override
    public final ApiRequest<MusicListResponse> createRequest() {
        return new HistoryMusicListRequest(this, this, this.mEnterType);
    }
}
