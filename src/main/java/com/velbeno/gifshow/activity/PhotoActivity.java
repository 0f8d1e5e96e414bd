/*
 * Shows one photo or video with its comments, either as a player header above the comment list or,
 * when SHOW_PHOTO is false, as a comments-only page. onCreate takes the Photo from the launching
 * intent or else fetches it by the URI's last path segment, and only then calls setupViews, which
 * wires the CommentsFragment, the header presenter, the player and the comment bar. Lifecycle
 * callbacks share playback state through the editing and pausedForComments flags: onPause leaves
 * the player running while the comment editor is open, and resumePlayback restarts it only while
 * it is still on screen. Comments are paged through loadPage, which carries the server cursor in
 * pcursor between calls.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.QUserFollowStatus;
import com.velbeno.gifshow.entity.TimeFormatter;
import com.velbeno.gifshow.event.DeletePhotoEvent;
import com.velbeno.gifshow.event.FollowUserEvent;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.fragment.CommentsFragment;
import com.velbeno.gifshow.fragment.PhotoActionPresenter;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.PhotoAdvertisement;
import com.velbeno.gifshow.model.response.PhotoResponse;
import com.velbeno.gifshow.seekbar.SeekBarGate;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.PageSource;
import com.velbeno.gifshow.util.PhotoVideoUrls;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.error.ErrorReporter;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.gifshow.widget.photoad.PhotoAdvertisementFloatHelper;
import com.velbeno.plugin.media.player.PhotoVideoPlayer;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.utils.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo view page
 */
public class PhotoActivity extends BaseActivity implements PageSource<Comment> {

    /**
     * Paging cursor sent with each comment-list request. It starts empty and is replaced by the
     * server's value after each page, so pages come strictly in order.
     */
    private String pcursor = "";
    private View pageView;
    /**
     * Time the page became visible. onPause logs the elapsed time and zeroes it, and onResume uses
     * the zero to tell a return to the page from the first show after onCreate.
     */
    private long startTime;

    private int source;
    private View bottomBar;
    private View commentBar;
    /**
     * False means a comments-only page with no header, player or presenter, so playerView,
     * playIcon and detailController stay null.
     */
    private boolean showPhoto;
    private ImageView actionIcon;
    private int thumbWidth;
    private int thumbHeight;
    private TagResponse tagDetail;

    private KwaiImageView coverImage;

    public CommentsFragment commentsFragment;
    Photo photo;
    PhotoTransitionInfo scrollHelper;
    SwipeLayout headerLayout;
    PhotoAdvertisementFloatHelper advertisementHelper;
    PhotoActionPresenter detailController;
    private SwipeLayout swipeLayout;

    TextView commentInput;

    /**
     * Set when playback is wanted but the player has scrolled off screen. resumePlayback then
     * starts the video through the presenter instead of resuming a paused player.
     */
    boolean pausedForComments = false;

    PhotoVideoPlayerView playerView;

    ImageView playIcon;

    private AbsListView.OnScrollListener scrollListener;

    /**
     * True while the comment editor is open. onPause leaves the player running and resumePlayback
     * skips the player while it is set. The editor callback, the at-user callback and a refused
     * startCommentEditor clear it.
     */
    public boolean editing = false;

    PhotoDetailLogger logger = new PhotoDetailLogger();

    /**
     * Plain launch without a transition or a result.
     */
    public static void launch(PhotoIntentBuilder builder) {
        builder.activity.startActivity(builder.buildIntent());
    }

