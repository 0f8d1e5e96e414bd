/*
 * Every CoverPresenter shares the adapter's one MediaPlayer and mPlayingPosition, so at most one
 * row previews at a time. A tap on a row's play button releases the current player and redraws the
 * row that was playing; it then starts a new player for the tapped row, unless that row was the
 * one playing. Each bind reads mPlayingPosition to check the button and show the spectrum. The
 * click presenter either returns the song to the caller at once or opens the clip screen.
 */
package com.velbeno.gifshow.music.singer;

import android.app.Activity;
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
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.MusicClipActivity;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.widget.SpectrumView;
import com.velbeno.utility.ViewUtils;

/**
 * Rows of one artist's songs. The cover plays a preview of the song (one row at a time, at
 * mPlayingPosition); "use" returns a LIP song at once and sends the others to MusicClipActivity,
 * whose result ArtistActivity forwards (request 1001).
 */
public final class ArtistMusicAdapter extends RecyclerPresenterAdapter<Music> {
    /**
     * -1 means no row is playing. A tap sets this to the tapped row's position before the player
     * is prepared, and resets it on a second tap or on a failure.
     */
    int mPlayingPosition = -1;
    /**
     * Null whenever no preview exists. It is kept on the adapter so that any row's presenter can
     * release it.
     */
    MediaPlayer player;

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.artist_music_item);
    }

    @Override
    protected RecyclerPresenter<Music> createPresenter(int viewType) {
        // The row's second line is the description for a LIP song and the artist for any other
        // type.
        RecyclerPresenter<Music> presenter = new RecyclerPresenter<Music>() {
            @Override
            protected void onBind(Music music, Object callerContext) {
                ((TextView) view.findViewById(R.id.nc)).setText(music.name);
                ((TextView) view.findViewById(R.id.yt)).setText(music.type == MusicType.LIP ? music.description : music.artist);
            }
        };
        presenter.add(0, new CoverPresenter(this));
        presenter.add(0, new ArtistMusicItemClickListener());
        return presenter;
    }

    /** Stops and drops the preview player; the row that played is redrawn by the caller. */
    void releasePlayer() {
        // Does nothing when no player exists, so callers may call it on every tap and on every
        // destroy.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    static final class CoverPresenter extends RecyclerPresenter<Music> {
        final ArtistMusicAdapter adapter;
        KwaiImageView mCoverImageView;
        ToggleButton mPlayBtn;
        ImageView mLoadingView;
        SpectrumView mSpectrumView;

        CoverPresenter(ArtistMusicAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected void onCreate() {
            new ArtistMusicAdapter$CoverPresenter_ViewBinding(this, view);
        }

        @Override
        protected void onBind(final Music music, Object callerContext) {
            // A row is drawn as playing only while its position equals mPlayingPosition, so
            // notifyItemChanged on a row is enough to switch its button and spectrum.
            final boolean playing = adapter.mPlayingPosition == getPosition();
            mPlayBtn.setChecked(playing);
            mSpectrumView.setVisibility(playing ? View.VISIBLE : View.GONE);
            // Without a cover the play button shows at once. With one it stays INVISIBLE, keeping
            // its space, and the cover is disabled while the image request runs.
            if (TextUtils.isEmpty(music.coverUrl)) {
                mPlayBtn.setVisibility(View.VISIBLE);
            } else {
                mPlayBtn.setVisibility(View.INVISIBLE);
                mCoverImageView.setEnabled(false);
                mCoverImageView.setImageRequest(Uri.parse(music.coverUrl), 0, 0, new ArtistMusicAdapter$CoverPresenter$1(this));
            }
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 2 plays and row 5 is tapped. Row 2 is released and redrawn
                    // unchecked; since 5 ≠ 2, a player starts for row 5. Tapping row 2 while it
                    // plays only stops it.
                    int playingBefore = adapter.mPlayingPosition;
                    adapter.releasePlayer();
                    adapter.mPlayingPosition = -1;
                    adapter.notifyItemChanged(playingBefore);
                    if (playingBefore == getPosition()) {
                        return;
                    }
                    try {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        // The player is stored before setDataSource, so if that call throws, the
                        // catch can still release it.
                        adapter.player = mediaPlayer;
                        mediaPlayer.setDataSource(music.url);
                        mediaPlayer.setOnPreparedListener(new ArtistMusicAdapter$CoverPresenter$2(CoverPresenter.this, music, mediaPlayer));
                        mediaPlayer.setOnCompletionListener(new ArtistMusicAdapter$CoverPresenter$3(CoverPresenter.this));
                        // The position is set before prepareAsync, so the row is drawn as playing
                        // while the player prepares.
                        adapter.mPlayingPosition = getPosition();
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        // Any setup failure clears both the player and the position, so the redraw
                        // below shows the row as stopped.
                        adapter.releasePlayer();
                        adapter.mPlayingPosition = -1;
                    }
                    adapter.notifyItemChanged(getPosition());
                }
            });
        }

        @Override
        protected void onDestroy() {
            // Destroying any row's cover presenter releases the shared player, whichever row it
            // was playing for. mPlayingPosition is left unchanged.
            adapter.releasePlayer();
        }
    }

    static final class ArtistMusicItemClickListener extends RecyclerPresenter<Music> {
        @Override
        protected void onCreate() {
            new ArtistMusicAdapter$ArtistMusicItemClickListener_ViewBinding(this, view);
        }

        /**
         * For a LIP song, the host returns RESULT_OK with the song and a start_time of 0, then
         * closes. Any other song opens MusicClipActivity with request code 1001. The host's own
         * extras are copied first, so the "music" put afterwards replaces any incoming one.
         */
        void OnItemClick(View view) {
            Music music = model;
            Activity activity = getActivity();
            if (music.type == MusicType.LIP) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("music", music).putExtra("start_time", 0));
                activity.finish();
            } else {
                Intent intent = new Intent(activity, MusicClipActivity.class);
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                intent.putExtra("music", music);
                activity.startActivityForResult(intent, 1001);
            }
        }
    }
}
