/*
 * Callbacks for each history entry that MusicCollectionManager adds or removes.
 */
package com.velbeno.gifshow.music.collection;

import com.velbeno.gifshow.music.history.HistoryMusic;

public interface MusicCollectionListener {
    void onMusicAdded(HistoryMusic music);

    void onMusicRemoved(HistoryMusic music);
}
