/*
 * Drives video playback for one page of a vertically paged photo-detail list. It wires a
 * TextureView surface, a PhotoPlayerManager, a download progress bar and a periodic ticker
 * together, and it feeds a PhotoDetailLogger with enter, leave, prepare and fps data. onBindItem
 * picks one of three fragment sessions, reuses or recreates the play session and calls
 * startPlayer. Page, scroll, network and lifecycle callbacks funnel into updatePlayState, which
 * resumes the selected page only when the list is idle and unpaused. Readiness travels as a Token
 * on the presenter's own bus; that Token arms first-frame detection and starts the ticker, and the
 * ticker then posts the shared TimedPhoto on the default bus. The flags entered, prepareStarted
 * and host.pendingEnterLog keep enter and leave logging from repeating.
 */
package com.velbeno.gifshow.detail.presenter;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwai.player.qos.StreamQosInfo;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoPlayerManager;
import com.velbeno.gifshow.detail.event.DetailEvent;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.detail.event.PositionEvent;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.log.EnterLogger;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.model.PhotoInfo;
import com.velbeno.gifshow.music.utils.ProgressTimer;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.NetworkEvents;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.video.proxy.ProxyTask;
import com.velbeno.video.proxy.tools.DownloadListener2;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DetailVideoPresenter extends ListItemPresenter implements ListPhotosFragment.PhotosFragmentCallback {
    TextureView videoView;
    private ProgressBar progressBar;
    TextView debugInfoView;

    ListPhotosFragment.ListPhotosBinding host;
    Photo photo;
    PhotoDetailLogger detailLogger;
    PhotoPlayerManager playerController = new PhotoPlayerManager();
    /**
     * Set when a Token arrives and cleared by the next surface update, so exactly one Placeholder
     * is posted per Token.
     */
    boolean needFirstFrame = false;
    /**
     * True between onPause and onResume; while set, updatePlayState pauses the player instead of
     * resuming it.
     */
    private boolean paused = false;
    /**
     * Kept only so the previous Surface can be released after a new one has been handed to the
     * controller.
     */
    private Surface surface;

    /**
     * One instance is mutated and reposted on every ticker tick, so subscribers receive the same
     * object each time.
     */
    PhotoDetailTypes.TimedPhoto playInfo = new PhotoDetailTypes.TimedPhoto();

    private ProgressTimer ticker;

    /**
     * True while the list is not idle; onScrolled clears it on the first movement so a drag pauses
     * the player once.
     */
    private boolean isScrolling = false;

    /**
     * entered is true from the enter log until a leave record is uploaded; prepareStarted makes
     * startPrepare run once per binding.
     */
    private boolean entered = false;
    private boolean prepareStarted = false;

    @Override
    protected final void onScrollStateChanged(RecyclerView recyclerView, View view, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
    }

    @Override
    protected final void onPageSelected(int position, View view, boolean showTransitionLoading) {
        super.onPageSelected(position, view, showTransitionLoading);
        updatePlayState(currentIndex);
    }

    @Override
    protected final void onPageDeselected(int newPosition, int position, View view) {
        super.onPageDeselected(newPosition, position, view);
        // Only the page that was selected and has logged an entry uploads a leave record; clearing
        // entered stops onUnbind from uploading it again.
        if (position == selectedPosition && entered) {
            detailLogger.setAverageFps(playerController.player.getVideoAvgFps());
            // Moving to a lower position logs action 7, anything else logs 8; for example, leaving
            // 4 for 3 gives 7 and leaving 4 for 5 gives 8.
            if (newPosition < selectedPosition) {
                detailLogger.setLeaveAction(7);
            } else {
                detailLogger.setLeaveAction(8);
            }
            // Video type is 1 when the photo carries images, otherwise 0.
            detailLogger.setLeaveTime(System.currentTimeMillis())
                    .setVideoType(photo.getImages().length > 0 ? 1 : 0)
                    .setPlayVideoType(0)
                    .upload(host.getActivity().getUrl());
            entered = false;
        }
    }

    @Override
    protected final void onScrolled(RecyclerView recyclerView, View view, int dx, int dy) {
        super.onScrolled(recyclerView, view, dx, dy);
        // dy of zero also counts as direction 2.
        if (dy > 0) {
            detailLogger.setPullDirection(1);
        } else {
            detailLogger.setPullDirection(2);
        }
        if (Math.abs(dy) > 0 && isScrolling) {
            isScrolling = false;
            playerController.pause();
        }
        ((Photo) model).fullScreenFlag = rootView.getHeight() < UiUtils.getScreenHeight(GifshowApplication.getInstance()) -
                UiUtils.getStatusBarHeight(GifshowApplication.getInstance()) ? 0 : 1;
    }

    /**
     * Central decision point: logs the entry into the selected page, then plays it or pauses it,
     * and readies nearby pages.
     */
    private void updatePlayState(int position) {
        // Runs once per visit; entered stays true until the leave upload in onPageDeselected or
        // onUnbind resets it.
        if (position == selectedPosition && !entered) {
            detailLogger.setEnterTime(System.currentTimeMillis());
            entered = true;

            if (((Photo) model).isPending()) {
                detailLogger.setFullScreenDisplay(true);
            } else {
                detailLogger.setFullScreenDisplay(false);
            }

            detailLogger.setPullFromOtherPhoto(host.isFromOtherPhoto(((Photo) model).getTitle()));

            detailLogger.reportSwitchPhoto(rootView);

            if (currentItem.isFromOtherPhoto(((Photo) model).getTitle())) {
                EventBus.getDefault().post(new PositionEvent(ListPhotosFragment.getDetailArgs(host.fragment).position, ((Photo) model)));
            }
        }
        // One-shot flag shared through host: consumed here by the selected page and set back to
        // true in onUnbind.
        if (position == selectedPosition && host.pendingEnterLog) {
            host.pendingEnterLog = false;
            Parcelable parcelableExtra = host.getActivity().getIntent().getParcelableExtra("PHOTO");
            if (parcelableExtra != null && parcelableExtra instanceof PhotoDetailActivity.DetailArgs) {
                PhotoDetailActivity.DetailArgs args = (PhotoDetailActivity.DetailArgs) parcelableExtra;
                EnterLogger logger = EnterLogger.Holder.get();

                EnterLogger.Params logParams = new EnterLogger.Params(this.photo.getCacheKey());
                logParams.source = args.getSource();
                logParams.tag = this.photo.meta.extParams.tag;
                // A null page or sub-page becomes "_", so page null with sub-page "x" yields
                // "_/x".
                logParams.page = String.format("%s/%s", args.getPage() == null ? "_" : args.getPage(), args.getSubPage() == null ? "_" : args.getSubPage());

                logger.log(logParams);
            } else {
                EnterLogger.Holder.get().log(new EnterLogger.Params(this.photo.getCacheKey()));
            }
        }
        // Playback needs all three conditions; a paused screen, a disabled presenter or a moving
        // list always falls through to pause.
        if (!paused && enabled && currentItem.fragment.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            if (position == selectedPosition) {
                if (!prepareStarted) {
                    detailLogger.startPrepare();
                    prepareStarted = true;
                }
                detailLogger.onPhotoDetailShow();
                playerController.resume();
            } else {
                playerController.pause();
                // prepare the next two items ahead of the current one
                if (selectedPosition - position <= 2 && selectedPosition > position) {
                    if (!prepareStarted) {
                        detailLogger.startPrepare();
                        prepareStarted = true;
                    }
                    playerController.scheduleReady();
                }
            }
        } else {
            playerController.pause();
        }
    }

    @Override
    protected final void onBind() {
        super.onBind();
        setSwitches(true, true);
        getEventBus().register(this);
        playerController.eventBus = getEventBus();
        EventBus.getDefault().register(this);
        videoView = (TextureView) findView(R.id.fragment_detail_video);
        videoView.setScaleX(1.00001f);
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Each new texture gets a fresh Surface wrapped around it and passed to the
                // controller.
                playerController.setSurface(new Surface(surfaceTexture));
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Pauses, rewinds to zero and detaches the surface before posting Flag, so the
                // player holds no reference to the texture being destroyed.
                playerController.pause();
                playerController.player.seekTo(0L);
                playerController.player.setSurface((Surface) null);
                if (getEventBus() != null) {
                    getEventBus().post(new PhotoDetailTypes.Flag());
                }
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // The first rendered frame after a Token posts Placeholder; later frames do
                // nothing until another Token sets the flag again.
                if (needFirstFrame) {
                    needFirstFrame = false;
                    getEventBus().post(new PhotoDetailTypes.Placeholder());
                }
            }
        });
        playerController.infoListener = new PlayerInfoListener(DetailVideoPresenter.this);
        playerController.preparedListener = new SurfaceReadyListener(this);
        playerController.errorListener = NoOpErrorListener.INSTANCE;
        progressBar = (ProgressBar) findView(R.id.progress);
        // Progress is kept in units of 1/10000, and onProgress scales download bytes to this
        // range.
        progressBar.setMax(10000);
        if (TestConfig.isKeyEnableVideoInfo() && (rootView.getContext() instanceof Activity)) {
            debugInfoView = (TextView) findView(R.id.video_debug_info);
            if (debugInfoView != null) {
                debugInfoView.setVisibility(View.VISIBLE);
            }
        }
        playerController.proxyServer = new DownloadListener2() {
            @Override
            public final void onProgress(long completedSize, long totalSize, ProxyTask task) {
                // Rounded to the nearest unit; 512 of 2048 bytes gives 512*10000/2048 + 0.5,
                // truncated to 2500.
                int progress = (int) (completedSize * 10000L * 1.0f / totalSize + 0.5f);
                if (progress < 10000) {
                    // The bar is shown only if it is INVISIBLE; once completion sets it GONE, it
                    // stays hidden until resetProgress makes it INVISIBLE again.
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                progressBar.setProgress(progress);
            }

            @Override
            public final void onComplete(ProxyTask task) {
                progressBar.setVisibility(View.GONE);
            }
        };
        // The runnable refreshes the debug overlay when enabled and, on every run, publishes the
        // current position and duration through playInfo.
        ticker = new ProgressTimer(60, new Runnable() {
            long lastTime;
            @Override
            public final void run() {
                long curTime = playerController.player.getCurrentPosition();
                // The position is read before this check. The overlay is filled only when the
                // debug view is visible and every reference it reads is present.
                if (debugInfoView != null && debugInfoView.getVisibility() == View.VISIBLE && playerController != null &&
                        playerController.player != null && photo != null && detailLogger != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(String.format(Locale.US, "[%dx%d][fps: %.1f][kbps: %.2f]\n", playerController.player.videoWidth,
                            playerController.player.videoHeight, playerController.player.getVideoAvgFps(), playerController.player.getBitrate() / 1000f));
                    builder.append("HttpDns: ").append(detailLogger.getDnsResolverHost()).append(" -> ")
                            .append(detailLogger.getDnsResolverName()).append(" -> ").append(detailLogger.getDnsResolvedIP()).append("\n");
                    builder.append("PlayingUrl: ").append(playerController.getCurrentUrl() != null ? playerController.getCurrentUrl() : playerController.player.getDataSource()).append("\n");
                    builder.append("video duration: ").append(StringUtils.toSeconds(playerController.player.getDuration())).append("s\n");
                    builder.append("current time: ").append(StringUtils.toSeconds(curTime)).append("s\n");
                    StreamQosInfo qosInfo = playerController.player.getQosInfo();
                    if (qosInfo != null) {
                        // These lines list the first-screen cost breakdown fields of
                        // StreamQosInfo, each in milliseconds.
                        builder.append("首屏总耗时：" + qosInfo.firstScreenTotalCost + "ms\n");
                        builder.append("-- 媒体流打开:" + qosInfo.streamOpenCost + "ms\n");
                        builder.append("---- HTTP建连:" + qosInfo.httpConnectCost + "ms\n");
                        builder.append("-- 媒体流信息分析:" + qosInfo.streamAnalyzeCost + "ms\n");
                        builder.append("-- 视频解码器初始化:" + qosInfo.decoderInitCost + "ms\n");
                        builder.append("-- 解析出首个视频包:" + qosInfo.firstPacketCost + "ms\n");
                        builder.append("-- 解码器收到首个视频帧:" + qosInfo.decoderFirstFrameCost + "ms\n");
                        builder.append("-- 解码首个视频帧:" + qosInfo.firstFrameDecodeCost + "ms\n");
                        builder.append("-- 首个视频帧渲染:" + qosInfo.firstFrameRenderCost + "ms\n");
                        builder.append("video source info:" + qosInfo.videoSourceInfo);
                    }
                    debugInfoView.setText(builder.toString());
                }
                long duration = playerController.player.getDuration();
                // startTime carries the current playback position and endTime the total duration,
                // not wall-clock times.
                playInfo.startTime = curTime;
                playInfo.endTime = duration;
                playInfo.photo = (Photo) model;
                EventBus.getDefault().post(playInfo);
                lastTime = curTime;
            }
        });
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        getEventBus().unregister(this);
        EventBus.getDefault().unregister(this);
        if (entered) {
            detailLogger.setAverageFps(playerController.player.getVideoAvgFps());
            detailLogger.setLeaveTime(System.currentTimeMillis())
                    .setVideoType(photo.getImages().length > 0 ? 1 : 0)
                    .setPlayVideoType(0)
                    .upload(host.getActivity().getUrl());
            entered = false;
        }
        host.pendingEnterLog = true;
        PhotoPlayerManager controller = playerController;

        // active guards the release, so a session is released once and pendingPlay is cleared with
        // it.
        if (controller.active) {
            controller.active = false;
            controller.session.release(true);
            controller.pendingPlay = false;
        }
        ticker.pause();
    }

    @Override
    public final void onPause() {
        // enterPauseForOthers here pairs with exitPauseForOthers in onResume.
        paused = true;
        if (playerController != null) {
            playerController.pause();
        }
        detailLogger.enterPauseForOthers();
        if (ticker != null) {
            ticker.pause();
        }
    }

    @Override
    public final void onResume() {
        // The logger exits its pause state only for the selected page that has already logged an
        // entry.
        if (currentIndex == selectedPosition && entered) {
            detailLogger.exitPauseForOthers();
        }
        paused = false;
        // Playback resumes only on the selected, enabled page; other pages stay paused.
        if (playerController != null && selectedPosition == currentIndex && enabled) {
            playerController.resume();
        }
    }

    @Override
    protected final void onScrollTimeout() {
        if (playerController != null) {
            playerController.pause();
        }
        if (ticker != null) {
            ticker.pause();
        }
    }

    @Override
    protected final void onBindItem(Photo data, ListPhotosFragment.ListPhotosBinding host) {
        super.onBindItem(data, host);
        startScrollTimer();
        this.host = host;
        photo = data;
        detailLogger = new PhotoDetailLogger();
        // A fresh logger and cleared flags mean that each binding logs its own enter, prepare and
        // leave.
        prepareStarted = entered = false;
        detailLogger.setPhotoId(this.photo.getTitle());
        detailLogger.setReferUrlPackage(GifshowApplication.getLogManager().currentContent)
                .setPhoto(photo).buildUrlPackage(host.fragment);
        if (!Photo.isAuthorTypeOne(data) && !Photo.isAuthorTypeTwo(data)) {
            // A cached session marks the photo as already downloaded in the log.
            if (playerController.session.cached) {
                detailLogger.setHasDownloaded(true);
            }
            playerController.callback = new PhotoPlayerManager.PlayerCallback() {
                @Override
                public final void onReady() {
                    if (playerController != null && playerController.session.presenter != null) {
                        PhotoInfo info = playerController.session.presenter.currentModel();
                        if (info != null) {
                            detailLogger.setDnsResolveResult(info.cdnNode);
                            detailLogger.setPlayUrl(info.url);
                        }
                    }
                }
            };
            findView(R.id.layout_video).setVisibility(View.VISIBLE);
            Photo photo = (Photo) model;
            // Height is scaled to fit screen width, so a 720x1280 photo on a 1080-wide screen gets
            // 1280*1080/720 = 1920; a zero width skips the resize.
            if (photo != null && photo.getWidth() != 0) {
                videoView.getLayoutParams().height = (photo.getHeight() * UiUtils.getScreenWidth(GifshowApplication.getInstance())) / photo.getWidth();
            }
            PhotoPlayerManager playerManager = playerController;
            ListPhotosFragment.ThreadQueueHandler session;
            // hashCode % 3 is negative for negative hashes; for example, -7 % 3 is -1, which falls
            // to the default case and uses the primary session.
            if (data != null && data.getTitle() != null) {
                // spread items over the three sessions by id hash
                switch (data.getTitle().hashCode() % 3) {
                    case 0:
                        session = ListPhotosFragment.getPrimarySession(host.fragment);
                        break;
                    case 1:
                        session = ListPhotosFragment.getSecondarySession(host.fragment);
                        break;
                    case 2:
                        session = ListPhotosFragment.getTertiarySession(host.fragment);
                        break;
                    default:
                        session = ListPhotosFragment.getPrimarySession(host.fragment);
                        break;
                }
            } else {
                session = ListPhotosFragment.getPrimarySession(host.fragment);
            }
            playerManager.active = true;
            // The existing session is kept when it holds the same photo and is not released, so an
            // already prepared player survives rebinding.
            if (!data.equals(playerManager.session.photo) || playerManager.session.released) {
                playerManager.session.release(false);
                playerManager.session = playerManager.new PlaySession();
                PhotoPlayerManager.PlaySession session2 = playerManager.session;
                session2.photo = data;
                session2.handler = session;
                PhotoPlayerManager.PlaySession controller = playerManager.session;
                // The new session starts at stage 1 and runs its prepare task on the handler
                // chosen above.
                controller.stage = 1;
                controller.handler.post(controller.prepareTask);
            }
            host.setCallback(this);
            resetProgress();
            startPlayer();
            return;
        }
        // Non-video items disable the presenter, so updatePlayState and onResume never resume
        // playback for them.
        enabled = false;
        findView(R.id.layout_video).setVisibility(View.GONE);
        playerController.pause();
        ticker.pause();
    }

    private void resetProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.Token event) {
        needFirstFrame = true;
        ticker.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.Marker event) {
        ticker.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.PhotoModelHolder event) {
        SurfaceTexture surfaceTexture = videoView.getSurfaceTexture();
        if (surfaceTexture != null) {
            Surface previous = surface;
            surface = new Surface(surfaceTexture);
            playerController.setSurface(surface);
            if (previous != null) {
                previous.release();
            }
        }
        resetProgress();
        startPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvents.ConnectedEvent event) {
        updatePlayState(currentIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvents.ChangedEvent event) {
        updatePlayState(currentIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailEvent event) {
        if (entered) {
            detailLogger.setLeaveAction(event.action);
        }
    }

    /**
     * If the player is already prepared, the prepare timing ends at once and a Token is posted.
     * Otherwise the prepared listener does this later. In both cases PlaybackMark goes to the
     * default bus.
     */
    private void startPlayer() {
        try {
            playerController.active = true;
            if (playerController.player.isPrepared()) {
                detailLogger.endPrepare();
                detailLogger.setDuration(playerController.player.getDuration());
                cancelScrollTimer();
            } else {
                // This replaces the SurfaceReadyListener installed in onBind. A Token is posted on
                // prepare only if the player is not paused at that moment.
                playerController.preparedListener = new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(IMediaPlayer mp) {
                        detailLogger.endPrepare();
                        detailLogger.setDuration(mp.getDuration());
                        if (!playerController.player.isPaused()) {
                            cancelScrollTimer();
                        }
                    }
                };
            }
            EventBus.getDefault().post(new PhotoVideoPlayerView.PlaybackMark());
        } catch (Throwable e) {
            // Failures are printed and passed to ErrorHandler instead of propagating to the
            // caller.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            ErrorHandler.handleError(GifshowApplication.getInstance(), e);
        }
    }

    /**
     * Posts a Token only for a prepared player; the Token handler sets needFirstFrame and starts
     * the ticker.
     */
    public final void cancelScrollTimer() {
        if (playerController.player.isPrepared()) {
            getEventBus().post(new PhotoDetailTypes.Token());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayEvent event) {
        // Ignores events for other photos and for photos whose type is not the video type.
        if (event != null && event.photo.equals(photo) && photo.type == PhotoType.VIEDO.toInt()) {
            switch (event.status) {
                case RESUME:
                    playerController.resume();
                    return;
                case PLAY:
                    startPlayer();
                    return;
                case PAUSE:
                    // PAUSE calls the raw player rather than the controller, posts Marker to stop
                    // the ticker and records the fps so far.
                    playerController.player.pause();
                    getEventBus().post(new PhotoDetailTypes.Marker());
                    detailLogger.setAverageFps(playerController.player.getVideoAvgFps());
                    return;
                default:
                    return;
            }
        }
    }
}