    /**
     * Launches for a result with request code 1025, adding transition options when an anchor view
     * is given.
     */
    public static void launchWithTransition(PhotoIntentBuilder builder) {
        if (builder.anchorView != null) {
            // offset = anchor width / screen width × dimension. For example, a 540 px anchor on a
            // 1080 px screen with a 40 px dimension gives 20; it is passed negated and also added
            // to thumbHeight.
            int offset = (int) ((float) builder.anchorView.getWidth() * 1.0f / (float) DisplayUtils.getScreenWidth(builder.activity) * builder.activity.getResources().getDimensionPixelSize(R.dimen.f5));
            final ActivityOptionsCompat options = ActivityOptionsCompat.a(builder.anchorView, -offset, builder.thumbWidth, offset + builder.thumbHeight);
            try {
                final Activity activity = builder.activity;
                final Intent intent = builder.buildIntent();
                final Bundle bundle = options.toBundle();
                // The Bundle overload of startActivityForResult exists only from API 16, so older
                // devices launch without the options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.startActivityForResult(intent, 1025, bundle);
                } else {
                    activity.startActivityForResult(intent, 1025);
                }
            } catch (Throwable t) {
                // Any failure while building or applying the options falls back to a plain launch
                // with the same request code.
                builder.activity.startActivityForResult(builder.buildIntent(), 1025);
            }
        } else {
            builder.activity.startActivityForResult(builder.buildIntent(), 1025);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        logger.setEnterTime(System.currentTimeMillis());
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        swipeLayout = ActivityThemeUtil.attachSwipeBack(this);
        showPhoto = getIntent().getBooleanExtra("SHOW_PHOTO", true);
        thumbWidth = getIntent().getIntExtra("THUMB_WEIDTH", 0);
        thumbHeight = getIntent().getIntExtra("THUMB_HEIGHT", 0);
        tagDetail = (TagResponse) getIntent().getSerializableExtra("TAG_DETAIL");
        source = getIntent().getIntExtra("SOURCE", 0);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A Photo extra that cannot be unparcelled ends the page with a toast and a logged error,
        // before any views exist.
        try {
            if (getIntent().hasExtra("PHOTO")) {
                photo = (Photo) getIntent().getParcelableExtra("PHOTO");
            }
        } catch (final Throwable e) {
            ToastUtil.alertInPendingActivity(null, R.string.g3);
            StatLogger.logError("parsephoto", e);
            finish();
            return;
        }
        // Subscribes onEventMainThread(PhotoEvent); onDestroy unregisters.
        EventBus.getDefault().register(this);

        if (photo != null) {
            setupViews();
        } else {
            // Without a Photo extra, the photo id comes from the last path segment of the
            // launching URI. A missing URI or empty segment closes the page.
            if (getIntent().getData() == null || StringUtils.isEmpty(getIntent().getData().getLastPathSegment())) {
                finish();
            } else {
                mIsNeedFinishRedirect = true;
                final Map params = new HashMap();
                params.put("photoIds", getIntent().getData().getLastPathSegment());
                new GifshowActivity.QPhotoDisplayRequest(ApiEndpoints.photoInfo,
                        params, new Response.Listener<PhotoResponse>() {
                    @Override
                    public final void onResponse(final PhotoResponse response) {
                        final PhotoResponse photoResponse = response;
                        // An empty result closes the page; otherwise only the first item is used.
                        if (photoResponse.getItems() == null || photoResponse.getItems().isEmpty()) {
                            finish();
                        } else {
                            photo = (Photo) photoResponse.getItems().get(0);
                            photo.setPlayId("16");
                            setupViews();
                            // If onResume already ran before the response arrived, it found no
                            // views or presenter and did nothing, so the scroll listener and
                            // playback are restored here.
                            if (isResuming()) {
                                restoreScrollListener();
                                resumePlayback();
                            }
                        }
                    }
                }, new ErrorReporter()).submit();
            }
        }
    }

