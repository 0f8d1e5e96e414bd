/*
 * Serves the history list from MusicCollectionManager instead of the network, and parseResponse
 * ignores the network response it is given. With enter type 1 it drops lip-sync and karaoke
 * entries; any other enter type keeps every entry.
 */
package com.velbeno.gifshow.music.history;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.velbeno.gifshow.http.request.DummyRequest;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.model.response.MusicListResponse;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;

import java.util.Iterator;
import java.util.List;

public final class HistoryMusicListRequest extends DummyRequest {
    private final int enterType;

    @Override
    public final Object parseResponse(NetworkResponse networkResponse) {
        List<HistoryMusic> historyMusics = MusicCollectionManager.getAll();
        // Removing through the iterator lets the list shrink during the walk without a
        // ConcurrentModificationException.
        for (Iterator it = historyMusics.iterator(); it.hasNext();) {
            Music music = ((HistoryMusic) it.next()).mMusic;
            // Enter type 1 lists neither lip-sync nor karaoke music.
            if (enterType == 1 && music.type == MusicType.LIP) {
                it.remove();
            } else {
                if (enterType != 1) continue;

                if (music.type == MusicType.KARA) it.remove();
            }
        }
        // The filtered list, in the order getAll returned it, becomes the response.
        return new MusicListResponse(historyMusics);
    }

    public HistoryMusicListRequest(Response.Listener<MusicListResponse> listener, Response.ErrorListener errorListener, int enterType) {
        super(listener, errorListener);
        this.enterType = enterType;
    }
}
