/*
 * Shows the cover image of each photo in a home grid cell and, for a photo that is still being
 * posted, draws an overlay with its encode/upload progress, a retry panel or share actions. onBind
 * chooses one of two paths. Photos with no post work load their cover through a Fresco controller,
 * and CoverImageListener posts a selection event and logs the result. Photos with post work get a
 * lazily inflated overlay whose panels follow the work status, while the cover comes from a local
 * file. The start-time maps, the overlay view and the single coverAnimator are fields, so they
 * carry over from one onBind to the next. bindShareButtons stores the platform ids as view tags,
 * and the listeners that bindActionButtons attaches read those tags when clicked.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.imagepipeline.request.ImageRequest;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.UrlPackage;
import com.kuaishou.protobuf.log.stat.client.nano.packages.StatusPackage;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.account.SharePlatformGridItem;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.encode.EncodeInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.HomeFragmentHost;
import com.velbeno.gifshow.homepage.PhotoStatHelper;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.log.LogSession.ClientLogEvent;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.upload.UploadInfo;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.widget.ArcProgressBar;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its fields last as long as the presenter instance, so the timing maps and the inflated overlay
 * keep their values across binds. homeHelper may be null. With a null helper the completed state
 * is shown without animation, the share buttons keep their defaults, and clicks do nothing.
 */
public class PhotoCoverPresenter extends RecyclerPresenter {

    /**
     * Encode start time per photo id
     */
    Map<Integer, Long> encodeStartTimes = new HashMap<>();

    /**
     * Upload start time per photo id
     */
    Map<Integer, Long> uploadStartTimes = new HashMap<>();

    /**
     * Place holder view
     */
    private View placeholderView;

    /**
     * Both completion layouts share this one animator. A running one is cancelled before a new one
     * is built, and cancellation goes through onAnimationEnd, so the previous row still reaches
     * its final alpha and gets its click handlers.
     */
    private ValueAnimator coverAnimator;

    /**
     * ButterKnife fills this field in bindViews. It must be bound before onBind touches it.
     */
    @BindView(R.id.cover) KwaiImageView mCoverView;

    private HomeFragmentHost homeHelper;

    public PhotoCoverPresenter(HomeFragmentHost homeHelper) {
        this.homeHelper = homeHelper;
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        ButterKnife.bind(this, rootView);
    }

