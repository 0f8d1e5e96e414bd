/*
 * Runs a looping ad banner. With several ads, pageViews holds the real pages between two copy
 * pages, a copy of the last ad at index 0 and a copy of the first at the end; when scrolling
 * settles on a copy, the pager jumps without animation to the matching real page, so swiping never
 * reaches an end. A Handler advances one page every 4500 ms unless the user is dragging, and the
 * page indicator is mapped to real indices. Removing an ad rebuilds the list and both copies,
 * falling back to one static page or a hidden placeholder when too few remain.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.advertisement.AdCache;
import com.velbeno.gifshow.advertisement.AdHelper;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.widget.viewpager.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {
    /**
     * Read by the adapter, the page listener and removal; with several ads, index 0 and the last
     * index are always copy pages.
     */
    public final List<View> pageViews = new ArrayList<>();
    private final BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();
    /**
     * Only message 0 is handled; every selection and every settle removes the pending message
     * before sending a new one, so at most one advance is queued.
     */
    public final Handler autoScrollHandler = new Handler(){
        private boolean firstLayoutReset = false;

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (!userDragging) {
                        if (!firstLayoutReset) {
                            // ViewPager's private mFirstLayout flag is set to false via reflection
                            // once, guarded by firstLayoutReset, before the first automatic
                            // advance.
                            ReflectUtils.setFieldValue(BannerViewPager.this, "mFirstLayout", Boolean.valueOf(false));
                            firstLayoutReset = true;
                        }
                        // Moving to currentPosition + 1 can land on the trailing copy; the settle
                        // handler then jumps to page 1.
                        BannerViewPager.this.setCurrentItem(1 + BannerViewPager.this.currentPosition, true);
                    }
                    break;
                }
            }
        }
    };
    PageIndicator pageIndicator;
    private boolean autoScroll;
    /**
     * Set in onPageSelected; removal uses it to stay on the same ad after pages shift.
     */
    private int currentPosition;
    private boolean userDragging;
    private View placeholderView;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Marks the ad as never to be shown again and removes its page from the banner
    private void removeAdvertisement(Advertisement advertisement) {
        // The never-display list is written back to storage only when a stored advertisement
        // bundle already exists; otherwise the change stays in memory.
        GifshowApplication.getAdManager().removeShownRecord(advertisement);
        AdCache adCache = GifshowApplication.getAdManager();
        if (advertisement != null) {
            adCache.mNeverDisplayIds.add(advertisement.mId);
            Bundle bundle = adCache.mStorage.getBundle("advertisement_bundle");
            if (bundle != null) {
                bundle.putSerializable("never_display", adCache.mNeverDisplayIds);
                adCache.mStorage.edit().putBundle("advertisement_bundle", bundle).apply();
            }
        }
        int index = indexOfAd(advertisement);
        // With several pages, an ad not found among the real pages ends the method here. A single
        // page returns -1 from indexOfAd and is removed anyway.
        if (pageViews.size() > 1 && index < 0) {
            return;
        }
        if (pageViews.size() == 1) {
            setAdapter(null);
            pageViews.remove(0);
            // Height 1 plus GONE collapses the placeholder once the last ad is gone.
            placeholderView.getLayoutParams().height = 1;
            placeholderView.setVisibility(View.GONE);
        } else if (pageViews.size() == 4) {
            setAdapter(null);
            pageViews.remove(index);
            pageViews.remove(0);
            pageViews.remove(pageViews.size() - 1);
            setAdapter(pagerAdapter);
            pageIndicator.setVisibility(View.GONE);
            autoScrollHandler.removeMessages(0);
            autoScroll = false;
        } else {
            // The adapter is detached while the list changes, then attached again so the pager
            // reads the new list.
            setAdapter(null);
            pageViews.remove(index);
            // Both copy pages are inflated fresh, since a View can have only one parent. For
            // example, [c, a, b, c, a] minus b at index 2 becomes [c, a, c, a], with new copies of
            // c and a at the ends.
            pageViews.set(0, createAdView((Advertisement) pageViews.get(pageViews.size() - 2).getTag()));
            pageViews.set(pageViews.size() - 1, createAdView((Advertisement) pageViews.get(1).getTag()));
            setAdapter(pagerAdapter);
            pageIndicator.setItemCount(pageViews.size() - 2);
            autoScrollHandler.removeMessages(0);
            // Pages after the removed one shift left by one, so the position drops by one when the
            // removed index was before it.
            setCurrentItem(index < currentPosition ? currentPosition - 1 : currentPosition, true);
        }
    }

    private int indexOfAd(Advertisement advertisement) {
        // Copy pages carry the same Advertisement tag as their real page, so the ends are skipped
        // and the real page's index is returned. Tags are compared by reference.
        for (int i = 1; i < pageViews.size() - 1; i++) {
            if (pageViews.get(i).getTag() == advertisement) {
                return i;
            }
        }
        return -1;
    }

    private View createAdView(final Advertisement advertisement) {
        // SEARCH ads use their own layout; all other ads use the default banner page.
        final View view = advertisement != null && advertisement.mType != null && advertisement.mType == AdType.SEARCH ? EdgeSlopUtils.inflateView(getContext(), R.layout.search_banner_page) : EdgeSlopUtils.inflateView(getContext(), R.layout.banner_page);
        // The tag links the view back to its ad for indexOfAd and for rebuilding copy pages.
        view.setTag(advertisement);
        AdHelper.bindBanner(advertisement, (KwaiImageView) view.findViewById(R.id.banner_image), new AdHelper.Callback() {
            @Override
            public final void onDone(){
                // Once binding reports done, an ad with mSnapshow set removes itself from the
                // banner.
                if (advertisement.mSnapshow) {
                    removeAdvertisement(advertisement);
                }
            }
        });
        ImageView skipView = (ImageView) view.findViewById(2131494649);
        skipView.setOnClickListener(new OnClickListener(){

            @Override
            public final void onClick(View v) {
                removeAdvertisement(advertisement);
            }
        });
        // The skip button shows only for ads with mCanSkip; tapping it removes the ad.
        skipView.setVisibility(advertisement.mCanSkip ? View.VISIBLE : View.GONE);
        return view;
    }

    private void setupAds(List<Advertisement> advertisements) {
        // A copy of the last ad comes first, then each ad, then a copy of the first: n ads give n
        // + 2 pages.
        pageViews.add(createAdView(advertisements.get(-1 + advertisements.size())));
        for (Advertisement advertisement : advertisements) {
            pageViews.add(createAdView(advertisement));
        }
        pageViews.add(createAdView(advertisements.get(0)));
        // The indicator is looked up among the parent's views, so this pager must already be
        // attached to a parent.
        pageIndicator = (PageIndicator) ((ViewGroup) getParent()).findViewById(R.id.banner_indicator);
        pageIndicator.setScale(1.4f);
        pageIndicator.setItemCount(advertisements.size());
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public final void onPageSelected(int position) {

                BannerViewPager.this.currentPosition = position;
                if (autoScroll) {
                    if (position == 0) {
                        // With three ads (five pages), position 0 shows indicator 2, position 4
                        // shows 0, and position 2 shows 1.
                        pageIndicator.setPageIndex(-3 + pageViews.size());
                    } else if (position == -1 + pageViews.size()) {
                        pageIndicator.setPageIndex(0);
                    } else {
                        pageIndicator.setPageIndex(position - 1);
                    }
                    autoScrollHandler.removeMessages(0);
                    autoScrollHandler.sendEmptyMessageDelayed(0, 4500);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // Any state change counts as dragging until the state returns to idle (0), which
                // blocks the handler's advance.
                userDragging = true;
                if (state == 0) {
                    userDragging = false;
                    if (currentPosition == 0) {
                        // Settling on a copy page jumps, without animation, to the real page that
                        // holds the same ad.
                        BannerViewPager.this.setCurrentItem(-2 + pageViews.size(), false);
                    } else if (currentPosition == -1 + pageViews.size()) {
                        BannerViewPager.this.setCurrentItem(1, false);
                    }
                    if (autoScroll) {
                        autoScrollHandler.removeMessages(0);
                        autoScrollHandler.sendEmptyMessageDelayed(0, 4500);
                    }
                }
            }


        });
        autoScroll = true;
        autoScrollHandler.sendEmptyMessageDelayed(0, 4500);
    }

    public final void setAdvertisements(List<Advertisement> p_ads, View placeholderView) {
        // A non-empty list and a placeholder view are required; anything else throws.
        if (p_ads == null || p_ads.isEmpty() || placeholderView == null) {
            throw new RuntimeException("null or empty is invalid!");
        }
        this.placeholderView = placeholderView;
        if (p_ads.size() == 1) {
            pageViews.add(createAdView(p_ads.get(0)));
        } else {
            // Only banners with several ads get BannerScroller in place of ViewPager's private
            // mScroller, the copy pages and auto-scroll.
            ReflectUtils.setFieldValue(this, "mScroller", new BannerScroller(getContext()));
            setupAds(p_ads);
        }
        setAdapter(pagerAdapter);
        if (p_ads.size() > 1) {
            // Starting at 1 shows the first real ad instead of the leading copy.
            setCurrentItem(1);
        }
    }

    public static final class BannerScroller extends Scroller {

        private int duration = 800;

        public BannerScroller(Context context) {
            super(context);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    public final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return BannerViewPager.this.pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the key, matching the identity check in
            // isViewFromObject.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public final int getItemPosition(Object object) {
            // Views no longer in pageViews return -2, PagerAdapter.POSITION_NONE, so the pager
            // drops them; the others report their current index.
            int position = pageViews.indexOf(object);
            if (position == -1) {
                return -2;
            }
            return position;
        }
    }

}
