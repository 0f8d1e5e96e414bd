/*
 * Runs a two-column staggered photo feed with an optional advertisement header above the photos.
 * The subclass picks the advertisement in onCreate, and picks again after each finished load while
 * none is held. showAdView then adds the header once, binds its image and close button, and logs
 * an impression only while this page is the parent HomeTabHostFragment's current fragment. Removal
 * and update events keep the list in step with changes made elsewhere. Load timing is stored in
 * loadElapsedMillis, and onReset schedules a scroll to the top that onViewShown cancels.
 */
package com.velbeno.gifshow.homepage;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.as;
import android.support.v7.widget.ax;
import android.support.v7.widget.bb;
import android.support.v7.widget.bi;
import android.support.v7.widget.bl;
import android.support.v7.widget.bt;
import android.support.v7.widget.q;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.advertisement.AdImageListener;
import com.velbeno.gifshow.advertisement.AdManager;
import com.velbeno.gifshow.advertisement.AdUtils;
import com.velbeno.gifshow.advertisement.log.EventType;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoRemovedEvent;
import com.velbeno.gifshow.events.PhotoUpdatedEvent;
import com.velbeno.gifshow.fragment.LoadCallback;
import com.velbeno.gifshow.fragment.RecyclerFragmentHelperImpl;
import com.velbeno.gifshow.fragment.ViewCallback;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ProgressListener;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.recycler.RecyclerFragment;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.PageIdentifiable;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.decoration.GridSpacingItemDecoration;
import com.velbeno.gifshow.widget.photoad.PhotoAdReporter;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.reflect.ReflectInvoker;

import de.greenrobot.event.c;

