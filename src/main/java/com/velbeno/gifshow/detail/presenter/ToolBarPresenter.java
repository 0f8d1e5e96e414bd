/*
 * Styles the detail page's title bar and three toolbar buttons by how tall the content is and how
 * far the page has scrolled. After the first layout it checks whether the content, scaled to the
 * window width, overflows the visible window. Only then does it make the bars transparent, switch
 * the buttons to white icons and attach a scroll listener that fades the bars in between two dp
 * thresholds. updateToolBarProgress sends one progress value to all three buttons and resets the
 * divider colors at the ends. Nested presenters handle button_2, which shares the photo and tracks
 * its enabled state from update events, and button_3.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.view.DetailToolBarButtonView;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.events.PhotoUpdateEvent;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.env.AppEnv;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ToolBarPresenter extends AbstractDetailPresenter {

    /**
     * Child presenters are attached in the constructor, before any bind.
     */
    public ToolBarPresenter() {
        add(R.id.button_2, new FollowButtonPresenter());
        add(R.id.button_3, new CommentInputPresenter());
    }

    View rootView;
    View toolBarBackground;
    DetailToolBarButtonView firstToolButton;
    DetailToolBarButtonView secondToolButton;
    DetailToolBarButtonView thirdToolButton;
    View titleBar;

    int scrollY;
    int activeColor;
    int inactiveColor;

    /**
     * Scroll thresholds: at or below 50 dp the bars stay transparent, and at or above 100 dp they
     * are opaque. Both are converted to pixels once, when the class loads, from the application
     * instance.
     */
    final static int fadeStartPx = UiUtils.dpToPx(GifshowApplication.getInstance(), 50f);
    final static int fadeEndPx = UiUtils.dpToPx(GifshowApplication.getInstance(), 100f);

    @Override
    final void onDetailBind(PhotoDetailActivity.DetailArgs args, BaseDetailFragment.DetailHolder holder) {
        rootView = view;
        toolBarBackground = rootView.findViewById(R.id.toolbar_background);
        firstToolButton = (DetailToolBarButtonView)findViewById(R.id.button_1);
        secondToolButton = (DetailToolBarButtonView)findViewById(R.id.button_2);
        thirdToolButton = (DetailToolBarButtonView)findViewById(R.id.button_3);

        titleBar = findViewById(R.id.detail_page_title_bar);
        activeColor = getResources().getColor(R.color.fade_black_active);
        inactiveColor = getResources().getColor(R.color.fade_black_inactive);

        toolBarBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    toolBarBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    toolBarBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (photo == null) {
                    return;
                }
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                boolean overflow = false;
                Rect rect1 = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect1);
                int tallest;
                // For the first author type the tallest cover decides overflow, the second type
                // never overflows, and every other photo uses its own width and height.
                if (Photo.isAuthorTypeOne(photo)) {
                    // Use the cover with the smallest width/height ratio, i.e. the tallest one.
                    PhotoPayload.ImageSize size[] = photo.getCoverSizes();
                    tallest = 0;
                    float ratio = 1.0F;
                    for (int i = 0; i < size.length; i++) {
                        float coverRatio;
                        // A cover with zero width or height counts as ratio 1, which never beats
                        // the starting ratio, so it is never picked. Example: ratios 1.5, 0.75 and
                        // 0.5 pick index 2.
                        if (size[i].height == 0.0F || size[i].width == 0.0F) {
                            coverRatio = 1.0F;
                        } else {
                            coverRatio = size[i].width / size[i].height;
                        }
                        if (coverRatio < ratio) {
                            tallest = i;
                            ratio = coverRatio;
                        }
                    }
                    // Example: a 720x1280 cover in a window with right 1080 and height 1920, with
                    // a 120 px toolbar, scales to 1280*1080/720 = 1920. That exceeds 1920-60 =
                    // 1860, so it overflows.
                    if (size[tallest].height * rect1.right / size[tallest].width > (rect1.bottom - rect1.top) - toolBarBackground.getHeight() / 2) {
                        overflow = true;
                    }
                } else if (!Photo.isAuthorTypeTwo(photo)) {
                    if (photo.getHeight() * rect1.right / photo.getWidth() > (rect1.bottom - rect1.top) - toolBarBackground.getHeight() / 2) {
                        overflow = true;
                    }
                }

                if (overflow) {
                    ToolBarPresenter.this.updateToolBarProgress(0F, 1F);
                    toolBarBackground.setBackgroundResource(R.drawable.bg_image_detail_actionbar);
                    rootView.findViewById(R.id.detail_page_title_bar).setBackgroundColor(0);
                    // scrollY starts at the title bar height until the first scroll event replaces
                    // it.
                    scrollY = rootView.findViewById(R.id.detail_page_title_bar).getHeight();

                    pageContext.photoFragment.getScrollView().addOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                        @Override
                        public final void onScrollChange(NestedScrollView scrollview, int i1, int j1, int k1, int l1) {
                            scrollY = j1;
                            // Three regions: at or below the start threshold the bars are
                            // transparent with progress 0; at or above the end threshold they are
                            // opaque with progress 1; in between they fade linearly.
                            if (scrollY <= fadeStartPx) {
                                titleBar.setBackgroundColor(0);
                                toolBarBackground.setBackgroundResource(R.drawable.bg_image_detail_actionbar);
                                ToolBarPresenter.this.updateToolBarProgress(0F, 1F);
                            } else if (j1 >= fadeEndPx) {
                                if (photo.isImage()) {
                                    // Image photos use a dark opaque title bar with the active
                                    // toolbar color, and other photos use a light one with the
                                    // inactive color.
                                    titleBar.setBackgroundColor(0xff000000 | 0x2c2e33);
                                    toolBarBackground.setBackgroundColor(activeColor);
                                } else {
                                    titleBar.setBackgroundColor(0xff000000 | 0x00f6f6f6);
                                    toolBarBackground.setBackgroundColor(inactiveColor);
                                }
                                ToolBarPresenter.this.updateToolBarProgress(1F, 0F);
                            } else {
                                // Between the thresholds the title bar alpha follows the scroll position.
                                float fade =  1.0F * (j1 - fadeStartPx) / (fadeEndPx - fadeStartPx);
                                int v;
                                if (photo.isImage()) {
                                    // Example: with thresholds of 50 px and 100 px, scroll 75
                                    // gives fade 0.5 and alpha 127 (0x7f). The color is 0x7f2c2e33
                                    // for images, and the buttons get progress 0.5 while the
                                    // dividers stay unchanged.
                                    v = (int) (fade * 255F) << 24 | 0x2c2e33;
                                } else {
                                    v = (int) (fade * 255F) << 24 | 0x00f6f6f6;
                                }
                                titleBar.setBackgroundColor(0x01000000);
                                titleBar.setBackgroundColor(v);
                                ToolBarPresenter.this.updateToolBarProgress(fade, 1 - fade);
                            }
                        }
                    });
                    // White icons are set once, and only when the content overflows;
                    // non-overflowing pages keep their default icons and get no scroll listener.
                    secondToolButton.setBottomResourceId(R.drawable.toolbar_button_share_white);
                    firstToolButton.setBottomResourceId(R.drawable.toolbar_button_favorite_white);
                    thirdToolButton.setBottomResourceId(R.drawable.toolbar_button_comments_white);
                }
            }
        });
    }

    @Override
    protected final void unregisterBus() {
        super.unregisterBus();
    }

    /**
     * f is the progress sent to all three buttons. f1 matters only at exactly 0 or 1. At 0 the
     * dividers take the theme's divider color, defaulting to transparent. At 1 they become
     * translucent black. In-between values leave the dividers as they were.
     */
    private void updateToolBarProgress(float f, float f1) {
        firstToolButton.setProgress(f);
        secondToolButton.setProgress(f);
        thirdToolButton.setProgress(f);
        if (f1 == 0.0F) {
            // The typed array is recycled right after reading the one color it is needed for.
            TypedArray ta = view.getContext().getTheme().obtainStyledAttributes(R.styleable.PhotoTheme);
            int dividerColor = ta.getColor(R.styleable.PhotoTheme_PhotoActionDivierColor, 0x0);
            ta.recycle();
            rootView.findViewById(R.id.toolbar_left_vertical_divider).setBackgroundColor(dividerColor);
            rootView.findViewById(R.id.toolbar_center_vertical_divider).setBackgroundColor(dividerColor);
            rootView.findViewById(R.id.toolbar_right_vertical_divider).setBackgroundColor(dividerColor);
        }
        if (f1 == 1.0F) {
            rootView.findViewById(R.id.toolbar_left_vertical_divider).setBackgroundColor(0x33000000);
            rootView.findViewById(R.id.toolbar_center_vertical_divider).setBackgroundColor(0x33000000);
            rootView.findViewById(R.id.toolbar_right_vertical_divider).setBackgroundColor(0x33000000);
        }
    }

    /**
     * Binds button_2: a click shares the bound photo to the platform given in the args, and the
     * button's enabled state follows photo update events.
     */
    public static class FollowButtonPresenter extends Presenter {
        private Photo photo;

        @Override
        protected final void onBind(Object param1, final Object param2) {
            final PhotoDetailActivity.DetailArgs param = (PhotoDetailActivity.DetailArgs)param1;
            super.onBind(param, param2);
            final BaseDetailFragment.DetailHolder holder = (BaseDetailFragment.DetailHolder)param2;
            // Registers on the global bus at each bind; unregisterBus removes it, so each bind
            // must be paired with that cleanup.
            EventBus.getDefault().register(this);
            view.setOnClickListener(new ActionBarClickListener() {
                @Override
                public final void doClick(View v) {
                    (new PhotoShareController(holder.activity, param.photo)).shareWithPlatform(param.sharePlatform);
                }
            });
            // The bound photo is kept so that update events for other photos are ignored.
            photo = param.photo;
            updateEnabledState(param.photo);
        }

        @Override
        protected final void unregisterBus() {
            EventBus.getDefault().unregister(this);
            super.unregisterBus();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(PhotoUpdateEvent event) {
            updateEnabledState(event.photo);
        }

        private void updateEnabledState(Photo photo1) {
            // When the global flag is set, enabled states are never changed.
            if (AppEnv.disableButtonState) {
                return;
            }
            if (photo != null) {
                if (photo.equals(photo1)) {
                    boolean enable;
                    // Enabled only when the photo is visible and not marked inappropriate.
                    if (photo1.isPhotoVisible() && !photo1.meta.inappropriate){
                        enable = true;
                    } else {
                        enable = false;
                    }
                    // The same state is applied to button_2 and to two views looked up by numeric
                    // id.
                    findViewById(R.id.button_2).setEnabled(enable);
                    findViewById(2131495233).setEnabled(enable);
                    findViewById(2131495232).setEnabled(enable);
                }
            }
        }
    }
}
