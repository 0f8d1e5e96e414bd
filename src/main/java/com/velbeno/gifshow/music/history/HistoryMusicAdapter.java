/*
 * Shows the locally collected music as rows, each with a delete button, and turns a row tap into a
 * selection. A tap checks connectivity and then reads the saved lyrics file on a background
 * thread. In onPostExecute it either returns a lip-sync track through the parent MusicFragment's
 * setResult, or opens MusicClipActivity for result with request code 1001. The delete button
 * removes the entry from MusicCollectionManager and deletes its music file.
 */
package com.velbeno.gifshow.music.history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.MusicClipActivity;
import com.velbeno.gifshow.music.MusicFragment;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.gifshow.music.util.LyricsUtil;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.FileUtil;
import com.velbeno.utility.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class HistoryMusicAdapter extends HolderListAdapter<HistoryMusic> {
    final MusicFragment fragment;

    public HistoryMusicAdapter(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final ViewFinder createViewHolder(int i, ViewGroup viewGroup) {
        return new ViewFinder(ViewUtils.inflate(viewGroup, R.layout.ft));
    }

    @Override
    protected final void bindViewHolder(int position, ViewFinder holder) {
        // Unlike the category adapter there is no null check, so the item, its music and its type
        // must all be non-null or binding throws.
        final HistoryMusic item = getItem(position);
        final Music m = item.mMusic;
        ((TextView) holder.find(R.id.nc)).setText(m.name);
        // Same badge and second-line rules as the category list: description for lip-sync, artist
        // otherwise.
        switch (m.type) {
            case KARA:
                ((TextView) holder.find(R.id.ys)).setText(R.string.lj);
                ((TextView) holder.find(R.id.ys)).setVisibility(View.VISIBLE);
                ((TextView) holder.find(R.id.ys)).setBackgroundResource(R.drawable.j3);
                ((TextView) holder.find(R.id.yt)).setText(m.artist);
                break;
            case LIP:
                ((TextView) holder.find(R.id.ys)).setText(R.string.pj);
                ((TextView) holder.find(R.id.ys)).setVisibility(View.VISIBLE);
                ((TextView) holder.find(R.id.ys)).setBackgroundResource(R.drawable.ja);
                ((TextView) holder.find(R.id.yt)).setText(m.description);
                break;
            default:
                ((TextView) holder.find(R.id.ys)).setVisibility(View.GONE);
                ((TextView) holder.find(R.id.yt)).setText(m.artist);
                break;
        }
        // The delete button u5 removes the entry from the collection and deletes the music file
        // found by MusicEvents.getMusicFile; the lyrics file at mLyricsPath is not deleted here.
        holder.find(R.id.u5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicCollectionManager.remove(item);
                FileUtil.delete(MusicEvents.getMusicFile(m).getPath());
                StatLogger.logEvent(HistoryMusicAdapter.this.fragment.getUrl(), "delete_music", new Object[]{
                        "type", Integer.valueOf(m.type.mValue), "id", m.id});
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLogger.logEvent(HistoryMusicAdapter.this.fragment.getUrl(), "click_music", new Object[]{
                        "id", m.id, "type", Integer.valueOf(m.type.mValue)});
                if (!NetworkUtil.isConnected(v.getContext())) {
                    ToastUtil.alert(R.string.ma, new Object[0]);
                } else {
                // The row's context must be an Activity or this cast throws; it is kept for
                // building the clip intent in onPostExecute.
                final Activity context = (Activity) v.getContext();
                    // Runs on the thread pool executor, so the file read stays off the main thread
                    // and does not wait behind other serial tasks.
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected final String doInBackground(Void... params) {
                            String lyrics = null;
                            // A null or empty mLyricsPath, or a read failure, yields null lyrics;
                            // the file is decoded as UTF-8.
                            if (!TextUtils.isEmpty(item.mLyricsPath)) {
                                try {
                                    lyrics = FileUtil.read(new InputStreamReader(new BufferedInputStream(new FileInputStream(item.mLyricsPath)), "UTF-8"));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            return lyrics;
                        }

                        @Override
                        protected final void onPostExecute(String s) {
                            Music music = item.mMusic;
                            if (music.type == MusicType.LIP) {
                                Intent i = new Intent();
                                // The result carries the local music file as its data URI,
                                // together with the music and a start_time of 0.
                                i.setData(Uri.fromFile(new File(item.mMusicPath)));
                                i.putExtra("music", music);
                                i.putExtra("start_time", 0);
                                // Read as a parsed Lyrics by the camera; empty lyrics are left out so it falls back.
                                if (!TextUtils.isEmpty(s)) {
                                    i.putExtra("lyrics", LyricsUtil.parse(s));
                                }
                                HistoryMusicAdapter.this.fragment.setResult(-1, i);
                                return;
                            }
                            // No category_id extra is sent from history, unlike the category list.
                            Intent i = new Intent(context, MusicClipActivity.class);
                            i.putExtras(HistoryMusicAdapter.this.fragment.extras);
                            // The clip screen reads the lyrics from the music.
                            if (!TextUtils.isEmpty(s)) {
                                // This writes the lyrics onto the history entry's own Music
                                // object, so they stay on it after this tap.
                                music.lyrics = s;
                            }
                            i.putExtra("music", music);
                                HistoryMusicAdapter.this.fragment.startActivityForResult(i, 1001);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        });
    }
}