public abstract class HomeItemFragment extends RecyclerFragment<Photo> implements ViewCallback, ProgressListener, PageIdentifiable {
    /**
     * Milliseconds from pageStartTime to a cache load finishing, or to a load error while items
     * exist. Zero means not measured yet; while it is zero, onProgress holds back the call to
     * super, and getPageDuration reports this value.
     */
    protected long loadElapsedMillis = 0;
    /**
     * Set by every onProgress call, so a later timing measurement replays progress: 1 after a
     * cache load, 2 after an error with items.
     */
    protected boolean loadPending;
    /**
     * Stays null when no advertisement was picked; showAdView then hides any existing header
     * instead of binding one.
     */
    Advertisement advertisement;
    /**
     * Ensures AD_SHOW is logged at most once for this fragment instance, however often the page is
     * shown.
     */
    private boolean adImpressionTracked;
    private KwaiImageView adImageView;
    private View adContainer;
    private View adCloseView;
    /**
     * Set once the header has been bound; while it is true, showAdView does not bind again.
     */
    private boolean adViewInflated;
    /**
     * Posted by onReset with a 5000 ms delay and removed in onViewShown, so the list returns to
     * the top only if the page stays unshown for those five seconds.
     */
    private final Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public final void run() {
            recyclerView.scrollToPosition(0);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picked before the view exists, so that onViewCreated can build the header from it.
        advertisement = createAdvertisement();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        c.a().a(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final ax createLayoutManager() {
        // Two spans in vertical orientation, which is 1 in StaggeredGridLayoutManager. Gap
        // strategy 2 is GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        layoutManager.setGapStrategy(2);
        return layoutManager;
    }

    @Override
    public LoadCallback createLoadingHelper() {
        return new RecyclerFragmentHelperImpl(this);
    }

    @Override
    public final void onDestroyView() {
        c.a().c(this);
        super.onDestroyView();
    }

    /**
     * Finds the photo with indexOf, which relies on equals, and removes only the first match.
     * Emptying the list hands back to loadingHelper.onLoadStart; a photo not in the list leaves
     * everything unchanged.
     */
    public void onEventMainThread(PhotoRemovedEvent event) {
        if (event != null) {
            if (event.photo != null && listAdapter != null && listAdapter.items != null) {
                int position = listAdapter.items.indexOf(event.photo);
                if (position != -1) {
                    listAdapter.removeItemAt(position);
                    if (listAdapter.isEmpty()) {
                        loadingHelper.onLoadStart();
                    }
                    recyclerAdapter.a.b();
                }
            }
        }
    }

    /**
     * Updates, in place through copyFrom, the first data source item whose getTitle and getUserId
     * both equal the event photo's. A null title or user id skips the search, and this handler
     * makes no adapter notification.
     */
    public void onEventMainThread(PhotoUpdatedEvent event) {
        Photo photo = event.photo;
        if (photo != null && listAdapter != null) {
            String photoId = photo.getTitle();
            String userId = photo.getUserId();
            if (photoId != null) {
                if (userId != null) {
                    for (Photo item : dataSource.copyItems()) {
                        if (photoId.equals(item.getTitle())) {
                            if (userId.equals(item.getUserId())) {
                                item.copyFrom(photo);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerAdapter.attachRecyclerView(recyclerView);
        // Shared by the spacing decoration and the idle-scroll inset check below, so both compare
        // against the same pixel value.
        final int padding = getResources().getDimensionPixelSize(R.dimen.p);
        // Whenever the overridden hook runs for a holder, the item's mInsetsDirty flag is set
        // through reflection and a layout request is posted. This makes RecyclerView recompute the
        // item's decoration insets on the next pass.
        final as defaultItemAnimator = new q() {
            @Override
            public final void c(final bl holder) {
                super.c(holder);
                ReflectInvoker.setField((bt) holder.a.getLayoutParams(), "mInsetsDirty", Boolean.valueOf(true));
                holder.a.post(new Runnable() {
                    @Override
                    public final void run() {
                        holder.a.requestLayout();
                    }
                });
                Log.debug();
            }
        };
        recyclerView.a(new bb() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is the idle scroll state. Each visible child is reported if it carries an
                // advertisement, and its cached decoration insets are checked.
                if (newState == 0) {
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View view = recyclerView.getChildAt(i);
                        int itemPosition = RecyclerView.d(view);
                        // Subtracts the header count to turn an adapter position into a list
                        // index. For example, with one ad header, adapter position 3 maps to list
                        // item 2.
                        Photo item = listAdapter.getItem(itemPosition - recyclerAdapter.tags.size());
                        if (item != null && item.getAdvertisement() != null) {
                            PhotoAdReporter.reportShow(item);
                        }
                        bt layoutParams = (bt) view.getLayoutParams();
                        Rect decorInsets = (Rect) ReflectInvoker.getField(layoutParams, "mDecorInsets");
                        if (decorInsets != null) {
                            // If the cached left inset equals padding while a() returns 0, or the
                            // right inset equals padding while a() returns 1, the insets are
                            // marked dirty and the view is laid out again.
                            if (decorInsets.left == padding && layoutParams.a() == 0) {
                                StringBuilder message = new StringBuilder("spanIndex:").append(layoutParams.a())
                                        .append(" position:");
                                message.append(RecyclerView.d(view));
                                Log.debug();
                                decorInsets.toString();
                                Log.debug();
                                ReflectInvoker.setField(layoutParams, "mInsetsDirty", Boolean.valueOf(true));
                                view.requestLayout();
                            } else if (decorInsets.right == padding && layoutParams.a() == 1) {
                                StringBuilder message = new StringBuilder("spanIndex:").append(layoutParams.a())
                                        .append(" position:");
                                message.append(RecyclerView.d(view));
                                Log.debug();
                                decorInsets.toString();
                                Log.debug();
                                ReflectInvoker.setField(layoutParams, "mInsetsDirty", Boolean.valueOf(true));
                                view.requestLayout();
                            }
                        }
                    }
                }
            }
        });
        defaultItemAnimator.l = 0;
        defaultItemAnimator.k = 0;
        recyclerView.setItemAnimator(defaultItemAnimator);
        // Runs before the decoration is added, so the ad header, when present, already counts in
        // recyclerAdapter.tags.
        showAdView();
        // Vertical offsets are adjusted only while headers exist. Headers get no top or bottom
        // offset, the next two positions (the first row of two spans) get 0 on top and padding
        // below, and later items get padding on both sides. For example, with one header: position
        // 0 gets none, positions 1 and 2 get bottom only, and position 3 onward gets both.
        recyclerView.a(new GridSpacingItemDecoration(2, 0, 0, padding) {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, bi state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (recyclerAdapter.tags.size() > 0) {
                    int itemPosition = RecyclerView.d(view);
                    if (itemPosition < recyclerAdapter.tags.size()) {
                        outRect.top = 0;
                        outRect.bottom = 0;
                    } else if (itemPosition < recyclerAdapter.tags.size() + 2) {
                        outRect.top = 0;
                        outRect.bottom = padding;
                    } else {
                        outRect.top = padding;
                        outRect.bottom = padding;
                    }
                }
            }
        });
    }

    @Override
    public final boolean isAutoRefreshEnabled() {
        // Auto refresh applies only to the tab the parent host currently shows.
        return ((HomeTabHostFragment) getParentFragment()).getCurrentFragment() == this;
    }

    private void showAdView() {
        if (advertisement == null) {
            if (adContainer != null) {
                hideAdView();
            }
        } else if (!adViewInflated) {
            adViewInflated = true;
            if (adContainer == null) {
                adContainer = ViewUtils.inflate(recyclerView, R.layout.al);
                adImageView = (KwaiImageView) adContainer.findViewById(R.id.ha);
                adCloseView = adContainer.findViewById(R.id.hb);
                recyclerAdapter.addHeaderView(adContainer);
            } else {
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = adContainer.getResources().getDimensionPixelOffset(R.dimen.bv);
                adContainer.setVisibility(View.VISIBLE);
            }
            AdUtils.bindImage(advertisement, adImageView, new AdImageListener() {
                @Override
                public final void onFailure() {
                    // A failed image load closes the ad only when it is skippable; otherwise the
                    // header stays in place.
                    if (HomeItemFragment.this.advertisement != null && HomeItemFragment.this.advertisement.mCanSkip) {
                        HomeItemFragment.this.closeAd();
                    }
                }
            });
            adCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    HomeItemFragment.this.closeAd();
                    // Besides closing, a tap logs AD_CLOSE with the URL of the hosting activity,
                    // which must be a BaseActivity.
                    AdUtils.logEvent(EventType.AD_CLOSE, ((BaseActivity) view.getContext()).getUrl(), HomeItemFragment.this.advertisement);
                }
            });
            // The close control is shown only for skippable ads.
            adCloseView.setVisibility(advertisement.mCanSkip ? View.VISIBLE : View.GONE);
            trackAdImpression();
        }
    }

    private void trackAdImpression() {
        HomeTabHostFragment homeTabFragment = (HomeTabHostFragment) getParentFragment();
        // Runs both from showAdView and from onViewShown, so an ad bound while this tab was hidden
        // is still logged once the tab becomes current.
        if (homeTabFragment.getCurrentFragment() == this && advertisement != null && !adImpressionTracked) {
            adImpressionTracked = true;
            AdUtils.logEvent(EventType.AD_SHOW, homeTabFragment.getUrl(), advertisement);
        }
    }

    @Override
    public final void onLoadError(boolean hasItems, VolleyError e) {
        super.onLoadError(hasItems, e);
        if (hasItems) {
            // Timing is measured only when the error arrives with items already present.
            loadElapsedMillis = System.currentTimeMillis() - pageStartTime;
            if (loadPending) {
                onProgress(2);
            }
        }
    }

    @Override
    public final void onProgress(int percent) {
        // Progress is always recorded as pending; it is forwarded only once a load time has been
        // measured, and otherwise the load handlers replay it later.
        loadPending = true;
        if (loadElapsedMillis != 0) {
            super.onProgress(percent);
        }
    }

    @Override
    public final long getPageDuration() {
        return loadElapsedMillis;
    }

    @Override
    public void onLoadFinished(boolean fromCache, boolean hasMore) {
        // Retries picking an ad after each load while none is held, and shows the header as soon
        // as one is found.
        if (advertisement == null) {
            advertisement = createAdvertisement();
            showAdView();
        }
        if (fromCache) {
            loadElapsedMillis = System.currentTimeMillis() - pageStartTime;
            if (loadPending) {
                onProgress(1);
            }
        }
        // Called last, so the ad header and timing are updated before the base handling runs.
        super.onLoadFinished(fromCache, hasMore);
    }

    final void closeAd() {
        // Hides the header, releases the ad, adds its mId to neverDisplayIds, and writes that set
        // back into "advertisement_bundle". The write happens only if that bundle already exists
        // in the preferences.
        hideAdView();
        App.getAdManager().releaseAd(advertisement);
        AdManager adManager = App.getAdManager();
        Advertisement closedAd = advertisement;
        if (closedAd != null) {
            // remember the closed ad so it is not displayed again
            adManager.neverDisplayIds.add(closedAd.mId);
            Bundle bundle = adManager.preferences.getBundle("advertisement_bundle");
            if (bundle != null) {
                bundle.putSerializable("never_display", adManager.neverDisplayIds);
                adManager.preferences.edit().putBundle("advertisement_bundle", bundle).apply();
            }
        }
    }

    private void hideAdView() {
        // Collapsed to a height of 1 and made GONE; showAdView restores the size if it is asked to
        // bind again.
        adContainer.getLayoutParams().height = 1;
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the current ad, which may be null, when the fragment is destroyed.
        App.getAdManager().releaseAd(advertisement);
    }

    @Override
    public void onViewShown() {
        // Restarts the timing baseline that the load handlers subtract from.
        pageStartTime = System.currentTimeMillis();
        recyclerView.removeCallbacks(scrollToTopRunnable);
        // An empty list triggers a refresh each time the page is shown.
        if (listAdapter.getItemCount() == 0) {
            refreshData();
        }
        trackAdImpression();
    }

    @Override
    public void onReset() {
        // Scrolls to the top after 5000 ms unless onViewShown removes the runnable first.
        recyclerView.postDelayed(scrollToTopRunnable, 5000);
    }

    @Override
    public void onPause() {
        // Cancels any visible toast so it does not outlive the page.
        if (!(ToastUtil.getCurrentToast() == null)) {
            ToastUtil.getCurrentToast().cancel();
        }
        super.onPause();
    }

    @Override
    public final int getPageType() {
        return 2;
    }

    @Override
    public final boolean isPageStatEnabled() {
        return true;
    }

    @Override
    public final boolean shouldLogPageEnter() {
        return false;
    }

    protected abstract Advertisement createAdvertisement();
}
