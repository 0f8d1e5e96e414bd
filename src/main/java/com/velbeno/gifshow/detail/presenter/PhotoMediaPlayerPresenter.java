/*
 * Drives video playback on the photo detail page and reports show and playback statistics to the
 * detail logger. onDetailBind logs a show record, routes player info events to first-frame and
 * buffering logging, mutes or unmutes around the comment panel on scroll, and then calls
 * startPlayback. Later changes arrive as bus events: a new model restarts playback, and PlayEvent
 * resumes, pauses or plays the current video. startPlayback prepares the activity's shared player
 * when needed, then either starts it at once or leaves that to the prepared listener.
 * refreshPlayback is where start is called and announced.
 */
package com.velbeno.gifshow.detail.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.view.TextureView;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoPlayerController;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.log.PhotoShowTracker;
import com.velbeno.gifshow.model.PhotoInfo;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.Log;
import com.velbeno.utility.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PhotoMediaPlayerPresenter extends AbstractDetailPresenter {
    PhotoDetailLogger logger;
    PhotoPlayerController playerHolder;
    /**
     * The last vertical scroll seen, kept so a RESUME event can choose the volume without waiting
     * for a new scroll.
     */
    int lastScrollY;
    /**
     * True maps to full volume in setPausedForComments, and false maps to mute.
     */
    private boolean pausedForComments = true;
    private int visibleTop = Integer.MAX_VALUE;
    private int visibleBottom = Integer.MAX_VALUE;
    private long lastUpdateTime;

    @Override
    final void onDetailBind(PhotoDetailActivity.DetailArgs args, final BaseDetailFragment.DetailHolder holder) {
        playerHolder = ((PhotoDetailActivity)holder.activity).getPlayerController();
        logger = holder.logger;

        // The show record gets source, tag and page path only when the intent carries DetailArgs
        // under PHOTO. Otherwise only the cache key is logged.
        Parcelable param = activity.getIntent().getParcelableExtra("PHOTO");
        if (param == null || !(param instanceof PhotoDetailActivity.DetailArgs)) {
            PhotoShowTracker.Holder.getInstance().log(new PhotoShowTracker.Record(photo.getCacheKey()));
        } else {
            PhotoDetailActivity.DetailArgs args1 = (PhotoDetailActivity.DetailArgs)param;
            PhotoShowTracker tracker = PhotoShowTracker.Holder.getInstance();
            PhotoShowTracker.Record record = new PhotoShowTracker.Record(photo.getCacheKey());
            record.source = args1.getSource();
            record.tag = photo.meta.extParams.tag;
            // A missing page or sub-page becomes an underscore; for example, page "feed" with no
            // sub-page gives "feed/_".
            record.path = String.format("%s/%s", args1.getPage() == null ? "_" : args1.getPage(), args1.getSubPage() == null ? "_" : args1.getSubPage());
            tracker.log(record);
        }

        // The show is logged and the prepare timer started before the listeners are attached and
        // playback is started, so endPrepare always follows startPrepare.
        logger.onPhotoDetailShow();
        logger.startPrepare();

        // Every branch returns false, so the listener only logs first frame and buffering start
        // and end and never marks an info event as handled.
        playerHolder.onInfoListener = new IMediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        logger.onFirstFrame();
                        return false;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        logger.startBuffering();
                        return false;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        logger.endBuffering();
                        return false;
                }
                return false;
            }
        };

        pageContext.photoFragment.getScrollView().addOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                if (!(photo.type == PhotoType.VIEDO.toInt())) {
                    return;
                }
                lastScrollY = scrollY;
                View panelView = PhotoMediaPlayerPresenter.this.findViewById(R.id.comment_panel);
                // Example: with a 500 px panel, scrollY 200 is within the panel and gives full
                // volume, while scrollY 600 is past it and gives mute plus enterPauseForComments.
                if (Math.abs(scrollY) < panelView.getHeight()) {
                    pageContext.logger.exitPauseForComments();
                    setPausedForComments(true);
                } else {
                    pageContext.logger.enterPauseForComments();
                    setPausedForComments(false);
                }
            }
        });

        // A player the controller reports as cached is logged as already downloaded.
        if (playerHolder.cached) {
            logger.setHasDownloaded(true);
        }
        // The current model can be null before it has loaded. CDN node and URL are then logged
        // later from the PhotoModelHolder event.
        PhotoInfo info = playerHolder.presenter.currentModel();
        if (info != null) {
            logger.setDnsResolveResult(info.cdnNode);
            logger.setPlayUrl(info.url);
        }

        startPlayback();
    }

    @Override
    protected final void registerBus() {
        // Subscribes on both the global bus and the page bus; unregisterBus removes both before
        // the superclass cleanup, in the reverse order.
        super.registerBus();
        EventBus.getDefault().register(this);
        getEventBus().register(this);
    }

    @Override
    protected final void unregisterBus() {
        EventBus.getDefault().unregister(this);
        getEventBus().unregister(this);
        super.unregisterBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.PhotoModelHolder holder) {
        PhotoInfo info = holder.model;
        logger.setDnsResolveResult(info.cdnNode);
        logger.setPlayUrl(info.url);
        startPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayEvent playevent) {
        // Events for other photos, null events and non-video photos are ignored.
        if (playevent != null && playevent.photo.equals(photo) && photo.type == PhotoType.VIEDO.toInt()) {
            switch (playevent.status) {
                case RESUME: {
                    getEventBus().post(new PhotoDetailTypes.Flag());
                    View panelView = findViewById(R.id.comment_panel);
                    // Full volume when the page is visible and the panel either has no height yet
                    // or is not scrolled past; otherwise the player is muted and the logger enters
                    // pause for comments.
                    boolean isPause = pageContext.photoFragment.isPageVisible() && (panelView.getHeight() == 0 || Math.abs(lastScrollY) < panelView.getHeight());
                    if (isPause) {
                        setPausedForComments(true);
                    }
                    else {
                        pageContext.logger.enterPauseForComments();
                        setPausedForComments(false);
                    }
                    // Without a network connection, a toast is posted through a Handler for the
                    // current looper, after this event handler returns.
                    if (!NetworkUtil.isNetworkConnected(activity)) {
                        (new Handler()).post(new Runnable() {
                            @Override
                            public final void run() {
                                ToastUtil.alert(R.string.download_player_tips, new Object[]{getString(R.string.net_work_error)});
                            }
                        });
                    }
                    refreshPlayback();
                    break;
                }
                case PAUSE: {
                    // Before pausing, if the player is playing and the placeholder is not visible,
                    // the current texture frame is captured at its measured size and posted on the
                    // page bus as IconInfo.
                    if (playerHolder.player.isPlaying() && findViewById(R.id.player_placeholder).getVisibility() != View.VISIBLE) {
                        TextureView textureView = (TextureView)findViewById(R.id.preview_layer);
                        if (textureView != null) {
                            Bitmap bitmap = textureView.getBitmap(textureView.getMeasuredWidth(), textureView.getMeasuredHeight());
                            PhotoDetailTypes.IconInfo iconinfo = new PhotoDetailTypes.IconInfo();
                            iconinfo.icon = new BitmapDrawable(bitmap);
                            getEventBus().post(iconinfo);
                        }
                    }
                    playerHolder.player.pause();
                    getEventBus().post(new PhotoDetailTypes.Marker());
                    // The average fps is logged after the pause, when the player's running average
                    // is taken.
                    logger.setAverageFps(playerHolder.player.getVideoAvgFps());
                    break;
                }
                case PLAY:
                    startPlayback();
                    break;
                default:
                    break;
            }
        }
    }

    private void startPlayback() {
        Log.d("PhotoMediaPlayerPresenter", (new StringBuilder()).append("start call at:").append(System.currentTimeMillis()).toString());
        try {
            // An idle player is prepared by its holder. If prepare finishes at once, playback starts
            // now. Otherwise the prepared listener starts it, unless the player was paused meanwhile.
            if (!playerHolder.player.isPrepared() && !playerHolder.player.isPreparing()) {
                playerHolder.prepare();
            }
            if (playerHolder.player.isPrepared()) {
                logger.endPrepare();
                logger.setDuration(playerHolder.player.getDuration());
                refreshPlayback();
            } else {
                playerHolder.onPreparedListener = new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(IMediaPlayer mp) {
                        logger.endPrepare();
                        logger.setDuration(mp.getDuration());

                        if (!playerHolder.player.isPaused()) {
                            refreshPlayback();
                        }
                    }
                };
            }
            // The playback mark is posted on the global bus whether playback started now or was
            // deferred to the prepared listener.
            EventBus.getDefault().post(new PhotoVideoPlayerView.PlaybackMark());
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorHandler.handleError(GifshowApplication.getInstance(), e);
        }
    }

    public final void refreshPlayback() {
        lastUpdateTime = System.currentTimeMillis();
        playerHolder.player.start();
        // The Token event is posted only for a prepared player, so a start on a player that is
        // still preparing announces nothing.
        if (playerHolder.player.isPrepared()) {
            getEventBus().post(new PhotoDetailTypes.Token());
        }
    }

    public final void setPausedForComments(boolean pause) {
        float volume;
        pausedForComments = pause;
        // True gives volume 1 on both channels and false gives 0 on both; the two expressions
        // always agree.
        volume = pausedForComments? 1.0F : 0.0F;
        playerHolder.player.setVolume(volume, !pausedForComments? 0.0F : 1.0F);
    }
}
