/*
 * Runs once the media player is prepared, unless the activity is finishing. It marks the activity
 * prepared, hides the lyric loading tip and starts playback. It then picks a start time: the
 * music's own BGM or KARA start time, or else the first non-empty lyric line. It seeks there when
 * that is at least one second in. Finally it fills in the duration views and the default clip
 * length, enables the controls and applies any finish or pause that arrived meanwhile.
 */
package com.velbeno.gifshow.music;

import android.media.MediaPlayer;

import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsType;
import android.view.View;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicClipActivity activity;

    PreparedListener(MusicClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if(!this.activity.isFinishing()) {
            int startTime = 0;

            this.activity.prepared = true;
            TipsUtils.hideTips(this.activity.mLrcContainer, new TipsType[]{TipsType.LOADING_LYRICS});
            this.activity.mTitleProgressBar.setVisibility(this.activity.hideTitleProgress?View.GONE:View.VISIBLE);

            try {
                mediaPlayer.start();
            } catch (Exception e) {
                // playback start failures are ignored
            }

            // A stored start time is used only when it lies strictly between 0 and the track
            // duration; otherwise the code falls back to the lyrics.
            if(this.activity.music.type == MusicType.BGM && this.activity.music.bgmStartTime > 0 && this.activity.music.bgmStartTime < this.activity.player.getDuration()) {
                startTime = this.activity.music.bgmStartTime;
            } else if(this.activity.music.type == MusicType.KARA && this.activity.music.karaStartTime > 0 && this.activity.music.karaStartTime < this.activity.player.getDuration()) {
                startTime = this.activity.music.karaStartTime;
            } else if(this.activity.lyrics != null && !this.activity.lyrics.mLines.isEmpty()) {

                for(int i = 0; i < this.activity.lyrics.mLines.size(); ++i) {
                    String text = this.activity.lyrics.mLines.get(i).mText;
                    if(text.length() != 0) {
                        // a title line such as "name - artist" is skipped in favour of the next line
                        boolean nextLine = false;
                        // For a music name "Song", a first line "Song - Artist" or "Song-Artist"
                        // is treated as a title, so the next line's start is used. If the title is
                        // the last line, its own start is kept.
                        if(text.contains(this.activity.music.name + "-") || text.contains(this.activity.music.name + " -")) {
                            nextLine = true;
                        }

                        if(nextLine && i + 1 < this.activity.lyrics.mLines.size()) {
                            ++i;
                        }

                        startTime = this.activity.lyrics.mLines.get(i).mStart;
                        break;
                    }
                }
            }

            // Starts under 1000 ms are left at the beginning, so no seek or lyric scroll happens.
            if(startTime >= 1000) {
                this.activity.seekTo(startTime, true, true);
                this.activity.mLrcView.scrollToCurrentLine();
            }

            this.activity.mLrcView.setTotalDuration(mediaPlayer.getDuration());
            this.activity.mEndTimeView.setText(MusicClipActivity.formatTime(mediaPlayer.getDuration()));
            // -1 means no clip length was set; e.g. a 200000 ms track gives 140000, while a 90000
            // ms track gives 90000.
            if(this.activity.clipDuration == -1) {
                this.activity.clipDuration = Math.min(mediaPlayer.getDuration(), 140000);
            }

            this.activity.mLrcView.setEnabled(true);
            this.activity.mClipSeekBar.setEnabled(true);
            this.activity.clipState.playedAt = System.currentTimeMillis();

            // Checked again because the steps above ran after playback started. A finish releases
            // the player, and a pause set meanwhile stops the just-started playback.
            if(this.activity.isFinishing()) {
                this.activity.releasePlayer();
            } else if(this.activity.paused) {
                mediaPlayer.pause();
            }
        }
    }
}
