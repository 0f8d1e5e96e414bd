/*
 * Drives the detail page header. The constructor binds child presenters for the avatar, name,
 * back, more and follow controls. On the header's first layout, the hook tints the follow
 * background and checks whether the media is taller than the screen area below the header. When it
 * is, the header is moved into the activity's window to float over the content and starts
 * transparent. A scroll listener then fades in the title background, header colors, button
 * progress and text alphas as the scroll view moves from fadeStartOffset to fadeEndOffset.
 * Separately, follow results on the default EventBus slide the follow control away once the
 * photo's user is followed.
 */
package com.velbeno.gifshow.detail.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.ActivityFlags;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.view.DetailToolBarButtonView;
import com.velbeno.gifshow.detail.view.FollowImageView;
import com.velbeno.gifshow.detail.view.FollowTextView;
import com.velbeno.gifshow.detail.view.UsernameTextView;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.utility.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolBarPresenter2 extends AbstractDetailPresenter {
    /**
     * Computed once at class load through the application instance, so the application must exist
     * before this class is first used; scroll positions up to the start keep the header
     * transparent, and positions from the end show it fully colored.
     */
    static final int fadeStartOffset = UiUtils.dpToPx(GifshowApplication.getInstance(), 50.0f);
    static final int fadeEndOffset = UiUtils.dpToPx(GifshowApplication.getInstance(), 100.0f);
    /**
     * Paired colors: the A variants are used for images and the B variants for videos, with dark
     * ones on the follow background and light ones on the header bar.
     */
    int darkColorA;
    int darkColorB;
    GradientDrawable backgroundDrawable;
    /**
     * Follow background color while the header is transparent, and the start of its blend.
     */
    int defaultColor;
    View headerBar;
    FollowTextView followText;
    FollowImageView followImage;
    UsernameTextView usernameText;
    int lightColorB;
    View rootView;
    int lightColorA;
    DetailToolBarButtonView shareButton;
    DetailToolBarButtonView commentButton;
    View titleBackground;
    private View slideView;
    private View divider;
    /**
     * Last scroll Y seen, seeded with the title's height when the header starts floating.
     */
    int scrollOffset;
    /**
     * Built on the first matching follow event and reused for later ones.
     */
    private ObjectAnimator slideAnimator;

    /**
     * Goes back only while the holder's photo fragment reports itself active; any Exception from
     * that check or from onBackPressed is swallowed.
     */
    static final class BackButtonPresenter extends Presenter {
        private BackButtonPresenter() {
        }

        BackButtonPresenter(byte b) {
            this();
        }

        @Override
        public final void bind(Object model, final Object callerContext) {
            super.bind((PhotoDetailActivity.DetailArgs) model, callerContext);
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    BaseDetailFragment.DetailHolder detailHolder = (BaseDetailFragment.DetailHolder) callerContext;
                    try {
                        if (detailHolder.photoFragment.isPageActive()) {
                            detailHolder.activity.onBackPressed();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private static final class FollowTextColorPresenter extends AbstractDetailPresenter {
        private FollowTextColorPresenter() {
        }

        FollowTextColorPresenter(byte b) {
            this();
        }

        @Override
        final void onDetailBind(PhotoDetailActivity.DetailArgs detailArgs, BaseDetailFragment.DetailHolder detailHolder) {
            // Reads the follow text color from the current theme, falling back to 0 (fully
            // transparent) when the attribute is absent; the TypedArray must be recycled after the
            // read.
            TypedArray array = this.view.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
            int color = array.getColor(R.styleable.PhotoTheme_PhotoActionBarFollowTextColor, 0);
            array.recycle();
            ((TextView) findViewById(R.id.follow)).setTextColor(color);
        }
    }

    /**
     * Same theme lookup as FollowTextColorPresenter, but for the white-variant attribute and the
     * white follow view.
     */
    private static final class WhiteFollowTextColorPresenter extends AbstractDetailPresenter {
        private WhiteFollowTextColorPresenter() {
        }

        WhiteFollowTextColorPresenter(byte b) {
            this();
        }

        @Override
        final void onDetailBind(PhotoDetailActivity.DetailArgs detailArgs, BaseDetailFragment.DetailHolder detailHolder) {
            TypedArray array = this.view.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
            int color = array.getColor(R.styleable.PhotoTheme_PhotoActionBarFollowWhiteTextColor, 0);
            array.recycle();
            ((TextView) findViewById(R.id.detail2_follow_white)).setTextColor(color);
        }
    }

    @Override
    protected final void onDetailBind(PhotoDetailActivity.DetailArgs detailArgs, BaseDetailFragment.DetailHolder detailHolder) {
        this.rootView = this.view;
        this.headerBar = this.rootView.findViewById(R.id.detail2_header);
        this.shareButton = (DetailToolBarButtonView) findViewById(2131495068);
        this.commentButton = (DetailToolBarButtonView) findViewById(2131495062);
        this.slideView = findViewById(R.id.detail2_follow);
        this.followImage = (FollowImageView) findViewById(R.id.detail2_follow_image);
        this.followText = (FollowTextView) findViewById(R.id.detail2_follow_text);
        this.usernameText = (UsernameTextView) findViewById(R.id.detail2_username);
        this.titleBackground = findViewById(R.id.title_root);
        this.divider = findViewById(R.id.detail2_header_divider);
        if (this.photo.isImage()) {
            this.divider.setVisibility(View.GONE);
        }
        this.lightColorA = getResources().getColor(R.color.detail_header_light_a);
        this.lightColorB = getResources().getColor(R.color.detail_header_light_b);
        this.darkColorA = getResources().getColor(R.color.detail_header_dark_a);
        this.darkColorB = getResources().getColor(R.color.detail_header_dark_b);
        this.defaultColor = getResources().getColor(R.color.detail_header_default);
        this.backgroundDrawable = (GradientDrawable) this.slideView.getBackground();
        // Below API 18 the radii are set by hand. The eight values are x/y pairs for the top-left,
        // top-right, bottom-right and bottom-left corners, so only the left corners get the 20 dp
        // rounding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            float dpToPx = (float) UiUtils.dpToPx(GifshowApplication.getInstance(), 20.0f);
            this.backgroundDrawable.setCornerRadii(new float[]{dpToPx, dpToPx, 0.0f, 0.0f, 0.0f, 0.0f, dpToPx, dpToPx});
        }
        ((RelativeLayout.LayoutParams) this.usernameText.getLayoutParams()).addRule(0, R.id.detail2_name_anchor);
        // Waits for layout because the overflow check needs the header's measured height; the
        // listener removes itself first, so it runs once per bind.
        this.headerBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ToolBarPresenter2.this.headerBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ToolBarPresenter2.this.headerBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Initial follow background is dark A for images and dark B for videos; it is
                // overwritten with defaultColor if the header ends up floating.
                if (ToolBarPresenter2.this.photo != null) {
                    if (ToolBarPresenter2.this.photo.isImage()) {
                        ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.this.darkColorA);
                    } else {
                        ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.this.darkColorB);
                    }
                    Rect rect = new Rect();
                    ToolBarPresenter2.this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // Whether the media is taller than the visible area below the header bar.
                    boolean overflows = false;
                    Rect rect2 = new Rect();
                    ToolBarPresenter2.this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect2);
                    // For this author type the narrowest cover decides. Ratios are width over
                    // height, and only covers narrower than square replace index 0: with covers
                    // 1280x720 and 720x1280 the ratios are 1.78 and 0.5625, so index 1 wins.
                    if (Photo.isAuthorTypeOne(ToolBarPresenter2.this.photo)) {
                        PhotoPayload.ImageSize[] coverSizes = ToolBarPresenter2.this.photo.getCoverSizes();
                        int narrowestIndex = 0;
                        float narrowestRatio = 1.0f;
                        for (int index = 0; index < coverSizes.length; index++) {
                            // A zero width or height counts as ratio 1, so such a cover is never
                            // chosen over a narrower one, and no division by zero happens here.
                            float ratio = (coverSizes[index].height == 0.0f || coverSizes[index].width == 0.0f) ? 1.0f : coverSizes[index].width / coverSizes[index].height;
                            if (ratio < narrowestRatio) {
                                narrowestIndex = index;
                                narrowestRatio = ratio;
                            }
                        }
                        // Projects the cover onto the screen width: with rect2.right 1080 and a
                        // 720x1280 cover the height is 1080 * 1280 / 720 = 1920. That is compared
                        // with the visible height minus the header, for example 1800 - 150 = 1650,
                        // so it overflows.
                        overflows = (((float) rect2.right) * coverSizes[narrowestIndex].height) / coverSizes[narrowestIndex].width > ((float) ((rect2.bottom - rect2.top) - ToolBarPresenter2.this.headerBar.getHeight()));
                    } else if (!Photo.isAuthorTypeTwo(ToolBarPresenter2.this.photo)) {
                        overflows = ToolBarPresenter2.this.photo.getHeight() * rect2.right / ToolBarPresenter2.this.photo.getWidth() > (rect2.bottom - rect2.top) - ToolBarPresenter2.this.headerBar.getHeight();
                    }
                    if (overflows) {
                        // Clears the title and divider backgrounds so the media shows through at
                        // the top of the scroll.
                        ToolBarPresenter2.this.rootView.findViewById(R.id.title_root).setBackgroundColor(0);
                        ToolBarPresenter2.this.rootView.findViewById(R.id.detail2_header_divider).setBackgroundColor(0);
                        ToolBarPresenter2.this.headerBar.setBackgroundResource(R.drawable.detail_header_bg);
                        ((ViewGroup) ToolBarPresenter2.this.headerBar.getParent()).removeView(ToolBarPresenter2.this.headerBar);
                        ToolBarPresenter2.this.activity.getWindow().addContentView(ToolBarPresenter2.this.headerBar, new ViewGroup.LayoutParams(-2, -2));
                        ToolBarPresenter2.this.scrollOffset = ToolBarPresenter2.this.rootView.findViewById(R.id.title_root).getHeight();
                        ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.this.defaultColor);
                        // Replaces any scroll listener already set on the fragment's scroll view,
                        // since the view keeps only one.
                        ToolBarPresenter2.this.pageContext.photoFragment.getScrollView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                ToolBarPresenter2.this.scrollOffset = scrollY;
                                // Up to the start offset the header is fully transparent, with
                                // progress 0 and reverse progress 1.
                                if (ToolBarPresenter2.this.scrollOffset <= ToolBarPresenter2.fadeStartOffset) {
                                    ToolBarPresenter2.this.titleBackground.setBackgroundColor(0);
                                    ToolBarPresenter2.this.headerBar.setBackgroundColor(0);
                                    ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.this.defaultColor);
                                    ToolBarPresenter2.this.updateProgress(0.0f, 1.0f);
                                    return;
                                } else if (scrollY >= ToolBarPresenter2.fadeEndOffset) {
                                    if (ToolBarPresenter2.this.photo.isImage()) {
                                        ToolBarPresenter2.this.headerBar.setBackgroundColor(ToolBarPresenter2.this.lightColorA);
                                        ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.this.darkColorA);
                                    } else {
                                        ToolBarPresenter2.this.headerBar.setBackgroundColor(ToolBarPresenter2.this.lightColorB);
                                        ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.this.darkColorB);
                                    }
                                    ToolBarPresenter2.this.updateProgress(1.0f, 0.0f);
                                    return;
                                } else {
                                    // Linear position between the offsets: if they come to 100 and
                                    // 200 pixels, scrollY 150 gives 0.5.
                                    float fraction = ((float) (scrollY - ToolBarPresenter2.fadeStartOffset)) / ((float) (ToolBarPresenter2.fadeEndOffset - ToolBarPresenter2.fadeStartOffset));
                                    // Holds only color bits; the alpha byte is added below from
                                    // the fraction.
                                    int rgb = 0;
                                    if (ToolBarPresenter2.this.photo.isImage()) {
                                        rgb = 2897971;
                                        ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.blendColor(fraction, ToolBarPresenter2.this.defaultColor, ToolBarPresenter2.this.darkColorA));
                                    } else {
                                        rgb = 16315638;
                                        ToolBarPresenter2.this.backgroundDrawable.setColor(ToolBarPresenter2.blendColor(fraction, ToolBarPresenter2.this.defaultColor, ToolBarPresenter2.this.darkColorB));
                                    }
                                    ToolBarPresenter2.this.titleBackground.setBackgroundColor(16777216);
                                    // Puts the fraction into the top byte: at 0.5 the alpha is
                                    // (int) (255 * 0.5) = 127, so the title background is about
                                    // half opaque.
                                    ToolBarPresenter2.this.titleBackground.setBackgroundColor(((int) (255.0f * fraction)) << 24 | rgb);
                                    ToolBarPresenter2.this.updateProgress(fraction, 1.0f - fraction);
                                }
                            }
                        });
                        ToolBarPresenter2.this.shareButton.setBottomResourceId(2131296346);
                        ToolBarPresenter2.this.commentButton.setBottomResourceId(2131296341);
                        // Starts the controls in the same state as a scroll at the top: progress
                        // 0, reverse progress 1.
                        ToolBarPresenter2.this.followText.setAlphas(0.0f, 1.0f);
                        ToolBarPresenter2.this.followImage.setAlphas(0.0f, 1.0f);
                        ToolBarPresenter2.this.usernameText.setAlphas(0.0f, 1.0f);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowController.FollowResultEvent followResultEvent) {
        // Reacts only when the event's user equals the photo's meta user and is now followed;
        // other users and unfollows are ignored.
        if (followResultEvent != null && followResultEvent.user != null && followResultEvent.user.equals(this.photo.meta.user) && followResultEvent.user.isFollowing()) {
            if (this.slideAnimator == null) {
                // A single target value animates from the current translation to the view's width,
                // measured when the animator is built, sliding the control out to the right.
                this.slideAnimator = ObjectAnimator.ofFloat(this.slideView, View.TRANSLATION_X, new float[]{(float) this.slideView.getWidth()});
                this.slideAnimator.setDuration(400L);
                this.slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        ToolBarPresenter2.this.slideView.setVisibility(View.GONE);
                        // After hiding, the translation is reset so the view sits in place if it
                        // is shown again.
                        ToolBarPresenter2.this.slideView.setTranslationX(0.0f);
                    }
                });
            }
            // A repeated event during the slide does not restart the animation.
            if (!this.slideAnimator.isRunning()) {
                this.slideAnimator.start();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityFlags.Flags flags) {
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        // Registers on the process-wide default bus, unlike PlayerTexturePresenter, which uses the
        // detail bus from getEventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public ToolBarPresenter2() {
        add(2131495063, new AvatarPresenter.SlotAvatarPresenter());
        add(R.id.detail2_username, new ProfileNamePresenter.ProfileNameBinder());
        add(R.id.detail2_back, new BackButtonPresenter());
        add(R.id.detail2_more_slot, new MoreActionPresenter());
        add(R.id.detail2_follow, new FollowPresenter.FollowButtonCreator());
        add(R.id.detail2_follow_white, new FollowTextColorPresenter2());
        add(R.id.follow, new FollowTextColorPresenter());
    }

    private void updateProgress(float progress, float reverseProgress) {
        // Passes progress to the buttons and the progress and reverseProgress pair to each text
        // view's alphas; every caller passes two values that sum to 1.
        this.shareButton.setProgress(progress);
        this.commentButton.setProgress(progress);
        this.followText.setAlphas(progress, reverseProgress);
        this.followImage.setAlphas(progress, reverseProgress);
        this.usernameText.setAlphas(progress, reverseProgress);
    }

    // Interpolates each ARGB channel from one color towards the other.
    static int blendColor(float fraction, int from, int to) {
        // + binds tighter than <<, so each channel is computed as from + (int) ((to - from) *
        // fraction) before shifting; the delta truncates toward zero, so alpha 0 to 255 at
        // fraction 0.5 gives 127.
        int fromAlpha = from >> 24 & 0xff;
        int fromRed = from >> 16 & 0xff;
        int fromGreen = from >> 8 & 0xff;
        int fromBlue = from & 0xff;
        return fromAlpha + (int) (((to >> 24 & 0xff) - fromAlpha) * fraction) << 24
                | fromRed + (int) (((to >> 16 & 0xff) - fromRed) * fraction) << 16
                | (int) (((to >> 8 & 0xff) - fromGreen) * fraction) + fromGreen << 8
                | (int) (((to & 0xff) - fromBlue) * fraction) + fromBlue;
    }
}
