package com.velbeno.gifshow.music.history;

import com.velbeno.gifshow.model.Music;

import java.io.Serializable;

/** A music the user has used, with the local files it was downloaded to. */
public class HistoryMusic implements Serializable {
    private static final long serialVersionUID = 1L;
    public Music mMusic;
    public String mMusicPath;
    public String mLyricsPath;
}
