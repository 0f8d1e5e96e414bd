/*
 * Pages the music of one category into a CategoryMusicAdapter, using the category id and enter
 * type that onCreate reads from the fragment arguments. While resumed it listens to
 * MusicCollectionManager and redraws the list on each add or remove, so rows reflect collection
 * changes without a reload.
 */
package com.velbeno.gifshow.music.category;

import android.os.Bundle;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.fragment.PageFragment;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.MusicFragment;
import com.velbeno.gifshow.music.collection.MusicCollectionListener;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.gifshow.music.history.HistoryMusic;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.gifshow.music.request.CategoryMusicRequest;
import com.velbeno.gifshow.music.request.PagedListLoader;
import com.velbeno.networking.page.PageLoader;

public class CategoryMusicFragment extends PageFragment<Music> implements MusicCollectionListener {
    private int mEnterType;
    private long mId;

    @Override
    public final HolderListAdapter<Music> createAdapter() {
        // The parent fragment must be a MusicFragment or the cast throws, and mId must already be
        // set by onCreate.
        return new CategoryMusicAdapter((MusicFragment) getParentFragment(), this.mId);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    public final PageLoader<?, Music> createDataLoader() {
        // Each page request carries the category id and enter type read in onCreate.
        return new PagedListLoader<MusicsResponse, Music>(new CategoryMusicRequest(0, this.mId, this.mEnterType));
    }

    @Override
    public final void onMusicAdded(HistoryMusic music) {
        // Only redraws the rows; the added music is not inserted into this list.
        this.wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onMusicRemoved(HistoryMusic music) {
        this.wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mId = getArguments().getLong("category_id", -1);
        this.mEnterType = getArguments().getInt("enter_type", 0);
        // A missing category_id leaves -1, which is rejected here so that no request is ever built
        // without a category.
        if (this.mId == -1) {
            throw new IllegalArgumentException("Illegal Music Category ID.");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listens from each resume until onPause unregisters it. Any change made outside that
        // window is not seen here.
        MusicCollectionManager.register(this);
    }

    @Override
    public final void onPause() {
        // Pairs with the register in onResume, so callbacks stop once the fragment is paused.
        MusicCollectionManager.unregister(this);
        super.onPause();
    }
}
