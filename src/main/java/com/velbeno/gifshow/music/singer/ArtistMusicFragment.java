/*
 * Shows the music found for one artist as a paged list with dividers. onCreate takes the artist
 * name from the arguments, createPageList turns it into the keyword of a search request, and
 * createAdapter supplies the row adapter. The lifecycle also drives the music player over
 * EventBus: RESUME on resume, PAUSE on pause and RESET when the view is destroyed, so playback
 * follows what the screen shows.
 */
package com.velbeno.gifshow.music.singer;

import android.os.Bundle;
import android.view.View;

import com.velbeno.gifshow.events.MusicPlayerUpdateEvent;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.request.SearchMusicRequest;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.ListDividerDecoration;
import com.velbeno.networking.paging.PagedList;

import org.greenrobot.eventbus.EventBus;

public final class ArtistMusicFragment extends BaseRecyclerFragment<Music> {

    private String artistName;

    @Override
    public final PagedList createPageList() {
        // The search request is itself the paged list, so paging is driven by a keyword search on
        // the artist name.
        SearchMusicRequest request = new SearchMusicRequest(0);
        request.setKeyword(this.artistName);
        return request;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs an arguments bundle such as the one ArtistActivity supplies; the name stays null
        // if the key is absent.
        this.artistName = getArguments().getString("artist_name");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView.addItemDecoration(new ListDividerDecoration());
    }

    @Override
    public final int getLayoutId() {
        return 2131689539;
    }

    @Override
    public final RecyclerPresenterAdapter<Music> createAdapter() {
        return new ArtistMusicAdapter();
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MusicPlayerUpdateEvent(MusicPlayerUpdateEvent.State.RESUME));
    }

    @Override
    public final void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MusicPlayerUpdateEvent(MusicPlayerUpdateEvent.State.PAUSE));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new MusicPlayerUpdateEvent(MusicPlayerUpdateEvent.State.RESET));
    }
}
