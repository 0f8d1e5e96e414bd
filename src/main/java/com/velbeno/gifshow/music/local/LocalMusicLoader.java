/*
 * Reads audio entries from the external and internal media stores and turns the usable ones into
 * LOCAL Music items. loadLocalMusic wraps the query in an Observable that runs on the background
 * scheduler, emits one LocalMusicResponse and completes, and delivers results on the main
 * scheduler. queryLocalMusic walks the external cursor before the internal one, each newest first,
 * and closes both cursors however the query ends.
 */
package com.velbeno.gifshow.music.local;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.media.buffer.MediaPatterns;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.model.response.LocalMusicResponse;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public final class LocalMusicLoader {
    /**
     * Base URI for album covers. Appending an album id gives that album's cover.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    public static Observable<LocalMusicResponse> loadLocalMusic() {
        return Observable.create(new ObservableOnSubscribe<LocalMusicResponse>() {
            @Override
            public final void subscribe(ObservableEmitter<LocalMusicResponse> emitter) throws Exception {
                try {
                    // MusicEvents.prepare runs on the background thread before the query. Any
                    // throwable from either step is printed and then passed to onError.
                    MusicEvents.prepare();
                    List<Music> musics = LocalMusicLoader.queryLocalMusic();
                    emitter.onNext(new LocalMusicResponse(musics));
                    emitter.onComplete();
                } catch (Throwable e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    emitter.onError(e);
                }

            }
        }).subscribeOn(RxSchedulers.BACKGROUND).observeOn(RxSchedulers.MAIN);
    }

    private static List<Music> queryLocalMusic() {
        ContentResolver contentResolver = GifshowApplication.getInstance().getContentResolver();
        // Both cursors are kept in one array so the finally block can close whichever of them was
        // opened.
        Cursor[] cursors = new Cursor[]{null, null};
        List<Music> musics = new ArrayList<>();

        try {
            String[] projection = new String[]{"_id", "is_music", "title", "artist", "album", "album_id", "_data", "_display_name", "_size", "duration"};
            cursors[0] = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
            cursors[1] = contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");

            // ContentResolver.query returns null when the provider cannot answer, so a null cursor
            // is skipped and the other store is still read.
            for(int i = 0; i < 2; i++) {
                Cursor cursor = cursors[i];
                if(cursor == null) {
                    continue;
                }

                while(cursor.moveToNext()) {
                    // Duration is in milliseconds. For example, a 2500 ms clip fails the check
                    // below, while a 180000 ms file with a matching path passes.
                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    // Skip clips shorter than three seconds, rows without a path and unsupported files
                    if(duration >= 3000L && path != null && MediaPatterns.getAudioPattern().matcher(path).matches()) {
                        Music music = new Music();
                        music.type = MusicType.LOCAL;
                        music.name = cursor.getString(cursor.getColumnIndex("title"));
                        String artist = cursor.getString(cursor.getColumnIndex("artist"));
                        // A missing artist, or any artist containing the media store's "<unknown>"
                        // marker, is replaced by an empty artist.
                        if(artist == null || artist.contains("<unknown>")) {
                            artist = "";
                        }

                        music.artist = artist;
                        // Narrowing to int keeps any duration below about 24.8 days of
                        // milliseconds unchanged.
                        music.duration = Long.valueOf(duration).intValue();
                        // url and path both hold the file path.
                        music.url = path;
                        music.path = path;
                        long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        // Only external rows get a cover URL here; internal rows leave coverUrl
                        // unset.
                        if(cursor == cursors[0]) {
                            // Without an album id the cover is taken from the track itself
                            if(albumId < 0L) {
                                music.coverUrl = "content://media/external/audio/media/" + id + "/albumart";
                            } else {
                                music.coverUrl = ContentUris.withAppendedId(albumArtUri, albumId).toString();
                            }
                        }

                        musics.add(music);
                    }
                }
            }
        } catch (Exception e) {
            // Whatever was collected before the failure is returned
        } finally {
            // Close failures are ignored, so one bad cursor neither stops the other from closing
            // nor hides the collected list.
            for(int i = 0; i < 2; i++) {
                if(cursors[i] != null) {
                    try {
                        cursors[i].close();
                    } catch (Exception e) {
                    }
                }
            }

        }

        // The list is empty when neither store has a usable track or both queries returned null.
        return musics;
    }
}
