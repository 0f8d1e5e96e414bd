package com.velbeno.gifshow.music.util;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/** Where a music and its lyrics are kept on disk, its cache keys, its meta for the editors, and its use. */
public final class MusicEvents {

    private static String key(Music music) {
        String id = TextUtils.isEmpty(music.hash) ? music.id : music.hash;
        return (music.type == null ? "" : music.type.mValue + "_") + id;
    }

    public static File getMusicFile(Music music) {
        String extension = StringUtils.getUrlExtension(music.url == null ? "" : music.url);
        return new File(GifshowApplication.musicDir, key(music) + (TextUtils.isEmpty(extension) ? ".mp3" : extension));
    }

    public static File getLyricsFile(Music music) {
        return new File(GifshowApplication.musicDir, key(music) + ".lrc");
    }

    /** The video proxy's cache key of music.url. */
    public static String getUrlCacheKey(Music music) {
        return "music_" + key(music);
    }

    /** The video proxy's cache key of music.preferredUrl. */
    public static String getPreferredUrlCacheKey(Music music) {
        return "music_" + key(music) + "_preferred";
    }

    /** The music's meta as the editors read it from the "music_meta" extra. */
    public static JSONObject buildMusicMeta(Music music) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("id", music.id).put("name", music.name).put("artist", music.artist)
                    .put("type", music.type == null ? 0 : music.type.mValue).put("url", music.url)
                    .put("duration", music.duration).put("lyrics", music.lyrics)
                    .put("lyricsUrl", music.lyricsUrl).put("path", getMusicFile(music).getPath());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return meta;
    }

    /** Makes the folder the music and its lyrics are kept in, before a page lists music. */
    public static void prepare() {
        GifshowApplication.musicDir.mkdirs();
    }

    /** Notes that the music was used: it goes first in the history. */
    public static void recordUsage(Music music) {
        MusicCollectionManager.add(music);
    }

    /**
     * The music's full details, for one known only by id and type (opened from a link): a search
     * by its name, or else its id, that finds the music with this id.
     */
    public static Observable<Music> loadMusic(final Music music) {
        String keyword = TextUtils.isEmpty(music.name) ? music.id : music.name;
        return GifshowApplication.getApiService().musicSearch(keyword, music.type == null ? 0 : music.type.mValue, null)
                .map(new ModelDataMapper<MusicsResponse>())
                .map(new Function<Object, Music>() {
                    @Override
                    public Music apply(Object response) throws Exception {
                        MusicsResponse musics = (MusicsResponse) response;
                        if (musics.getItems() != null) {
                            for (Music found : musics.getItems()) {
                                if (found.id != null && found.id.equals(music.id)) {
                                    return found;
                                }
                            }
                        }
                        throw new IllegalStateException("music " + music.id + " not found");
                    }
                });
    }
}
