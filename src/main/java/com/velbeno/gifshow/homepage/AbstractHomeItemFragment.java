/*
 * Base for the home feed tabs that show Photo items in a two-column staggered grid, with an
 * optional advertisement banner added as a header view. Subclasses supply the ads through
 * loadAdvertisements. onCreate loads them, onViewCreated builds the banner through updateBanner,
 * and onLoadFinished tries again if the list was empty. Between onCreateView and onDestroyView the
 * fragment is an EventBus subscriber: it applies removals, updates and deletions to both
 * adapter.items and pageList, and hands PositionEvent scrolls to PositionScrollTask. pageList is
 * published to ObserverRegistry under this fragment's hashCode from onViewCreated until onDestroy.
 */
package com.velbeno.gifshow.homepage;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kuaishou.performance.PerformanceMonitor;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.detail.event.PositionEvent;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.DeleteEvent;
import com.velbeno.gifshow.events.FeedScrollEvent;
import com.velbeno.gifshow.events.FeedUpdateEvent;
import com.velbeno.gifshow.events.PhotoRemovedEvent;
import com.velbeno.gifshow.fragment.HomeTabPage;
import com.velbeno.gifshow.fragment.MaskFragment;
import com.velbeno.gifshow.fragment.ProgressFooterPresenter;
import com.velbeno.gifshow.homepage.http.HomeFeedListBase;
import com.velbeno.gifshow.homepage.fps.FpsMonitor;
import com.velbeno.gifshow.homepage.wiget.BannerViewPager;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.widget.KwaiStaggeredGridLayoutManager;
import com.velbeno.gifshow.util.ScrollableFragment;
import com.velbeno.gifshow.widget.decoration.GridSpacingItemDecoration;
import com.velbeno.gifshow.widget.guide.MaskTouchEvent;
import com.velbeno.gifshow.widget.guide.ShowMaskEvent;
import com.velbeno.networking.paging.ObserverRegistry;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.reflect.ReflectUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractHomeItemFragment extends BaseRecyclerFragment<Photo> implements HomeTabPage, ScrollableFragment {
    /**
     * A single instance is kept so that onFragmentVisible can cancel the exact runnable queued by
     * scheduleScrollToTop, because removeCallbacks matches by identity.
     */
    private final Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public final void run() {
            AbstractHomeItemFragment.this.recyclerView.scrollToPosition(0);
        }
    };
    /**
     * updateBanner, onLoadFinished and onDestroy all iterate or test this list without a null
     * check, so loadAdvertisements is expected to return a non-null list.
     */
    List<Advertisement> advertisements;
    private BannerViewPager bannerPager;
    private View bannerView;
    private int bannerHeight;
    /**
     * Created per page id in onCreate, and its scrollListener is attached in onViewCreated, so it
     * exists before any view does.
     */
    private FpsMonitor exposureHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.advertisements = this.loadAdvertisements();
        this.exposureHelper = new FpsMonitor(getPageId());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // Paired with unregister in onDestroyView, so each view lifetime registers exactly once
        // and events arrive only while a view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, parent, bundle);
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical spans, matching getSpanCount and the span count given to
        // GridSpacingItemDecoration.
        KwaiStaggeredGridLayoutManager layoutManager = new KwaiStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager shift items between columns to close gaps, which changes an
        // item's span and is why cached insets are refreshed below.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        return layoutManager;
    }

    @Override
    public PageStatusHelper createStatusHelper() {
        return new ProgressFooterPresenter(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (this.bannerPager != null) {
            // Drops queued what=0 messages so the banner's auto-scroll stops posting work once the
            // view is gone.
            this.bannerPager.autoScrollHandler.removeMessages(0);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoRemovedEvent event) {
        if (event != null) {
            // Nothing is done unless the photo, adapter and item list all exist; if the photo is
            // not shown, pageList.remove still runs.
            if (!(event.photo == null || adapter == null || adapter.items == null)) {
                int index = adapter.items.indexOf(event.photo);
                if (index != -1) {
                    adapter.removeItemAt(index);
                    if (adapter.isEmpty()) {
                        // Removing the last item switches the status helper to its empty state.
                        statusHelper.showEmpty();
                    }
                    // The wrapping adapter, which also holds the header views, is refreshed as a
                    // whole after the removal.
                    wrappedAdapter.notifyDataSetChanged();
                }
                pageList.remove(event.photo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUpdateEvent event) {
        // Matches a model by title and user id together; the first match takes all fields through
        // copyFrom. With no match, or a null title or user id, nothing changes.
        Photo currentMdl = event.photo;
        if (currentMdl != null && adapter != null) {
            String currentEid = currentMdl.getTitle();
            String currentUid = currentMdl.getUserId();
            if (!(currentEid == null || currentUid == null)) {
                for (Photo sourceModel : this.pageList.getModels()) {
                    if (currentEid.equals(sourceModel.getTitle()) && currentUid.equals(sourceModel.getUserId())) {
                        sourceModel.copyFrom(currentMdl);
                        return;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        // Removes the first item whose title equals event.photoId from both the adapter list and
        // pageList. TextUtils.equals treats two nulls as equal.
        List<Photo> items = adapter.items;
        int index = 0;
        while (index < items.size()) {
            if (TextUtils.equals(event.photoId, items.get(index).getTitle())) {
                ((PagedList) this.pageList).remove(items.remove(index));
                adapter.notifyDataSetChanged();
                return;
            }
            index++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowMaskEvent event) {
        // Only the tab whose page type matches the event scrolls and shows the mask.
        if (getPageType() == event.pageType) {
            this.recyclerView.scrollToPosition(event.position);
            MaskFragment maskFragment = new MaskFragment();
            maskFragment.onTouchListener = new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent motionEvent) {
                    // Each touch posts MaskTouchEvent(false, tag) with the event's tag; returning
                    // false leaves the touch unconsumed.
                    EventBus.getDefault().post(new MaskTouchEvent(false, event.tag));
                    return false;
                }
            };
            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            maskFragment.setStyle(0, 0);
            try {
                // Mark the dialog as shown before adding it, as DialogFragment.show() would
                ReflectUtils.setField(maskFragment, "mDismissed", false);
                ReflectUtils.setField(maskFragment, "mShownByMe", true);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(maskFragment, "MaskFragment");
                // commitAllowingStateLoss avoids an exception when state is already saved, at the
                // cost of the mask not surviving a restore.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                // Any reflection or transaction failure is printed and swallowed, and the mask is
                // simply not shown.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PositionEvent event) {
        // Handled only by the fragment whose hashCode the event carries, the same key registered
        // with ObserverRegistry.
        if (event.fragmentHash.equals(hashCode())) {
            int scrollToPosition = this.pageList.getModels().indexOf(event.photo);
            // For a DiscoveryFragment, the model index is shifted by getWorkInfoCount. For
            // example, index 3 with 2 work-info rows gives 5. A missing photo keeps -1 and is
            // ignored.
            scrollToPosition += (scrollToPosition >= 0 && this instanceof DiscoveryFragment) ? ((DiscoveryFragment) this).getWorkInfoCount() : 0;
            if (scrollToPosition >= 0 && this.getView() != null) {
                // Posted to the view so the scroll runs after the current frame;
                // PositionScrollTask checks again that the fragment is still usable.
                this.getView().post(new PositionScrollTask(this, scrollToPosition));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.wrappedAdapter.configureLayoutManager(this.recyclerView);
        final int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.home_feed_item_spacing);
        // After each animation, the item's layout params are flagged mInsetsDirty through
        // reflection and a relayout is posted, so decoration offsets are recomputed for whatever
        // span the item ended in.
        RecyclerView.ItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            @Override
            public final void onAnimationFinished(final RecyclerView.ViewHolder viewHolder) {
                super.onAnimationFinished(viewHolder);
                ReflectUtils.setField((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams(), "mInsetsDirty", true);
                viewHolder.itemView.post(new Runnable() {
                    @Override
                    public final void run() {
                        viewHolder.itemView.requestLayout();
                    }
                });
                Log.debug("HomeItemFragment", "endAnimation");
            }
        };
        setMaxRecycledViews(10);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is SCROLL_STATE_IDLE, so the visible children are checked once scrolling
                // stops.
                if (newState == 0) {
                    int i = 0;
                    while (true) {
                        int childCount = recyclerView.getChildCount();
                        if (i >= childCount) {
                            break;
                        }
                        View child = recyclerView.getChildAt(i);
                        int pos = recyclerView.getChildAdapterPosition(child);
                        // Subtracting the header count converts adapter positions to item indexes.
                        // With one banner header, the child at position 3 reports item 2, and
                        // header children report negative values.
                        AbstractHomeItemFragment.this.adapter.onItemShown(pos - AbstractHomeItemFragment.this.wrappedAdapter.headerViews.size());
                        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
                        // The cached decoration insets are private to RecyclerView.LayoutParams,
                        // so they are read reflectively; a null result skips the check.
                        Rect middleRect = (Rect) ReflectUtils.getField(layoutParams, "mDecorInsets");
                        // Re-layout children whose cached decor insets belong to the other span
                        if (middleRect != null) {
                            // A span 0 child whose cached left inset equals the spacing, or a span
                            // 1 child whose cached right inset equals it, is marked dirty so the
                            // next layout asks the decorations again.
                            if (middleRect.left == horizontalPadding && layoutParams.getSpanIndex() == 0) {
                                Log.debug("HomeItemFragment", "spanIndex:" + layoutParams.getSpanIndex() + " position:" + AbstractHomeItemFragment.this.recyclerView.getChildAdapterPosition(child));
                                Log.debug("HomeItemFragment", middleRect.toString());
                                ReflectUtils.setField(layoutParams, "mInsetsDirty", true);
                                child.requestLayout();
                            } else if (middleRect.right == horizontalPadding && layoutParams.getSpanIndex() == 1) {
                                Log.debug("HomeItemFragment", "spanIndex:" + layoutParams.getSpanIndex() + " position:" + AbstractHomeItemFragment.this.recyclerView.getChildAdapterPosition(child));
                                Log.debug("HomeItemFragment", middleRect.toString());
                                ReflectUtils.setField(layoutParams, "mInsetsDirty", true);
                                child.requestLayout();
                            }
                        }
                        i++;
                    }
                }
            }
        });
        // Zero move and remove durations make changes jump instantly, which limits how long items
        // sit with stale span insets.
        defaultItemAnimator.setMoveDuration(0);
        defaultItemAnimator.setRemoveDuration(0);
        this.recyclerView.setItemAnimator(defaultItemAnimator);
        // Runs only after the RecyclerView exists, because the banner is inflated against it and
        // added as a header.
        this.updateBanner();
        this.recyclerView.setVerticalScrollBarEnabled(false);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, horizontalPadding, horizontalPadding) {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With no headers, the superclass offsets are used unchanged. Header rows get no
                // top inset, the spacing below, and side insets only if useSideInsets is true.
                // Grid items get no top inset and double spacing below, for example 8px for a 4px
                // spacing.
                if (AbstractHomeItemFragment.this.wrappedAdapter.headerViews.size() > 0) {
                    if (parent.getChildAdapterPosition(view) < AbstractHomeItemFragment.this.wrappedAdapter.headerViews.size()) {
                        outRect.top = 0;
                        outRect.bottom = horizontalPadding;
                        if (AbstractHomeItemFragment.this.useSideInsets()) {
                            outRect.left = horizontalPadding;
                            outRect.right = horizontalPadding;
                        } else {
                            outRect.left = 0;
                            outRect.right = 0;
                        }
                    } else {
                        outRect.top = 0;
                        outRect.bottom = horizontalPadding * 2;
                    }
                }
            }
        });
        // setOnScrollListener replaces only a listener set by the same method; the listeners added
        // with addOnScrollListener keep running. Every scroll step posts its dy as a
        // FeedScrollEvent.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                EventBus.getDefault().post(new FeedScrollEvent(dy));
            }
        });
        // Lets other code find this fragment's pageList by hashCode; onDestroy removes the same
        // key.
        ObserverRegistry.register(Integer.valueOf(hashCode()), new ObserverRegistry.Provider() {
            @Override
            public final PagedList providePageList() {
                return AbstractHomeItemFragment.this.pageList;
            }
        });
        this.recyclerView.addOnScrollListener(this.exposureHelper.scrollListener);
    }

    /**
     * With no ads, an existing banner is collapsed to height 1 and hidden. With ads and no banner
     * yet, one is built once. With a banner already present, nothing happens. A banner is skipped
     * if any ad has a non-positive size or a ratio that differs from the first ad's, checked by
     * cross-multiplying: 640x320 and 1280x640 match because 320*640 == 640*1280/2... both products
     * equal 409600.
     */
    private void updateBanner() {
        if (this.advertisements.isEmpty()) {
            if (this.bannerView != null) {
                this.bannerView.getLayoutParams().height = 1;
                this.bannerView.setVisibility(View.GONE);
            }
        } else if (this.bannerView == null) {
            int adWidth = this.advertisements.get(0).mWidth;
            int adHeight = this.advertisements.get(0).mHeight;
            // All banners must share the first banner's aspect ratio
            for (Advertisement ad : this.advertisements) {
                if (ad.mWidth <= 0 || ad.mHeight <= 0 || ad.mHeight * adWidth != ad.mWidth * adHeight) {
                    return;
                }
            }
            int padding = getResources().getDimensionPixelSize(R.dimen.home_feed_item_spacing);
            this.bannerView = EdgeSlopUtils.inflateView(this.recyclerView, R.layout.home_banner);
            this.bannerPager = (BannerViewPager) this.bannerView.findViewById(2131494650);
            // Scales the screen width minus both side spacings by the first ad's ratio,
            // multiplying before the integer division. For a 1080px screen, 12px spacing and a
            // 640x320 ad: (1080-24)*320/640 = 528.
            this.bannerHeight = ((UiUtils.getScreenWidth(getActivity()) - (padding * 2)) * adHeight) / adWidth;
            this.bannerPager.getLayoutParams().height = this.bannerHeight;
            this.bannerView.requestLayout();
            this.bannerPager.setAdvertisements(this.advertisements, this.bannerView);
            // Adding the banner as a header shifts every item's adapter position by one, which the
            // header-count subtractions elsewhere account for.
            this.wrappedAdapter.addHeaderView(this.bannerView);
        }
    }

    @Override
    public void onError(boolean fromReload, Throwable t) {
        super.onError(fromReload, t);
    }

    @Override
    public void onLoadFinished(boolean fromReload, boolean empty) {
        // Ads are fetched again only while the list is still empty, and the banner is built only
        // if GifshowApplication.entityInfo reports available.
        if (this.advertisements.isEmpty()) {
            this.advertisements = this.loadAdvertisements();
            if (GifshowApplication.entityInfo.isAvailable()) {
                this.updateBanner();
            }
        }
        if (this.pageList instanceof HomeFeedListBase) {
            HomeFeedListBase feedList = (HomeFeedListBase) this.pageList;
            // Nothing is logged when the adapter has no items or the load returned nothing.
            if (this.adapter.getItemCount() > 0 && !empty) {
                // A reload logs pull_down and a paging load logs pull_up. Both are skipped when
                // the page came from the cache (the second flag).
                if (fromReload) {
                    HomeStatLogger.logStatEvent("pull_down", 8);
                } else {
                    HomeStatLogger.logStatEvent("pull_up", 9);
                }
            }
        }
        // The superclass runs after the banner and stat handling, so subclasses calling super see
        // both already done.
        super.onLoadFinished(fromReload, empty);
    }

    @Override
    public final void onDestroy() {
        ObserverRegistry.unregister(Integer.valueOf(hashCode()));
        super.onDestroy();
        // Clears the ad manager's shown record for every ad in the current list once the fragment
        // is destroyed.
        for (Advertisement ad : this.advertisements) {
            GifshowApplication.getAdManager().removeShownRecord(ad);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Becoming visible cancels any scroll-to-top still pending from scheduleScrollToTop.
        this.recyclerView.removeCallbacks(this.scrollToTopRunnable);
        PerformanceMonitor.getInstance().onPageVisible();
    }

    @Override
    public final void scheduleScrollToTop() {
        // The jump to the top runs 5000 ms later unless onFragmentVisible removes it first.
        this.recyclerView.postDelayed(this.scrollToTopRunnable, 5000);
    }

    @Override
    public final int getSpanCount() {
        return 2;
    }

    /**
     * Controls whether header rows get left and right insets in the item decoration; subclasses
     * override it to return false.
     */
    protected boolean useSideInsets() {
        return true;
    }

    protected abstract List<Advertisement> loadAdvertisements();
}
