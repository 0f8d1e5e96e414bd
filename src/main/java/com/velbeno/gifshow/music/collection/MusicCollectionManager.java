/*
 * Keeps the list of recently used music in memory and in history.json in the music folder. load
 * reads the file once into a static list, and add and remove change that list under the class
 * lock, then rewrite the whole file. getAll gives out a copy, so callers never see the list
 * change. Registered listeners hear of an add on the main thread, and of a remove on the thread
 * that removed it.
 */
package com.velbeno.gifshow.music.collection;

import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.history.HistoryMusic;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.utility.AppUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The music history: the musics used last, newest first, kept in a file beside the downloaded
 * music. Listeners hear of each music added or removed.
 */
public final class MusicCollectionManager {
    /**
     * Entries past the 100 newest are dropped on each add.
     */
    private static final int MAX_COUNT = 100;
    /**
     * Copy-on-write lets the loops over listeners run while pages register or unregister.
     */
    private static final List<MusicCollectionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first load; after that it is the one list that every call shares.
     */
    private static List<HistoryMusic> history;

    private static File historyFile() {
        return new File(GifshowApplication.musicDir, "history.json");
    }

    /**
     * Callers hold the class lock; a missing or unreadable file leaves an empty list, which is
     * cached, so the file is not read again.
     */
    private static List<HistoryMusic> load() {
        if (history == null) {
            history = new ArrayList<>();
            try (Reader reader = new FileReader(historyFile())) {
                List<HistoryMusic> saved = GsonHolder.GSON.fromJson(reader, new TypeToken<List<HistoryMusic>>() {}.getType());
                if (saved != null) {
                    history.addAll(saved);
                }
            } catch (Exception e) {
                // no history yet
            }
        }
        return history;
    }

    private static void save() {
        GifshowApplication.musicDir.mkdirs();
        // The file is rewritten whole from the in-memory list; on a write error only the stack
        // trace is printed and memory keeps the change.
        try (Writer writer = new FileWriter(historyFile())) {
            GsonHolder.GSON.toJson(history, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized List<HistoryMusic> getAll() {
        return new ArrayList<>(load());
    }

    /** Puts music first in the history; a music already there moves to the front. */
    public static void add(Music music) {
        if (music == null) {
            return;
        }
        HistoryMusic item = new HistoryMusic();
        item.mMusic = music;
        item.mMusicPath = MusicEvents.getMusicFile(music).getPath();
        item.mLyricsPath = MusicEvents.getLyricsFile(music).getPath();
        synchronized (MusicCollectionManager.class) {
            List<HistoryMusic> list = load();
            // Going backwards keeps indexes valid while duplicates are removed, so several matches
            // all go.
            for (int i = list.size() - 1; i >= 0; i--) {
                Music old = list.get(i).mMusic;
                // An entry matches when type is equal and the old id, turned into a string, equals
                // the new id.
                if (old != null && old.type == music.type && String.valueOf(old.id).equals(music.id)) {
                    list.remove(i);
                }
            }
            list.add(0, item);
            // With 101 entries after the insert, the oldest, at the end, is dropped.
            while (list.size() > MAX_COUNT) {
                list.remove(list.size() - 1);
            }
            save();
        }
        // The listeners are pages: they hear of it on the main thread, also when the camera adds its music from a worker.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (MusicCollectionListener listener : listeners) {
                    listener.onMusicAdded(item);
                }
            }
        });
    }

    public static void remove(HistoryMusic item) {
        synchronized (MusicCollectionManager.class) {
            // HistoryMusic keeps Object.equals, so only that very instance is removed, such as one
            // taken from getAll; nothing else is saved or announced.
            if (!load().remove(item)) {
                return;
            }
            save();
        }
        // Unlike add, listeners are called on the caller's thread and outside the lock.
        for (MusicCollectionListener listener : listeners) {
            listener.onMusicRemoved(item);
        }
    }

    public static void register(MusicCollectionListener listener) {
        // A listener registered twice is still called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(MusicCollectionListener listener) {
        listeners.remove(listener);
    }
}
