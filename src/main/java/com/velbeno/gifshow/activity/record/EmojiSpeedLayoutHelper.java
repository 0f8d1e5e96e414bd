package com.velbeno.gifshow.activity.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.camerasdk.FilterController;

import java.io.File;

/**
 * The speed row a face-tracking magic face shows above the magic-emoji panel, and the music such
 * a face plays while it is shown.
 */
public class EmojiSpeedLayoutHelper {
    public Context mContext;
    public RecyclerView mRecyclerView;
    public FilterController mFilterController;
    public MusicSource mMusicSource;
    public boolean mPlaying;
    private MediaPlayer mPlayer;

    /** Where the row's music comes from. */
    public interface MusicSource {
        File getMusicFile();
    }

    public void setVisible(boolean visible) {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible && mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPlaying = false;
        }
    }

    /** Shows the row over the bottom panelHeight pixels of its parent. */
    public void showAbove(int panelHeight) {
        if (mRecyclerView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = panelHeight;
            mRecyclerView.setLayoutParams(params);
        }
        setVisible(true);
    }

    /** Plays the file once; onDone (may be null) is told when it ends. */
    public void playMusic(File file, MediaPlayer.OnCompletionListener onDone) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(file.getAbsolutePath());
            mPlayer.setOnCompletionListener(player -> {
                mPlaying = false;
                if (onDone != null) {
                    onDone.onCompletion(player);
                }
            });
            mPlayer.prepare();
            mPlayer.start();
            mPlaying = true;
        } catch (Exception e) {
            mPlayer.release();
            mPlayer = null;
            mPlaying = false;
        }
    }
}
