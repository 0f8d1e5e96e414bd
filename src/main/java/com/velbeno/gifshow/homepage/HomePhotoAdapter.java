/*
 * Builds the home feed's photo list: each row is inflated from one layout and bound by a tree of
 * presenters whose makeup depends on the list and source types given to the constructor and on the
 * coverCallback and reduceHelper fields. Rows are built in createPresenter, and onItemShown feeds
 * HomeStatLogger an exposure event the first time each photo becomes visible. The shownPhotos set
 * lives as long as the adapter, so a photo counts as first shown only once per adapter instance,
 * even if it scrolls away and back.
 */
package com.velbeno.gifshow.homepage;

import com.kwai.mercury.R;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.presenter.AvatarPresenter;
import com.velbeno.gifshow.homepage.presenter.CountdownBadgePresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoCoverPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoDetailClickPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoLogPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoLongPressPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoPrefetchPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoSimilarPresenter;
import com.velbeno.gifshow.homepage.presenter.StatusLabelPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.widget.guide.FeedGuideHelper;
import com.velbeno.gifshow.widget.reduce.ReduceHelper;
import com.velbeno.utility.EdgeSlopUtils;

import java.util.HashSet;
import java.util.Set;

public final class HomePhotoAdapter extends RecyclerPresenterAdapter<Photo> {
    /**
     * Passed to the avatar, status label and countdown badge presenters.
     */
    private final int listType;
    DiscoveryFragment coverCallback;
    public ReduceHelper reduceHelper;
    /** Keeps the feed's remove guide alive as long as the list. */
    public FeedGuideHelper guideHelper;
    /**
     * Photos already logged as shown; this relies on Photo's equals and hashCode. Its size after
     * an add gives the 1-based order of first exposure.
     */
    private final Set<Photo> shownPhotos = new HashSet<>();
    /**
     * Chooses the detail-click source and decides whether the prefetch and countdown presenters
     * are added.
     */
    private final int sourceType;

    public HomePhotoAdapter(int listType, int sourceType) {
        this.listType = listType;
        this.sourceType = sourceType;
    }

    @Override
    protected final View createItemView(ViewGroup viewGroup, int i) {
        // Every view type gets the same layout; the type argument is ignored.
        return EdgeSlopUtils.inflateView(viewGroup, R.layout.home_photo_item);
    }

    /**
     * coverCallback and reduceHelper are read here, so they must be set before the first item is
     * created. A later change reaches only presenters created after it.
     */
    /** Logs each photo's first exposure in this list, numbered in the order they showed. */
    @Override
    public final void onItemShown(int position) {
        // The bounds check drops stale positions, and Set.add returns false for a photo already
        // seen, so it logs nothing. Example: positions 3, 5, 3 shown in turn log (3, order 1) and
        // (5, order 2), and the second 3 logs nothing.
        if (position >= 0 && position < getItemCount() && shownPhotos.add(getItem(position))) {
            HomeStatLogger.logPhotoShow(getItem(position), position, shownPhotos.size());
        }
    }

    /**
     * Builds a new presenter tree for each row. The avatar and similar presenters are bound to
     * those child view ids, and the others are added with id 0.
     */
    @Override
    protected final RecyclerPresenter<Photo> createPresenter(int i) {
        RecyclerPresenter<Photo> recyclerPresenter = new RecyclerPresenter<>();
        recyclerPresenter.add(R.id.avatar, new AvatarPresenter(this.listType)).add(0, new StatusLabelPresenter(this.listType)).add(0, new PhotoDetailClickPresenter(this.sourceType)).add(0, new PhotoCoverPresenter(this.coverCallback)).add(0, new PhotoLogPresenter()).add(R.id.similar, new PhotoSimilarPresenter());
        // Long-press handling exists only when a reduceHelper was set.
        if (this.reduceHelper != null) {
            recyclerPresenter.add(0, new PhotoLongPressPresenter(this.reduceHelper));
        }
        // Source types 8, 16 and 9 get prefetching, but only 16 and 9 also get the countdown
        // badge, so type 8 has prefetch without a badge.
        if (this.sourceType == 8 || this.sourceType == 16 || this.sourceType == 9) {
            recyclerPresenter.add(0, new PhotoPrefetchPresenter());
        }
        if (this.sourceType == 16 || this.sourceType == 9) {
            recyclerPresenter.add(R.id.countdown, new CountdownBadgePresenter(this.listType));
        }
        return recyclerPresenter;
    }
}
