/*
 * Reads a history entry's saved lyrics file in doInBackground and acts on the text in
 * onPostExecute. It first halts any playing preview, remembering the playback position when that
 * preview is this row. A LIP music goes back to the fragment as a result intent carrying the music
 * file. Any other type opens MusicClipActivity for result, with the lyrics set on the music.
 */
package com.velbeno.gifshow.music.history;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.MusicClipActivity;
import com.velbeno.gifshow.music.util.LyricsUtil;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.io.ReaderUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

final class HistoryMusicAdapter$HistoryMusicPresenter$1 extends AsyncTask
{
  final HistoryMusicAdapter.HistoryMusicPresenter presenter;
  final HistoryMusic historyMusic;
  final Activity activity;

  HistoryMusicAdapter$HistoryMusicPresenter$1(HistoryMusicAdapter.HistoryMusicPresenter presenter, HistoryMusic historyMusic, Activity activity)
  {
    this.presenter = presenter;
    this.historyMusic = historyMusic;
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return readLyrics();
  }

  /**
   * Returns null when mLyricsPath is empty or reading fails. An IOException is printed and
   * swallowed, so the caller sees missing lyrics, not an error. The file is decoded as UTF-8.
   */
  private String readLyrics()
  {
    String lyrics = null;
    if (!TextUtils.isEmpty(this.historyMusic.mLyricsPath))
    {
      try
      {
        lyrics = ReaderUtils.readAll(new InputStreamReader(new BufferedInputStream(new FileInputStream(this.historyMusic.mLyricsPath)), "UTF-8"));
      }
      catch (IOException e)
      {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return lyrics;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Music music = this.historyMusic.mMusic;
    int i = 0;
    // Stop the running preview; keep its position if it belongs to this item
    if ((this.presenter.adapter.mediaPlayer != null) && (this.presenter.adapter.mediaPlayer.isPlaying()))
    {
      // Example: if adapter index 3 is playing at 42000 ms and this row maps to index 3,
      // start_position becomes 42000; if another row is playing, it stays 0.
      if (this.presenter.adapter.indexOf(this.presenter.position) == this.presenter.adapter.playingPosition)
        i = this.presenter.adapter.mediaPlayer.getCurrentPosition();
      HistoryMusicAdapter.access$6100(this.presenter.adapter);
      this.presenter.adapter.refreshItem(this.presenter.adapter.playingPosition);
      // refreshItem has already run with the old index, so the stopped row is redrawn before the
      // marker becomes -1.
      this.presenter.adapter.playingPosition = -1;
    }
    if (music.type == MusicType.LIP)
    {
      Intent resultIntent = new Intent();
      resultIntent.setData(Uri.fromFile(new File(this.historyMusic.mMusicPath)));
      resultIntent.putExtra("music", music);
      resultIntent.putExtra("start_time", 0);
      // Read as a parsed Lyrics by the camera; empty lyrics are left out so it falls back.
      if (!TextUtils.isEmpty((String) result))
        resultIntent.putExtra("lyrics", LyricsUtil.parse((String) result));
      // -1 is Activity.RESULT_OK; the return skips opening the clip screen.
      this.presenter.adapter.fragment.setResult(-1, resultIntent);
      return;
    }
    Intent clipIntent = new Intent(this.activity, MusicClipActivity.class);
    clipIntent.putExtras(this.presenter.adapter.fragment.extras);
    // The clip screen reads the lyrics from the music.
    if (!TextUtils.isEmpty((String) result))
      music.lyrics = (String) result;
    clipIntent.putExtra("music", music);
    clipIntent.putExtra("start_position", i);
    // 1001 is the request code the fragment receives the clip result under.
    this.presenter.adapter.fragment.startActivityForResult(clipIntent, 1001);
  }
}