    /**
     * Returns at once for a null model. Otherwise it splits on the author first and then on
     * whether post work exists. The posting branch also sets the panel visibility and the click
     * handlers, and then always points the cover at a local file.
     */
    @Override
    protected final void onBind(Object model, Object caller) {
        Photo photo = (Photo) model;
        if (photo == null) {
            return;
        }
        // Marks the photo as seen in the grid; sliding on in the detail keeps only seen ones.
        photo.shown = true;
        // Without an author the cover is blanked and no request is made. The placeholder
        // overlay is hidden on this path.
        if (photo.meta.user == null) {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
            mCoverView.setImageDrawable(null);
            mCoverView.setPlaceHolderImage(new ColorDrawable(Color.TRANSPARENT));
        } else {
            // The ratio is capped at 16/9 and then inverted. A ratio of 2.0 becomes 1.777…, so the
            // view gets about 0.5625. A ratio of 1.2 is left as it is and gives about 0.833.
            float aspectRatio = photo.getAspectRatio();
            float realAspectRatio = (aspectRatio > 16f / 9f) ? 16f / 9f : aspectRatio;
            mCoverView.setAspectRatio(1f / realAspectRatio);

            if (photo.postWorkInfo == null) {
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
                // loading server image
                String url = photo.coverUrl;
                // This context is passed to Fresco as the caller context. Fresco hands it back in
                // CoverImageListener.onSubmit, which is how the listener learns the thumbnail name
                // it reports.
                ImageCallerContext.Builder configBuilder =
                    new ImageCallerContext.Builder();
                configBuilder.source = ImageSource.FEED_COVER;
                configBuilder.url = url;
                configBuilder.photoId = photo.getTitle();
                ImageCallerContext requestConfig = configBuilder.setPhoto(photo).build();
                CoverImageListener listener = new CoverImageListener();
                // With setFirstAvailableImageRequests, Fresco works through the requests in order
                // and shows the first one it can get. An empty array gives a null controller, so
                // only the placeholder colour is drawn.
                ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.MIDDLE);
                mCoverView.setPlaceHolderImage(new ColorDrawable(photo.placeholderColor));
                // Passing the old controller lets Fresco reuse it when the cell is rebound,
                // instead of building a new drawee hierarchy each time.
                mCoverView.setController(requests.length > 0
                    ? com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setCallerContext(requestConfig)
                        .setOldController(mCoverView.getController())
                        .setControllerListener(listener)
                        .setFirstAvailableImageRequests(requests)
                        .build()
                    : null);
            } else {
                // This runs only on the first posting bind for this presenter. The MATCH_PARENT
                // size set here is later replaced by an explicit width and height when the photo
                // has dimensions.
                if (placeholderView == null) {
                    placeholderView =
                        ViewUtils.inflate(rootView.getContext(), R.layout.include_poster_upload_setting);
                    RelativeLayout container = (RelativeLayout) findView(R.id.container);
                    RelativeLayout.LayoutParams
                        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    container.addView(placeholderView, lp);
                }
                // This view is shown on every posting bind because the other paths hide it.
                placeholderView.setVisibility(View.VISIBLE);

                // handle posting case
                View uploadSetting = placeholderView;
                final PostWorkInfo workInfo = photo.postWorkInfo;

                int width = ((Photo) this.model).getWidth();
                int height = ((Photo) this.model).getHeight();
                boolean tallImage = true;

                // When the photo's width or height is zero, the overlay is not resized and
                // tallImage stays true, so a completed post uses the layout that moves the panel
                // up.
                if (width != 0 && height != 0) {
                    ViewGroup.LayoutParams uploadSettingLayout = uploadSetting.getLayoutParams();
                    float ratio = ((Photo) this.model).getAspectRatio();
                    ratio = ratio > 16f / 9f ? 16f / 9f : ratio;

                    // If the cover has not been laid out yet, half the screen width is used
                    // instead. For example, a 1080px screen gives 540, and with a ratio of 1.5 the
                    // height becomes 810. Unlike the cover, the height here is the capped ratio
                    // multiplied by the width, not divided.
                    int layoutWidth = mCoverView.getWidth();
                    if (layoutWidth <= 0) {
                        layoutWidth = ViewUtils.getScreenWidth(GifshowApplication.getAppContext()) / 2;
                    }
                    int layoutHeight = (int) (ratio * layoutWidth);
                    // Layout params are written and a layout requested only when the size changed,
                    // which avoids a layout pass on every bind of the same cell.
                    if (uploadSettingLayout.width != layoutWidth || uploadSettingLayout.height != layoutHeight) {
                        uploadSettingLayout.width = layoutWidth;
                        uploadSettingLayout.height = layoutHeight;
                        uploadSetting.setLayoutParams(uploadSettingLayout);
                        uploadSetting.requestLayout();
                    }

                    // when cover height > width
                    tallImage = mCoverView.getHeight() > mCoverView.getWidth();
                }

                View topArea = findView(R.id.top_area);

                // progress bar & retry button area
                final View progressPane = findView(R.id.progressbar_panel);
                final View progressbarFinalPanel = findView(R.id.progressbar_final_panel);
                View retryPanel = findView(R.id.retry_panel);

                // The final panel always starts hidden and transparent. Only the UPLOAD_COMPLETE
                // branches make it visible, so any other status leaves it off.
                progressbarFinalPanel.setAlpha(0);
                progressbarFinalPanel.setVisibility(View.GONE);

                View cancelButton = findView(R.id.cancel);
                View retryButton = findView(R.id.retry);
                // Both handlers capture this bind's workInfo and act on its id only. Any change to
                // the status comes back to this presenter through a later onBind.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GifshowApplication.getPostWorkManager().remove(workInfo.id);
                    }
                });
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GifshowApplication.getPostWorkManager().retry(workInfo.id);
                    }
                });

                final ArcProgressBar progressBar = (ArcProgressBar) findView(R.id.progressbar);
                final TextView progressPercent = (TextView) findView(R.id.progress_text);
                TextView progressTip = (TextView) findView(R.id.little_text);

                // The progress shown is worked out once per bind from the wall clock and
                // workInfo's progress, so the bar only moves when onBind runs again.
                if (workInfo.getStatus() == PostWorkInfo.Status.ENCODE_PENDING
                    || workInfo.getStatus() == PostWorkInfo.Status.ENCODING
                    || workInfo.getStatus() == PostWorkInfo.Status.UPLOAD_PENDING
                    || workInfo.getStatus() == PostWorkInfo.Status.UPLOADING) { // encoding or uploading
                    progressBar.setVisibility(View.VISIBLE);
                    // This is stored before the encode/upload split, so an item seen first while
                    // uploading also gets an encode start time.
                    if (!encodeStartTimes.containsKey(workInfo.id)) {
                        encodeStartTimes.put(workInfo.id, System.currentTimeMillis());
                    }
                    if (workInfo.getStatus() == PostWorkInfo.Status.ENCODING
                        || workInfo.getStatus() == PostWorkInfo.Status.ENCODE_PENDING) { // encoding
                        progressTip.setText(R.string.encoding_tip);

                        long now = System.currentTimeMillis();

                        // Within the first 2000 ms the bar rises with elapsed time up to 80. After
                        // that it is 80 plus 20 times the reported progress. For example, 1000 ms
                        // gives 1000*100/2000*0.8 = 40, and past 2 s a progress of 0.5 gives
                        // (int)(100*(0.8+0.1)) = 90.
                        long crupTime = 2000;

                        if (now - encodeStartTimes.get(workInfo.id) > crupTime) {
                            progressBar.setProgress((int) (100 * (0.8f + workInfo.getProgress() * 0.2f)));
                        } else {
                            progressBar.setProgress(
                                (int) ((now - encodeStartTimes.get(workInfo.id)) * 100
                                    / (float) crupTime * 0.8f
                                )
                            );
                        }

                        // The text repeats the bar's own value, so it shows exactly the clamped
                        // integer the bar holds.
                        progressPercent.setText(progressBar.getProgress() + "%");
                    }

                    // This is a separate if rather than an else, but the statuses do not overlap,
                    // so at most one of the two blocks runs.
                    if (workInfo.getStatus() == PostWorkInfo.Status.UPLOADING
                        || workInfo.getStatus() == PostWorkInfo.Status.UPLOAD_PENDING) { // uploading
                        progressTip.setText(R.string.uploading_tip);
                        if (!uploadStartTimes.containsKey(workInfo.id)) {
                            uploadStartTimes.put(workInfo.id, System.currentTimeMillis());
                        }

                        final long now = System.currentTimeMillis();

                        long crupTime = 2000;
                        // This is the same two-phase formula as encoding, keyed on the upload
                        // start time, and the main term is computed in double.
                        if (now - uploadStartTimes.get(workInfo.id) > crupTime) {
                            progressBar.setProgress((int) (100.0 * (0.8 + workInfo.getProgress() * 0.2f)));
                        } else {
                            progressBar.setProgress(
                                (int) ((now - uploadStartTimes.get(workInfo.id)) * 100
                                    / (float) crupTime * 0.8f
                                )
                            );
                        }

                        progressPercent.setText(progressBar.getProgress() + "%");
                    }

                    // The progress pane is shown and the retry panel and two-button top area are
                    // hidden, so only one of the three panels shows for this status.
                    progressPane.setVisibility(View.VISIBLE);
                    retryPanel.setVisibility(View.GONE);
                    topArea.setVisibility(View.GONE);

                    // The final panel is hidden above and its alpha is reset here, because the
                    // completion paths fade it and move it by alpha and margin.
                    progressbarFinalPanel.setAlpha(0);
                } else if (workInfo.getStatus() == PostWorkInfo.Status.ENCODE_FAILED
                    || workInfo.getStatus() == PostWorkInfo.Status.UPLOAD_FAILED) { // failed
                    // Failed encoding and failed upload look the same. The retry button set above
                    // calls retry on the manager with the work id.
                    progressPane.setVisibility(View.GONE);
                    retryPanel.setVisibility(View.VISIBLE);
                    topArea.setVisibility(View.GONE);

                    // The final panel's alpha is reset here as well, so a cell that had shown the
                    // completed state does not show its buttons faintly.
                    progressbarFinalPanel.setAlpha(0);
                } else if (workInfo.getStatus() == PostWorkInfo.Status.UPLOAD_COMPLETE) {
                    // complete

                    if (coverAnimator != null && coverAnimator.isRunning()) {
                        // A running animator belongs to an earlier bind. Cancelling it runs its
                        // end listener, which snaps those views to their final state before a new
                        // animator is made.
                        coverAnimator.cancel();
                    }
                    // The animated switch runs only when the host reports tab 1. Any other tab, or
                    // a null helper, takes the direct branch that sets the final state at once.
                    if (homeHelper != null && homeHelper.getHomeTab() == 1) {
                        // animate to the final state

                        if (tallImage) {

                            // fade the progress into the share buttons & move the panel up
                            final int coverHeight = uploadSetting.getLayoutParams().height;
                            // The panel starts at the progress pane's current top and ends centred
                            // for a 200dp block. For example, a 800px cover at density 2 gives
                            // (800-400)/2 = 200 as the end margin.
                            final int startMargin = progressPane.getTop();
                            final int endMargin =
                                (coverHeight - ViewUtils.dip2px(rootView.getContext(), 200.0F)) / 2;

                            // These views sit inside progressbarFinalPanel. Over 500 ms the arc
                            // and percentage fade out while the two share buttons and the cover
                            // button fade in.
                            final ArcProgressBar postedArcProgressBar = (ArcProgressBar) findView(R.id.posted_arc_progress);
                            final TextView postedTextProgress = (TextView) findView(R.id.posted_text_progress);

                            final View bottomShareButton_1 = findView(R.id.posted_share_btn_0);
                            final View bottomShareButton_2 = findView(R.id.posted_share_btn_1);
                            final View bottomCoverButton = findView(R.id.posted_cover_btn);

                            // All other panels are hidden before the final panel is made opaque,
                            // so nothing behind it shows through while it moves.
                            topArea.setVisibility(View.GONE);
                            progressPane.setVisibility(View.GONE);
                            retryPanel.setVisibility(View.GONE);
                            progressbarFinalPanel.setVisibility(View.VISIBLE);

                            // The arc is set to 100 at the start so the fading ring looks full,
                            // whatever the progress pane last showed.
                            postedArcProgressBar.setProgress(100);
                            progressbarFinalPanel.setAlpha(1);

                            coverAnimator = ValueAnimator.ofFloat(0, 1);
                            coverAnimator.setDuration(500);
                            // Each frame blends the alphas linearly with the fraction and moves
                            // the top margin from startMargin to endMargin. It assumes the panel's
                            // parent uses FrameLayout params.
                            coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float fraction = (float) animation.getAnimatedValue();

                                    postedArcProgressBar.setAlpha(1 - fraction);
                                    postedTextProgress.setAlpha(1 - fraction);
                                    bottomShareButton_1.setAlpha(fraction);
                                    bottomShareButton_2.setAlpha(fraction);
                                    bottomCoverButton.setAlpha(fraction);

                                    // progress bar move up
                                    int margin = (int) (startMargin + (endMargin - startMargin) * fraction);
                                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressbarFinalPanel.getLayoutParams();
                                    lp.topMargin = margin;
                                    progressbarFinalPanel.requestLayout();
                                }
                            });
                            // The end listener writes the exact end values, in case the last frame
                            // fell short of 1. Only then does it attach click handlers, so the
                            // buttons do nothing while still fading in.
                            coverAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    postedArcProgressBar.setAlpha(0);
                                    postedTextProgress.setAlpha(0);
                                    bottomShareButton_1.setAlpha(1);
                                    bottomShareButton_2.setAlpha(1);
                                    bottomCoverButton.setAlpha(1);

                                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressbarFinalPanel.getLayoutParams();
                                    lp.topMargin = endMargin;
                                    progressbarFinalPanel.requestLayout();

                                    View fullScreenShareBtn =
                                        findView(R.id.poster_share_btn);
                                    View advancedShareBtn =
                                        findView(R.id.poster_cover_btn);

                                    // The ids used here match the ones passed to bindShareButtons,
                                    // so the shared click listener finds the platform tags it
                                    // needs.
                                    bindActionButtons(fullScreenShareBtn, advancedShareBtn,
                                        findView(R.id.poster_delete_btn), workInfo);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    super.onAnimationCancel(animation);
                                    // Cancelling goes through the end handler, so an interrupted
                                    // animation still leaves the final layout and working buttons.
                                    onAnimationEnd(animation);
                                }
                            });

                            // The icons and tags are set before the animation starts. The buttons
                            // fade in already showing the chosen platforms, and the tags exist
                            // before the end listener adds the click handlers.
                            bindShareButtons(findView(R.id.poster_share_btn), findView(R.id.poster_cover_btn),
                                workInfo);
                            coverAnimator.start();
                        } else {
                            // hide the progressbar, show the two big buttons
                            topArea.setVisibility(View.VISIBLE);
                            // For the non-tall layout, the top area holds two overlaid button
                            // groups, gif_only and gif_and_video, which cross-fade instead of
                            // moving.
                            progressPane.setVisibility(View.GONE);
                            retryPanel.setVisibility(View.GONE);
                            progressbarFinalPanel.setAlpha(0);

                            final View tallCoverButtons_1 = findView(R.id.gif_only);
                            final View tallCoverButtons_2 = findView(R.id.gif_and_video);

                            coverAnimator = ValueAnimator.ofFloat(0, 1);
                            coverAnimator.setDuration(500);
                            coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float fraction = (float) animation.getAnimatedValue();

                                    // The first group fades out over the first 60% of the
                                    // animation and stays at 0 afterwards. For example, a fraction
                                    // of 0.3 gives 1-0.3/0.6 = 0.5, while the second group fades
                                    // in over the whole duration.
                                    if (fraction > 0.6) {
                                        tallCoverButtons_1.setAlpha(0);
                                    } else {
                                        tallCoverButtons_1.setAlpha((float) (1 - fraction / 0.6));
                                    }
                                    tallCoverButtons_2.setAlpha(fraction);
                                }
                            });
                            coverAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    tallCoverButtons_1.setAlpha(0);
                                    tallCoverButtons_2.setAlpha(1);

                                    // The two_big_buttons ids are the same views bindShareButtons
                                    // tagged just below, so clicks resolve to the selected
                                    // platforms.
                                    bindActionButtons(findView(R.id.two_big_buttons_share_btn_0),
                                        findView(R.id.two_big_buttons_share_btn_1),
                                        findView(R.id.two_big_buttons_cover_btn),
                                        workInfo);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    super.onAnimationCancel(animation);
                                    onAnimationEnd(animation);
                                }
                            });
                            // The icons and tags are set before start, for the same reason as in
                            // the tall branch.
                            bindShareButtons(findView(R.id.two_big_buttons_share_btn_0),
                                findView(R.id.two_big_buttons_share_btn_1), workInfo);
                            coverAnimator.start();
                        }
                    } else {
                        // Any running animator is stopped here too, so its end listener cannot
                        // overwrite the final state set next.
                        if (coverAnimator != null && coverAnimator.isRunning()) {
                            coverAnimator.cancel();
                        }

                        if (tallImage) {
                            // The top margin is half the cover height minus the panel width. For
                            // example, a 600px-tall cover and a 200px-wide panel give 200.
                            int topMargin = (mCoverView.getHeight() -
                                progressbarFinalPanel.getWidth())
                                / 2;
                            // go to the final state directly
                            final ArcProgressBar progressbar =
                                (ArcProgressBar) findView(R.id.posted_arc_progress);
                            // These are the same views the tall animation ends on, and the values
                            // below equal that animation's end state, so both paths look the same
                            // once done.
                            final TextView progressText =
                                (TextView) findView(R.id.posted_text_progress);

                            final View tallCoverButtons_1 =
                                findView(R.id.posted_share_btn_0);
                            final View tallCoverButtons_2 =
                                findView(R.id.posted_share_btn_1);
                            final View tallCoverButtons_3 =
                                findView(R.id.posted_cover_btn);

                            topArea.setVisibility(View.GONE);
                            progressPane.setVisibility(View.GONE);
                            retryPanel.setVisibility(View.GONE);
                            progressbarFinalPanel.setVisibility(View.VISIBLE);
                            // The hidden arc is still set to 100, so the state matches the
                            // animated path before its fade.
                            progressbar.setProgress(100);
                            progressbarFinalPanel.setAlpha(1);
                            progressbar.setAlpha(0);
                            progressText.setAlpha(0);

                            tallCoverButtons_1.setAlpha(1);
                            tallCoverButtons_2.setAlpha(1);
                            tallCoverButtons_3.setAlpha(1);

                            // The panel is moved straight to the computed margin, with no
                            // animation.
                            FrameLayout.LayoutParams lp =
                                (FrameLayout.LayoutParams) progressbarFinalPanel.getLayoutParams();
                            lp.topMargin = topMargin;
                            progressbarFinalPanel.requestLayout();

                            // Icons and tags are set first, then the handlers, the same order the
                            // animated path ends with.
                            bindShareButtons(findView(R.id.poster_share_btn), findView(R.id.poster_cover_btn),
                                workInfo);
                            bindActionButtons(findView(R.id.poster_share_btn),
                                findView(R.id.poster_cover_btn), findView(R.id.poster_delete_btn),
                                workInfo);

                        } else {
                            // The top area shows only the gif_and_video group at full alpha, which
                            // is the end state of the cross-fade.
                            topArea.setVisibility(View.VISIBLE);

                            progressPane.setVisibility(View.GONE);
                            retryPanel.setVisibility(View.GONE);
                            progressbarFinalPanel.setAlpha(0);

                            final View bottomButtons_2 = findView(R.id.gif_and_video);
                            final View bottomButtons_1 = findView(R.id.gif_only);

                            // This matches the end state of the non-tall animation, with the first
                            // group fully faded and the second fully shown.
                            bottomButtons_1.setAlpha(0);
                            bottomButtons_2.setAlpha(1);

                            bindShareButtons(findView(R.id.two_big_buttons_share_btn_0),
                                findView(R.id.two_big_buttons_share_btn_1), workInfo);
                            bindActionButtons(findView(R.id.two_big_buttons_share_btn_0),
                                findView(R.id.two_big_buttons_share_btn_1),
                                findView(R.id.two_big_buttons_cover_btn), workInfo);
                        }
                    }
                }

                // The cover file is picked in order of preference. With encode info, it is the
                // encoded output if it exists on disk, else the encode cover path. Without encode
                // info it comes from uploadInfo, so an item reaching this point needs one of the
                // two.
                EncodeInfo encodeInfo = workInfo.encodeInfo;
                UploadInfo uploadInfo = workInfo.uploadInfo;

                String coverPath;
                if (encodeInfo != null) {
                    if (encodeInfo.outputFile != null && encodeInfo.outputFile.exists()) {
                        coverPath = encodeInfo.outputFile.getAbsolutePath();
                    } else {
                        coverPath = encodeInfo.coverPath;
                    }
                } else {
                    // The upload's cover file is used only if it exists. Otherwise the uploaded
                    // file's own path is used for the cover.
                    if (uploadInfo.getCoverFile() != null && uploadInfo.getCoverFile().exists()) {
                        coverPath = uploadInfo.getCoverFile().getAbsolutePath();
                    } else {
                        coverPath = uploadInfo.getFilePath();
                    }
                }

                // The Fresco placeholder is switched from the server photo's colour to the local
                // feed background, since a local file has no server colour.
                mCoverView.setPlaceHolderImage(R.drawable.feed_background_new);
                // The cover-info tag is cleared so nothing keeps the server image data from an
                // earlier bind of this view.
                mCoverView.setTag(R.id.tag_cover_info, null);
                // The cover always loads from a local file URI on this path, even after upload
                // completes. If the chosen path is null, the File constructor throws.
                mCoverView.setImageURI(Uri.fromFile(new File(coverPath)));

            }
        }
    }

    /**
     * First resets both buttons to default icons with selected false, so the early return below
     * still leaves a defined look. It then shows the first two filtered platforms and stores their
     * ids as view tags for the click listener.
     */
    private void bindShareButtons(View shareBtn1, View shareBtn2, PostWorkInfo workInfo) {

        // default share buttons
        ((ImageView) shareBtn1).setImageResource(R.drawable.player_share_more_v2);
        shareBtn1.setSelected(false);

        ((ImageView) shareBtn2).setImageResource(R.drawable.player_share_see_v2);
        shareBtn2.setSelected(false);

        // Without a helper or an upload file path, the buttons keep their default icons, and their
        // tags are not written.
        if (homeHelper == null
            || workInfo.uploadInfo == null
            || workInfo.uploadInfo.getFilePath() == null) {
            return;
        }

        // The last argument says whether the upload file path matches the video pattern, which
        // lets the filter depend on the media type.
        List<SharePlatformGridItem> shareDatas =
            SharePlatforms.getFilteredShareItems(getActivity(), false,
                MediaFileUtils.getVideoPattern().matcher(workInfo.uploadInfo.getFilePath()).matches());
        // Copy-link and browser items are appended when fewer than two items came back. This adds
        // to the returned list, so that list must allow changes. With zero items the buttons
        // become copy link and browser, and with one item they become that item and copy link.
        if (shareDatas.size() < 2) {
            shareDatas.add(new SharePlatformGridItem(R.drawable.v2_player_share_copy_v2, R.string.share_link_caption,
                R.id.platform_id_copy_link));
            shareDatas.add(new SharePlatformGridItem(R.drawable.v2_player_share_browser_v2, R.string.share_browser,
                R.id.platform_id_browser));
        }

        // The first two entries are always there after the fill step. Setting selected to true
        // marks that a real platform was chosen.
        SharePlatformGridItem item = shareDatas.get(0);
        shareBtn1.setTag(item.mPlatformId);
        ((ImageView) shareBtn1).setImageResource(item.mIconId);
        shareBtn1.setSelected(true);

        item = shareDatas.get(1);
        shareBtn2.setTag(item.mPlatformId);
        ((ImageView) shareBtn2).setImageResource(item.mIconId);
        shareBtn2.setSelected(true);
    }

    /**
     * Attaches one shared listener to both share buttons and a separate one to the delete button.
     * All the checks happen at click time, so an upload result that arrives after binding is still
     * picked up.
     */
    final void bindActionButtons(View shareBtn1, View shareBtn2, View deleteBtn,
                           final PostWorkInfo workInfo) {
        // A single listener serves both buttons because the target platform comes only from the
        // clicked view's Integer tag set by bindShareButtons.
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored without a helper, an upload result, or an Integer tag. This
                // covers buttons whose tags were never written.
                if (homeHelper == null
                    || workInfo.uploadInfo == null
                    || workInfo.uploadInfo.getUploadResult() == null
                    || v.getTag() == null
                    || !(v.getTag() instanceof Integer)) {
                    return;
                }

                // The posted photo is found through the host by the id from the upload result. If
                // the feed does not hold that photo yet, the click is dropped.
                Photo photo =
                    homeHelper.findPostById(workInfo.uploadInfo.getUploadResult().getPhotoId());
                if (photo == null) {
                    return;
                }

                // A copy-link tag is handled here. Every other tag goes to
                // SharePlatformFactory, and a null adapter means nothing happens.
                if (R.id.platform_id_copy_link == (Integer) v.getTag()) {

                    // The clipboard comes from the activity's system service. The legacy
                    // android.text ClipboardManager holds only plain text.
                    ClipboardManager cm = (ClipboardManager) getActivity().
                        getSystemService(Context.CLIPBOARD_SERVICE);

                    String shareUrl;
                    // Private photos get a user share link. Public ones get a URL built from the
                    // share prefix, user id, photo title as photoId, the current time in
                    // milliseconds and the language, and then the photo's share token is appended.
                    if (photo.isPrivate()) {
                        shareUrl = SharePlatforms.buildUserShareUrl(photo.getUserId(), "share_copylink", photo);
                    } else {
                        String path = String.format("%s?userId=%s&photoId=%s&timestamp=%s&cc=share_copylink&language=%s",
                                UserPrefs.getShareUrlPrefix(),
                                photo.getUserId(),
                                photo.getTitle(),
                                System.currentTimeMillis(),
                                HandlerUtils.getLanguage()
                        );
                        shareUrl = StringUtils.appendToken(path, photo.meta.shareToken);
                    }
                    // A missing clipboard service skips the copy, but the toast below is still
                    // shown.
                    if (cm != null) {
                        cm.setText(shareUrl);
                    }
                    ToastUtil.notify(R.string.url_copied);
                } else {
                    // Any non-copy tag is turned into a platform adapter for the host activity. It
                    // assumes rootView's context is a GifshowActivity, otherwise the cast throws.
                    PhotoShareController shareTask = new PhotoShareController((GifshowActivity) rootView.getContext(), photo);
                    SharePlatform platformAdapter =
                            SharePlatformFactory.createSharePlatform((Integer) (v.getTag()), shareTask.activity);
                    if (platformAdapter != null) {
                        shareTask.shareWithPlatform(platformAdapter);
                    }
                }
            }
        };

        shareBtn1.setOnClickListener(shareListener);
        shareBtn2.setOnClickListener(shareListener);

        // The delete button needs the same helper, upload result and feed lookup as sharing, and
        // hands the photo to a PhotoShareController.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeHelper == null
                    || workInfo.uploadInfo == null
                    || workInfo.uploadInfo.getUploadResult() == null) {
                    return;
                }

                Photo photo =
                    homeHelper.findPostById(workInfo.uploadInfo.getUploadResult().getPhotoId());
                if (photo == null) {
                    return;
                }
                PhotoShareController shareTask = new PhotoShareController((GifshowActivity) rootView.getContext(), photo, (byte) 0);
                shareTask.startShare(3);
            }
        });
    }

    /**
     * Listens to the Fresco controller built in onBind. Fresco calls onSubmit first, which stores
     * the request config that onFinalImageSet later reads for the thumbnail name.
     */
    final class CoverImageListener extends com.facebook.drawee.controller.BaseControllerListener {
        /**
         * Holds the caller context from the latest submit. It stays null if the caller context was
         * not an ImageCallerContext.
         */
        ImageCallerContext coverInfo;

        // final image set
        @Override
        public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // The model is read when the callback runs, not when the request was made, so a
            // rebound presenter reports its current photo. A photo without an author is not
            // reported.
            Photo photo = (Photo) model;
            if (photo == null || photo.meta.user == null) {
                return;
            }
            // The thumbnail url is taken from the config captured when the request was submitted.
            // It is null if no ImageCallerContext arrived as the caller context.
            org.greenrobot.eventbus.EventBus.getDefault()
                .post(new PhotoSelectedEvent(photo, coverInfo == null ? null : coverInfo.name));
            // Success is logged with code 1. The failure path uses 2 for the same call.
            PhotoStatHelper.logCoverLoad(photo, getFragment().getPageUrl(), 1);
        }

        // request submitted; the caller context carries the request config
        @Override
        public final void onSubmit(String id, Object callerContext) {
            // super runs first so the base listener still sees the event before the config is
            // stored.
            super.onSubmit(id, callerContext);
            if (callerContext instanceof ImageCallerContext) {
                coverInfo = (ImageCallerContext) callerContext;
            }
        }

        // load failed
        @Override
        public final void onFailure(String id, Throwable throwable) {
            // The failure handler logs the same way as success but with code 2, then sends a
            // client event with the caption, photo title and error message.
            super.onFailure(id, throwable);
            Photo photo = (Photo) model;
            if (photo == null || photo.meta.user == null) {
                return;
            }
            PhotoStatHelper.logCoverLoad(photo, getFragment().getPageUrl(), 2);

            // The two constructor numbers are passed on as given. The packages below are filled
            // with empty strings for null caption or title, so the log fields are never null.
            ClientLogEvent event = new ClientLogEvent(8, 1085);

            UrlPackage urlPackage = new UrlPackage();
            urlPackage.caption = StringUtils.emptyIfNull(photo.caption);
            urlPackage.photoId = StringUtils.emptyIfNull(photo.getTitle());
            PhotoPackage photoPackage = new PhotoPackage();
            photoPackage.urlPackage = urlPackage;
            StatusPackage status = new StatusPackage();
            // getMessage can be null for some throwables, and that value is stored as it is.
            status.message = throwable.getMessage();
            event.elementPackage = photoPackage;
            event.statusPackage = status;

            // The event is handed to the application's log manager, and no result is checked here.
            GifshowApplication.getLogManager().log(event);
        }
    }
}
