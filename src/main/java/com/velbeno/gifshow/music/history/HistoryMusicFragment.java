/*
 * Lists the collected music from MusicCollectionManager through HistoryMusicRequest, filtered by
 * the enter type argument, and keeps the list in step while resumed. Collection adds and removes
 * are applied to both the loader's items and the adapter so the two stay aligned. Empty and error
 * states go through HistoryMusicTipsListener.
 */
package com.velbeno.gifshow.music.history;

import android.os.Bundle;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.fragment.LoadCallback;
import com.velbeno.gifshow.fragment.PageFragment;
import com.velbeno.gifshow.music.MusicFragment;
import com.velbeno.gifshow.music.collection.MusicCollectionListener;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.networking.page.PageLoader;

public class HistoryMusicFragment extends PageFragment<HistoryMusic> implements MusicCollectionListener {
    private int mEnterType;

    @Override
    public final HolderListAdapter<HistoryMusic> createAdapter() {
        return new HistoryMusicAdapter((MusicFragment) getParentFragment());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    public final PageLoader<?, HistoryMusic> createDataLoader() {
        return new HistoryMusicRequest(this.mEnterType);
    }

    @Override
    public final LoadCallback createStatusHelper() {
        return new HistoryMusicTipsListener(this);
    }

    @Override
    public final void onMusicAdded(HistoryMusic music) {
        // Both the loader's list and the adapter receive the item, so a later page or refresh
        // starts from the same contents the adapter shows.
        this.dataLoader.items.add(music);
        this.adapter.addItem(music);
        // Once the adapter holds an item, onLoadComplete ends any empty state shown before.
        if (!this.adapter.isEmpty()) {
            this.statusHelper.onLoadComplete();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onMusicRemoved(HistoryMusic music) {
        this.dataLoader.removeItem(music);
        this.adapter.removeItem(music);
        // Removing the last item calls onLoadStart, which HistoryMusicTipsListener uses to show
        // the empty tip.
        if (this.adapter.isEmpty()) {
            this.statusHelper.onLoadStart();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mEnterType = getArguments().getInt("enter_type", 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listens from each resume until onPause unregisters it.
        MusicCollectionManager.register(this);
    }

    @Override
    public final void onPause() {
        MusicCollectionManager.unregister(this);
        super.onPause();
    }
}
