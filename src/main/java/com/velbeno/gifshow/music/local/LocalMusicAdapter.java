/*
 * Lists the device's music. Each row is driven by two presenters: a cover presenter with a play
 * toggle and a click presenter for the row. Every row shares the adapter's single MediaPlayer and
 * the playingPosition that marks which row plays. Starting, stopping or resetting playback
 * releases that player, updates playingPosition and redraws the rows involved, so at most one row
 * shows as playing.
 */
package com.velbeno.gifshow.music.local;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kwai.mercury.R;
import com.velbeno.gifshow.events.MusicPlayerUpdateEvent;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.MusicListener;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.widget.SpectrumView;
import com.velbeno.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Rows of the device's music. The cover plays the file (one row at a time, at playingPosition);
 * a click on the row hands the file to the listener as the library's result.
 */
public final class LocalMusicAdapter extends RecyclerPresenterAdapter<Music> {
    final MusicListener listener;
    /**
     * -1 means no row is playing.
     */
    int playingPosition = -1;
    MediaPlayer player;

    public LocalMusicAdapter(MusicListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.local_music_item);
    }

    @Override
    protected RecyclerPresenter<Music> createPresenter(int viewType) {
        // The base presenter binds the title and artist text; the cover and click presenters are
        // attached to it.
        RecyclerPresenter<Music> presenter = new RecyclerPresenter<Music>() {
            @Override
            protected void onBind(Music music, Object callerContext) {
                ((TextView) view.findViewById(R.id.nc)).setText(music.name);
                ((TextView) view.findViewById(R.id.yt)).setText(music.artist);
            }
        };
        presenter.add(0, new CoverPresenter(this));
        presenter.add(0, new MusicItemClickListener(this));
        return presenter;
    }

    /** Stops and drops the player; the row that played is redrawn by the caller. */
    void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    static final class CoverPresenter extends RecyclerPresenter<Music> {
        final LocalMusicAdapter adapter;
        KwaiImageView mCoverImageView;
        ToggleButton mPlayBtn;
        ImageView mLoadingView;
        SpectrumView mSpectrumView;

        CoverPresenter(LocalMusicAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected void onCreate() {
            new LocalMusicAdapter$CoverPresenter_ViewBinding(this, view);
            // Each cover stays registered for player events until onDestroy unregisters it.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MusicPlayerUpdateEvent event) {
            // Only the row that is playing reacts to a reset: the player is released and the row
            // redrawn as stopped.
            if (event.state == MusicPlayerUpdateEvent.State.RESET && adapter.playingPosition == getPosition()) {
                adapter.releasePlayer();
                adapter.playingPosition = -1;
                adapter.notifyItemChanged(getPosition());
            }
        }

        @Override
        protected void onBind(final Music music, Object callerContext) {
            // Whether this row plays comes from the adapter, so recycled rows show the right
            // state.
            final boolean playing = adapter.playingPosition == getPosition();
            mPlayBtn.setChecked(playing);
            mSpectrumView.setVisibility(playing ? View.VISIBLE : View.GONE);
            // Without a cover URL the play button shows at once; with one, it stays hidden and the
            // cover disabled while the image request runs.
            if (TextUtils.isEmpty(music.coverUrl)) {
                mPlayBtn.setVisibility(View.VISIBLE);
            } else {
                mPlayBtn.setVisibility(View.INVISIBLE);
                mCoverImageView.setEnabled(false);
                mCoverImageView.setImageRequest(Uri.parse(music.coverUrl), 0, 0, new LocalMusicAdapter$CoverPresenter$1(this));
            }
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap first stops whatever plays. With row 2 playing, a tap on row 2 just
                    // stops it, while a tap on row 5 stops row 2 and starts row 5.
                    int playingBefore = adapter.playingPosition;
                    adapter.releasePlayer();
                    adapter.playingPosition = -1;
                    adapter.notifyItemChanged(playingBefore);
                    if (playingBefore == getPosition()) {
                        return;
                    }
                    try {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        // The player is stored before setDataSource, so a failure below can still
                        // release it.
                        adapter.player = mediaPlayer;
                        mediaPlayer.setDataSource(music.path);
                        mediaPlayer.setOnPreparedListener(new LocalMusicAdapter$CoverPresenter$2(CoverPresenter.this, music, mediaPlayer));
                        mediaPlayer.setOnCompletionListener(new LocalMusicAdapter$CoverPresenter$3(CoverPresenter.this));
                        // Set before preparing, so the redraw below already shows this row as
                        // playing.
                        adapter.playingPosition = getPosition();
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        // A file the player cannot open leaves no row playing.
                        adapter.releasePlayer();
                        adapter.playingPosition = -1;
                    }
                    // The redraw shows this row as playing after a start, or stopped after a
                    // failure.
                    adapter.notifyItemChanged(getPosition());
                }
            });
        }

        @Override
        protected void onDestroy() {
            EventBus.getDefault().unregister(this);
            // Destroying any row's presenter releases the one player that all rows share.
            adapter.releasePlayer();
        }
    }

    static final class MusicItemClickListener extends RecyclerPresenter<Music> {
        final LocalMusicAdapter adapter;

        MusicItemClickListener(LocalMusicAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected void onCreate() {
            new LocalMusicAdapter$MusicItemClickListener_ViewBinding(this, view);
        }

        /** The file itself is the result (the data Uri), with the music it was read as. */
        void onItemClick(View view) {
            // The file's Uri is built from music.path alone; the listener finishes the library
            // with it.
            adapter.listener.onPicked(new Intent().setData(Uri.fromFile(new File(model.path))).putExtra("music", model));
        }
    }
}