    /**
     * Builds the whole UI for the current photo and requires photo to be non-null. It is called
     * from onCreate or from the photo request's response.
     */
    final void setupViews() {
        // A theme only affects views inflated after it is set, so this must come before
        // setContentView. It applies only to images shown in photo mode.
        if (photo.isImage() && showPhoto) {
            setTheme(R.style.e8);
        }
        // An inflation failure is logged and closes the page, leaving later fields null.
        try {
            setContentView(R.layout.gd);
            enableStatusBarTint();
        } catch (Exception e) {
            e.printStackTrace();
            StatLogger.logError("photoSetContentView", e);
            finish();
            return;
        }

        coverImage = (KwaiImageView) findViewById(R.id.mm);
        commentInput = (TextView) findViewById(R.id.yb);
        // Tapping opens the photo owner's profile.
        findViewById(R.id.q7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoActivity.this, ProfileActivity.class);
                intent.putExtra("FRAGMENT_DATA", (Serializable) photo.meta.user);
                PhotoActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.ko).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ya).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditorWithInput();
            }
        });

        // The fragment receives the photo, the display mode and this activity as the PageSource
        // whose loadPage supplies comments.
        commentsFragment = (CommentsFragment) getSupportFragmentManager().findFragmentById(R.id.qs);
        pageView = findViewById(R.id.a0r);
        // Tags the page view with the photo's stats from buildLogParams.
        LogReporter.bindTagInfo(pageView, buildLogParams(), "", 4, 7);
        commentsFragment.photo = photo;
        commentsFragment.showPhoto = showPhoto;
        commentsFragment.pageSource = this;
        final ListView refreshableView = (ListView) ((PullToRefreshListView) commentsFragment.listView).getRefreshableView();
        bottomBar = findViewById(R.id.bm);
        commentBar = findViewById(R.id.hd);

        final int defaultPaddingTop = getResources().getDimensionPixelOffset(R.dimen.h2);
        if (showPhoto) {
            commentsFragment.enableHeaderMode();

            // The header holding the player and photo details is inflated against the list so it
            // can be added as a list header further down.
            headerLayout = (SwipeLayout) getLayoutInflater().inflate(R.layout.dx, refreshableView, false);
            final SwipeLayout footerSwipeLayout = (SwipeLayout) findViewById(R.id.a0s);
            // Swiping either the header or the footer closes the page the same way Back does.
            final SwipeLayout.OnSwipedListener swipeListener = new SwipeLayout.OnSwipedListener() {
                @Override
                public final void onSwiped() {
                    PhotoActivity.this.onBackPressed();
                }
            };
            headerLayout.setOnSwipedListener(swipeListener);
            footerSwipeLayout.setOnSwipedListener(swipeListener);
            actionIcon = (ImageView) bottomBar.findViewById(R.id.q9);

            final View footer = ViewUtils.inflate(refreshableView, R.layout.d1);

            scrollHelper = new PhotoTransitionInfo(PhotoActivity.this, headerLayout);

            final PhotoAdvertisement advertisement = photo.getAdvertisement();
            // A floating advertisement helper is created only for ads with a known display type
            // other than the in-caption button.
            if (advertisement != null
                    && advertisement.mDisplyType != null
                    && !advertisement.mDisplyType.equals(PhotoAdvertisement.DisplayType.UNKNOWN)
                    && !advertisement.mDisplyType.equals(PhotoAdvertisement.DisplayType.BUTTON_IN_CAPTION)) {

                advertisementHelper = new PhotoAdvertisementFloatHelper(this, photo, headerLayout);
            }
            // Player position can only be measured after layout, so this runs once at the first
            // pre-draw and then removes itself.
            headerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public final boolean onPreDraw() {
                    headerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    updatePlayerPosition();
                    return true;
                }
            });

            // The presenter's audio toggle is forwarded to the player.
            detailController = new PhotoActionPresenter(PhotoActivity.this, photo, source) {
                @Override
                protected final void onAudioEnabledChanged(boolean enabled) {
                    playerView.setAudioEnabled(enabled);
                }
            };
            // The count at setup is captured so item views refresh when either it or the live
            // count is positive. For example, 0 at setup and 0 now skips the refresh; 0 and 2
            // refreshes.
            final int finalCommentCount = photo.meta.commentCount;

            commentsFragment.commentsChangeListener = new CommentsFragment.OnCommentsChangeListener() {
                @Override
                public final void onCommentsChanged(int count) {
                    if (Math.max(count, finalCommentCount) > 0) {
                        detailController.refreshItemViews();
                    }
                }
            };
            if (tagDetail != null) {
                detailController.tagDetail = tagDetail;
            }
            detailController.bindView(headerLayout);
            detailController.addItemView(findViewById(R.id.bm));
            findViewById(R.id.qc).setOnClickListener(detailController.followListener);
            findViewById(R.id.qb).setOnClickListener(detailController.newMenuListener);

            // Images in photo mode get no comment bar.
            if (photo.isImage()) {
                commentBar.setVisibility(View.GONE);
            }
            EventBus.getDefault().a(detailController);
            final PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) commentsFragment.listView;
            ((ListView) pullToRefreshListView.getRefreshableView()).addHeaderView(headerLayout);
            ((ListView) pullToRefreshListView.getRefreshableView()).addFooterView(footer);
            // Pull-to-refresh is turned off, so the list only scrolls the header and comments.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            playerView = (PhotoVideoPlayerView) headerLayout.findViewById(R.id.gm);
            playIcon = (ImageView) playerView.findViewById(R.id.jx);

            // The player's progress area is registered as ignored with the footer, header and page
            // swipe layouts, so swipe handling leaves gestures there to the player.
            View progressContainer = playerView.findViewById(R.id.js);
            footerSwipeLayout.addIgnoredView(progressContainer);
            headerLayout.addIgnoredView(progressContainer);
            swipeLayout.addIgnoredView(progressContainer);

            // A player error stops the video through the presenter; other events are ignored.
            playerView.setOnPlayerEventListener(new PhotoVideoPlayerView.OnPlayerEventListener() {
                @Override
                public void onPlayerEvent(int event, long arg1, long arg2) {
                    switch (event) {
                        case PhotoVideoPlayer.PlayerEvent.ERROR:
                            detailController.stopVideo();
                            break;
                        default:
                            break;
                    }
                }
            });

            playerView.setSeekBarEnabled(SeekBarGate.isSeekBarEnabled());

            playerView.setPlayControlListener(new PhotoVideoPlayerView.PlayControlListener() {
                @Override
                public void showPlayControl() {
                    playIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void hidePlayControl() {
                    playIcon.setVisibility(View.GONE);
                }

                // A single tap toggles playback and is reported as consumed.
                @Override
                public boolean onSingleTapUp() {
                    togglePlayback();
                    return true;
                }
            });
        } else {
            // Comments-only mode: no header, player or presenter are created. The playback code
            // elsewhere checks playerView or detailController for null and skips.
            scrollHelper = new PhotoTransitionInfo(PhotoActivity.this, null);
            // Tapping a commenter's avatar opens that user's profile.
            commentsFragment.avatarClickListener = new CommentsFragment.AvatarClickListener() {
                @Override
                public final void onAvatarClick(int[] location, Comment comment) {
                    Intent i = new Intent(PhotoActivity.this, ProfileActivity.class);
                    i.putExtra("FRAGMENT_DATA", (Serializable) comment.user);
                    startActivity(i);
                }
            };

            findViewById(R.id.q8).setVisibility(View.GONE);
            findViewById(R.id.q9).setVisibility(View.GONE);
            findViewById(R.id.q_).setVisibility(View.GONE);
            findViewById(R.id.qa).setVisibility(View.GONE);
            findViewById(R.id.mm).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.hj)).setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);

            // With the header gone, the comment bar is pushed down by the default top padding.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentBar.getLayoutParams();
            params.topMargin = defaultPaddingTop;
            commentBar.setLayoutParams(params);
        }

        // Loading more is disabled when the photo reports no comments or the fragment's adapter is
        // still empty.
        if (photo.meta.commentCount == 0 || commentsFragment.adapter.getCount() == 0) {
            commentsFragment.setLoadMoreEnabled(false);
        }

        if (photo.isAllowComment()) {
            findViewById(R.id.yc).setVisibility(View.GONE);
            findViewById(R.id.a0u).setVisibility(View.VISIBLE);
            Comment initComment = null;
            // A COMMENT extra that fails to unparcel is only printed, leaving initComment null.
            if (getIntent().hasExtra("COMMENT")) {
                try {
                    initComment = (Comment) getIntent().getParcelableExtra("COMMENT");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            boolean showEditor = getIntent().getBooleanExtra("SHOW_EDITOR", false);

            // A comment to reply to takes priority over SHOW_EDITOR.
            if (initComment != null) {
                commentsFragment.replyComment(initComment);
            } else if (showEditor) {
                openEditorWithInput();
            }
        } else {
            findViewById(R.id.yc).setVisibility(View.VISIBLE);
            findViewById(R.id.a0u).setVisibility(View.GONE);
        }

        // The value from getTitle is stored as the last browsed photo id and, with the primary
        // video URL, names the cache file. Whether that file exists is recorded before preparation
        // starts.
        AppPreferences.setLastBrowsePhotoId(photo.getTitle());
        File cacheFile = MediaFileUtils.getCacheFile(PhotoVideoUrls.getPrimaryVideoUrl(photo).getUrl(), photo.getTitle());
        logger.setHasDownloaded(cacheFile.exists());
        logger.startPrepare();
        // For images in photo mode, the cover is hidden after the platform's short animation time;
        // playerView is set here because showPhoto is true.
        if (photo.isImage() && showPhoto) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    coverImage.setVisibility(View.GONE);
                }
            }, (long) getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll listener goes back first so that, once playback resumes, scrolling the player
        // away pauses it again.
        restoreScrollListener();
        resumePlayback();
        // A zero startTime means onPause ran, so this is a return to the page: timing restarts and
        // a zero-length event is logged. Otherwise the time since onCreate is logged.
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
            LogReporter.logViewEvent(this.pageView, 0L, 3);
        } else {
            LogReporter.logViewEvent(this.pageView, System.currentTimeMillis() - this.startTime, 1);
        }
    }

    /**
     * Reattaches the listener that onPause removed. It exists only once updatePlayerPosition has
     * seen list children.
     */
    final void restoreScrollListener() {
        if (commentsFragment != null && commentsFragment.listView != null && scrollListener != null)
            ((PullToRefreshListView) commentsFragment.listView).setOnScrollListener(scrollListener);
    }

    final void resumePlayback() {
        // Only photo mode sets detailController, so the player code below never runs on a
        // comments-only page.
        if (detailController != null) {
            // Without a ready texture surface, the cover photo with its color is shown in the
            // player instead.
            if (!playerView.getTextureView().isAvailable()) {
                playerView.setCoverPhoto(photo, photo.meta.extParams.color);
            }
            if (!editing) {
                logger.exitPauseForOthers();
                if (isPlayerVisible()) {
                    // A started player, or one paused while pausedForComments is clear, is resumed
                    // in place. Otherwise the presenter starts playback again.
                    if (playerView.isStarted() || (!pausedForComments && playerView.isPaused())) {
                        playerView.resume();
                    } else {
                        detailController.playVideo();
                    }
                    pausedForComments = false;
                    playerView.setAudioEnabled(true);
                } else {
                    // The player is off screen, so playback waits and the flag makes the next
                    // resume go through the presenter.
                    logger.enterPauseForComments();
                    pausedForComments = true;
                }
            }
        }

        if (!NetworkUtil.isConnected(this)) {
            // The offline toast is posted to run after the current resume work. It appears only if
            // photo mode is set up by then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (detailController != null && playerView != null) {
                        ToastUtil.infoInPendingActivity(null, R.string.pp);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        Log.trace();
        // Scroll callbacks are detached while paused; onResume reattaches them.
        if (commentsFragment != null && commentsFragment.listView != null)
            ((PullToRefreshListView) commentsFragment.listView).setOnScrollListener(null);

        super.onPause();
        logger.exitPauseForComments();
        logger.enterPauseForOthers();
        // While the editor is open, the player is not paused under it.
        if (playerView != null && !editing) {
            Log.trace();
            playerView.pause();
        }
        // Logs the view duration since startTime, then zeroes startTime so onResume treats the
        // next show as a return.
        if (photo != null)
            LogReporter.bindTagInfo(this.pageView, buildLogParams(), "", 4, 7).logViewDuration(this.pageView, System.currentTimeMillis() - this.startTime, 1, 2);

        this.startTime = 0L;
    }

    @Override
    protected void onDestroy() {
        // The detail log is uploaded only in photo mode. Video type is 1 when the photo has images
        // and play type is 1 when useH265 returns true.
        if (showPhoto && photo != null) {
            logger.setLeaveTime(System.currentTimeMillis())
                    .setVideoType(photo.getImages() != null && photo.getImages().length > 0 ? 1 : 0)
                    .setPlayVideoType(PhotoVideoUrls.useH265(photo) ? 1 : 0)
                    .upload(getUrl());
        }

        if (detailController != null)
            EventBus.getDefault().c(detailController);
        // The fragment drops its reference to this activity before it is destroyed.
        if (commentsFragment != null)
            commentsFragment.pageSource = null;
        if (playerView != null) {
            playerView.release();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every startActivity call from this page, such as opening a profile, uses this page's enter
     * and exit animations.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.u, R.anim.r);
    }

    @Override
    public String getUrl() {
        if (this.photo == null) {
            return "ks://photo";
        }
        return String.format("ks://photo/%s/%s/%d/%s", this.photo.getUserId(), this.photo.getTitle(), this.photo.type, this.photo.meta.expTag);
    }


    /**
     * Requires photo to be non-null. Every value goes through %s, so booleans appear as true or
     * false and counts as decimals.
     */
    private String buildLogParams() {
        return String.format("created=%s&liked=%s&followed=%s&num_like=%s&num_comment=%s&num_play=%s",
                TimeFormatter.formatTime(this.photo.meta.timestamp),
                this.photo.isLiked(),
                this.photo.meta.user.isFollowingOrFollowRequesting(),
                this.photo.meta.likeCount,
                this.photo.meta.commentCount,
                this.photo.meta.viewCount);
    }

    @Override
    protected final String[] getEnterArguments() {
        if (this.photo == null) {
            return super.getEnterArguments();
        }
        // Every value is stored as a string. A put failure is only printed, and the JSON built so
        // far is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("created", TimeFormatter.formatTime(this.photo.meta.timestamp));
            json.put("liked", Boolean.toString(this.photo.isLiked()));
            json.put("followed", Boolean.toString(this.photo.meta.user.isFollowingOrFollowRequesting()));
            json.put("num_like", Integer.toString(this.photo.meta.likeCount));
            json.put("num_comment", Integer.toString(this.photo.meta.commentCount));
            json.put("num_play", Integer.toString(this.photo.meta.viewCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"photo_context", json.toString()};
    }

    @Override
    protected final Object[] getStatArguments() {
        if (this.photo == null) {
            return super.getStatArguments();
        }
        // Comments-only pages report 0 for play_length. video_length stays -1 there or when the
        // played file is missing.
        long playLength = this.showPhoto ? this.playerView.getPlayTime() : 0;

        long length = -1;
        if (showPhoto) {
            File playFile = this.playerView.getPlayFile();
            if (playFile != null && playFile.exists()) {
                length = MediaUtility.getVideoDuration(playFile.getAbsolutePath());
            }
        }
        return new Object[]{"play_length", String.valueOf(playLength), "video_length", length};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 100 with a follow extra updates the owner's follow status, then
        // rebinds and refreshes the presenter. The extra must name a QUserFollowStatus constant,
        // or valueOf throws.
        if (requestCode == 100 && data != null && data.hasExtra("follow")) {
            photo.meta.user.setFollowStatus(QUserFollowStatus.valueOf(data.getStringExtra("follow")));
            EventBus.getDefault().d(new FollowUserEvent(photo));
            if (detailController != null) {
                detailController.bindPhoto();
                detailController.refreshItemViews();
            }
        }
    }

    public void onEventMainThread(PhotoEvent event) {
        // Events without a photo are ignored.
        if (event == null || event.photo == null) {
            return;
        }
        // Type 5 is rebroadcast as a follow event. Type 6 shows a toast, is rebroadcast as a
        // delete event and closes the page. Other types do nothing.
        switch (event.type) {
            case 5: {
                EventBus.getDefault().d(new FollowUserEvent(event.photo));
                break;
            }
            case 6: {
                ToastUtil.infoInPendingActivity(null, R.string.pt);
                EventBus.getDefault().d(new DeletePhotoEvent(event.photo));
                finish();
                break;
            }
        }
    }

    /**
     * The page argument is not used; paging follows pcursor alone. The method returns the comments
     * parsed with Gson and tells the fragment whether more remain.
     */
    @Override
    public final List<Comment> loadPage(final int page) throws JSONException {
        boolean noMore = false;
        String token = App.entityInfo.getToken();
        String photoId = photo.getTitle();
        String ownerId = photo.getUserId();
        // The response comes back from the call itself rather than through a listener, so this
        // method waits for it on the calling thread.
        JSONObject response = ApiManager.getInstance().request("photo/comment/list", new String[]{"token", "photo_id", "user_id", "order", "pcursor"}, new String[]{token, photoId, ownerId, "desc", pcursor});

        // A response without a comments array throws JSONException to the caller before pcursor
        // changes.
        JSONArray commentsJSON = response.getJSONArray("comments");
        List<Comment> comments = new ArrayList<Comment>(commentsJSON.length());

        for (int i = 0; i < commentsJSON.length(); i++) {
            JSONObject commentJSON = commentsJSON.getJSONObject(i);
            comments.add(JsonRequest.GSON.fromJson(commentJSON.toString(), Comment.class));
        }

        // optInt gives 0 when commentCount is absent, so only a positive count is passed to
        // setFilterIndex.
        int newCommentNumber = response.optInt("commentCount");
        if (newCommentNumber > 0) {
            photo.setFilterIndex(newCommentNumber);
        }

        // A null or absent pcursor becomes empty, the same value the first request sends.
        pcursor = response.isNull("pcursor") ? "" : response.getString("pcursor");
        // the server marks the last page with the cursor "no_more"
        if (!StringUtils.isEmpty(pcursor) && pcursor.equals("no_more")) {
            noMore = true;
        }
        commentsFragment.setNoMore(noMore);

        return comments;
    }

    /**
     * Called after the editor closes and on a single tap on the player. A paused player resumes;
     * otherwise playback starts through the presenter while the player is on screen, or is
     * deferred to the next resume by pausedForComments.
     */
    public final void togglePlayback() {
        if (this.playerView != null) {
            if (this.playerView.isPaused()) {
                playerView.resume();
            } else if (this.detailController != null) {
                if (isPlayerVisible()) {
                    detailController.playVideo();
                    playerView.setAudioEnabled(true);
                } else {
                    this.pausedForComments = true;
                }
            }
        }
    }

    /**
     * Opens the editor seeded with whatever the comment input currently shows.
     */
    final void openEditorWithInput() {
        startCommentEditor(StringUtils.getText(commentInput).toString());
    }

    final void startCommentEditor(String content) {
        // A logged-out user is sent to login with this photo attached instead of the editor.
        // editing is cleared so playback is not held back.
        if (!App.entityInfo.isLogined()) {
            ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.ka);
            App.entityInfo.loginWithPhotoInfo(this.photo.getCacheKey(), "photo_comment", this.photo, this, null);
            editing = false;
        } else if (!photo.isAllowComment()) {
            editing = false;
        } else {
            final Intent i = new Intent(this, FloatEditorActivity.class);
            i.putExtra("CANCEL_WHEN_KB_HIDEN", true);
            if (this.photo.isImage() && showPhoto) {
                i.putExtra("KEY_THEME", R.style.e5);
            }

            i.putExtra("ENABLE_AT_FRIENDS", true);
            // Empty content leaves TEXT unset.
            if (!StringUtils.isEmpty(content)) {
                i.putExtra("TEXT", content);
            }
            i.putExtra("SHOW_EMOJI_FIRST", false);
            i.putExtra("HINT_TEXT", getString(R.string.ik));

            final String url = getUrl();
            StatLogger.logEvent(url, "comment", "action", "start");
            // editing is set before launch so the onPause this launch causes leaves the player
            // running. The callback clears it and restores playback through togglePlayback.
            editing = true;
            startActivityForCallback(i, 23, new ActivityResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    editing = false;
                    togglePlayback();
                }
            });
            // Zero animations replace this page's usual transition for the editor.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Requires commentsFragment to be set and checks only the vertical axis. The player counts as
     * visible while its bottom edge is below the list's top. For example, a player top of 100 with
     * height 300 against a list top of 350 gives 400 > 350, so it is visible.
     */
    private boolean isPlayerVisible() {
        PullToRefreshListView pullRefreshListView = (PullToRefreshListView) commentsFragment.listView;
        if (playerView != null && pullRefreshListView != null) {
            int[] playerLoc = new int[2];
            int[] listLoc = new int[2];
            playerView.getLocationOnScreen(playerLoc);
            pullRefreshListView.getLocationOnScreen(listLoc);
            return playerLoc[1] + playerView.getHeight() > listLoc[1];
        }
        return false;
    }

    final void updatePlayerPosition() {
        // Runs from the header's first pre-draw. If the list has no children yet, neither the
        // scroll listener nor the panel state is set.
        if (commentsFragment != null) {
            final ListView list = (ListView) ((PullToRefreshListView) commentsFragment.listView).getRefreshableView();
            if (list.getChildCount() > 0) {
                scrollListener = new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Scrolling the player out of view pauses it.
                        if (playerView != null && !isPlayerVisible()) {
                            playerView.pause();
                        }
                    }
                };
                ((PullToRefreshListView) commentsFragment.listView).setOnScrollListener(scrollListener);
                // If the header plus this adjustment is taller than the list, the panel slides
                // down by its own height and hides. For example, a header of 1500 and adjust of
                // 100 against a list of 1550 hides it.
                int adjust = getResources().getDimensionPixelSize(R.dimen.f0) - DisplayUtils.dpToPx(1.0f);
                if (showPhoto && headerLayout != null && adjust + headerLayout.getHeight() > list.getHeight()) {
                    playerView.updateProgressPadding();
                    scrollHelper.panel.setTranslationY(scrollHelper.panel.getHeight());
                    scrollHelper.panel.setVisibility(View.GONE);
                } else {
                    scrollHelper.panel.setTranslationY(0.0f);
                    scrollHelper.panel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
