/*
 * Applies a newly chosen piece of music to the recording screen in two phases. doInBackground
 * prepares and checks the music files and resources from the intent, records the karaoke preview
 * file and adds the music to the collection, returning null or the caught exception. onPostExecute
 * does nothing more on failure; on success it resets recording, loads the music, copies music,
 * lyrics and start time from the intent into the fragment, styles and shows the lyrics by music
 * type, and reopens the camera with the new duration.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.Lyrics;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.widget.lrc.LyricsView;

import java.io.File;
import java.io.IOException;

final class CameraFragment$17 extends ProgressTask {
    final CameraFragment fragment;
    final Intent intent;
    final Music music;

    CameraFragment$17(CameraFragment fragment, BaseActivity activity, Intent intent, Music music) {
        super(activity);
        this.fragment = fragment;
        this.intent = intent;
        this.music = music;
    }

    /**
     * Steps run in order and stop at the first exception, so a failure leaves the music out of the
     * collection; the exception object itself is the result, and null means success.
     */
    @Override
    protected final Object doInBackground(Object[] objs) {
        try {
            CameraFragment.prepareMusicFiles(this.intent, this.music);
            CameraFragment.checkMusicIntent(this.intent);
            CameraFragment.prepareMusicResources(this.intent, this.music);
            String previewFilePath = this.intent.getStringExtra("preview_file");
            // TextUtils.isEmpty treats a missing extra like an empty one, so both clear
            // karaokeMusicFile instead of keeping an earlier file.
            if (TextUtils.isEmpty(previewFilePath)) {
                this.fragment.karaokeMusicFile = null;
            } else {
                this.fragment.karaokeMusicFile = new File(previewFilePath);
            }
            MusicCollectionManager.add(this.music);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
    }

    @Override
    protected final void onPostExecute(Object exception) {
        super.onPostExecute(exception);
        // Any non-null result is a failure and skips every update below; the base call runs in
        // both cases.
        if (exception == null) {
            this.fragment.resetRecording(true);
            this.fragment.mSwitchMusicButton.setSelected(true);
            this.fragment.loadMusicFile(new File(this.intent.getData().getPath()));
            // Read after loadMusicFile, so it takes musicDuration as that call leaves it.
            this.fragment.pendingSeekPosition = this.fragment.musicDuration;
            this.fragment.normalMusicFile = new File(this.intent.getData().getPath());
            // Needs the fast_music extra, since new File(null) throws a NullPointerException
            // outside any try.
            this.fragment.fastMusicFile = new File(this.intent.getStringExtra("fast_music"));
            // selectedMusic comes from the intent's music extra, not from the music passed to the
            // constructor.
            this.fragment.selectedMusic = (Music) this.intent.getParcelableExtra("music");
            this.fragment.mMusicTitleView.setVisibility(0);
            this.fragment.mMusicTitleView.setText(this.fragment.selectedMusic.name);
            this.fragment.lyricsPosition = this.intent.getIntExtra("start_time", 0);
            this.fragment.selectedLyrics = (Lyrics) this.intent.getSerializableExtra("lyrics");
            // Null lyrics and lyrics with no lines are handled alike: the view is hidden (GONE)
            // and both lyric controls disabled.
            if (this.fragment.selectedLyrics == null || this.fragment.selectedLyrics.mLines.isEmpty()) {
                this.fragment.mLrcView.setVisibility(8);
                CameraFragment.setViewEnabled(this.fragment.mLyricsLayout, false);
                CameraFragment.setViewEnabled(this.fragment.mLyricsBtn, false);
            } else {
                this.fragment.mLrcView.reset();
                // KARA and the default case build the same bottom-aligned two-line layout and
                // differ only in setEnableKara; KARA and LIP start playback here, other types do
                // not.
                switch (this.fragment.selectedMusic.type) {
                    case KARA:
                        LyricsView lyricsView = this.fragment.mLrcView;
                        lyricsView.setEnableKara(true);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lyricsView.getLayoutParams();
                        // -2 is WRAP_CONTENT and rule 12 is ALIGN_PARENT_BOTTOM, so the view wraps
                        // its text at the bottom of its parent.
                        layoutParams.height = -2;
                        layoutParams.addRule(12);
                        lyricsView.setLayoutParams(layoutParams);
                        lyricsView.setMaxLine(2);
                        lyricsView.setTopPaddingLine(0);
                        lyricsView.setLayoutType(0);
                        lyricsView.setEnableGradient(false);
                        lyricsView.setEnableFadingEdge(false);
                        lyricsView.setEnableHighlight(true);
                        lyricsView.setLrcPadding(lyricsView.getResources().getDimensionPixelSize(R.dimen.eu));
                        lyricsView.setLrcTextSize(lyricsView.getResources().getDimensionPixelSize(R.dimen.gv));
                        this.fragment.playMusic();
                        break;
                    case LIP:
                        CameraFragment.styleLyricsView(this.fragment.mLrcView);
                        this.fragment.playMusic();
                        break;
                    default:
                        LyricsView lyricsView2 = this.fragment.mLrcView;
                        lyricsView2.setEnableKara(false);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) lyricsView2.getLayoutParams();
                        layoutParams2.height = -2;
                        layoutParams2.addRule(12);
                        lyricsView2.setLayoutParams(layoutParams2);
                        lyricsView2.setMaxLine(2);
                        lyricsView2.setTopPaddingLine(0);
                        lyricsView2.setLayoutType(0);
                        lyricsView2.setEnableGradient(false);
                        lyricsView2.setEnableFadingEdge(false);
                        lyricsView2.setEnableHighlight(true);
                        lyricsView2.setLrcPadding(lyricsView2.getResources().getDimensionPixelSize(R.dimen.eu));
                        lyricsView2.setLrcTextSize(lyricsView2.getResources().getDimensionPixelSize(R.dimen.gv));
                        break;
                }
                this.fragment.mLrcView.setLyrics(this.fragment.selectedLyrics);
                this.fragment.mLrcView.scrollToTime(this.fragment.lyricsPosition, true);
                CameraFragment.setViewEnabled(this.fragment.mLyricsLayout, true);
                CameraFragment.setViewEnabled(this.fragment.mLyricsBtn, true);
                // A per-type preference decides whether lyrics show at first, and the layout's
                // selected state follows that choice.
                if (AppPreferences.isLyricsButtonDisplayed(this.fragment.selectedMusic.type)) {
                    this.fragment.mLrcView.setVisibility(0);
                    this.fragment.mLyricsLayout.setSelected(true);
                } else {
                    this.fragment.mLrcView.setVisibility(8);
                    this.fragment.mLyricsLayout.setSelected(false);
                }
            }
            this.fragment.mLyricsLayout.setVisibility(0);
            this.fragment.mFastForwardLayout.setVisibility(0);
            // LIP and KARA switch to the last camera index: with cameraCount 2, cameraIndex
            // becomes 1.
            if (this.fragment.selectedMusic.type == MusicType.LIP || this.fragment.selectedMusic.type == MusicType.KARA) {
                this.fragment.cameraIndex = this.fragment.cameraCount - 1;
            }
            if (this.fragment.recorderController != null) {
                try {
                    // An IOException from the reset is printed and skipped so the camera still
                    // reopens.
                    this.fragment.recorderController.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reopened after cameraIndex may have changed, so the new index takes effect.
            this.fragment.openCameraAsync(false);
            this.fragment.viewController.setMusicDuration(this.fragment.getMusicDuration());
        }
    }
}
