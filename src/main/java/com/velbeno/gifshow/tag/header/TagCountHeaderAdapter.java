/*
 * Feeds a photo grid whose rows fall under two sticky sections: photos found in the photos list
 * get header id 2 and the rest 1, while header views of the wrapping HeaderFooterAdapter get -1.
 * The section-2 header shows a good-photos title; the section-1 header shows the latest-photos
 * title plus the count. That section-1 view is kept after binding so setCount can refresh its text
 * without a rebind.
 */
package com.velbeno.gifshow.tag.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.presenter.PhotoCoverPresenter;
import com.velbeno.gifshow.homepage.presenter.IconStatePresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoDetailClickPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoLogPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.List;

public final class TagCountHeaderAdapter extends RecyclerPresenterAdapter<Photo> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Only its header view count is read, to shift positions; null means no shift.
     */
    public HeaderFooterAdapter presenters;
    /**
     * Membership is tested with contains, so equals on Photo decides the section.
     */
    public List<Photo> photos;
    public int count;
    private final int headerType = 2;
    private final int source;
    private final boolean richText;
    /**
     * Last bound section-1 header; while null, setCount only stores the count for the next bind.
     */
    private View headerView;

    public TagCountHeaderAdapter(int source) {
        // Delegates with rich text off.
        this(2, source, false);
    }

    public TagCountHeaderAdapter(int headerType, int source, boolean richText) {
        this.source = source;
        this.richText = richText;
    }

    /**
     * Stores the count before updating, so a header bound later still shows it.
     */
    public final void setCount(int count) {
        this.count = count;
        updateHeader();
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        return EdgeSlopUtils.inflateView(parent, R.layout.tag_photo_item);
    }

    @Override
    protected final RecyclerPresenter<Photo> createPresenter(int viewType) {
        // Each photo row gets click, cover, icon-state and log presenters; only the click one
        // receives this adapter's source.
        RecyclerPresenter<Photo> presenter = new RecyclerPresenter();
        presenter.add(0, new PhotoDetailClickPresenter(this.source)).add(0, new PhotoCoverPresenter(null)).add(0, new IconStatePresenter()).add(0, new PhotoLogPresenter());
        return presenter;
    }

    /**
     * Returns -1 for header rows, 2 for photos contained in {@link #photos} and 1 for all others.
     */
    @Override
    public final long getHeaderId(int position) {
        // When header views are present, positions below their count are those views. Later
        // positions are shifted back by that count before the photo is looked up; with 2 header
        // views, position 3 reads getItem(1). With no items, no shift is applied.
        if (getItemCount() > 0) {
            long headerId;
            if (this.presenters == null || this.presenters.headerViews.size() <= 0) {
                if (CollectionUtils.isEmpty(this.photos) || !this.photos.contains(getItem(position))) {
                    headerId = 1;
                } else {
                    headerId = 2;
                }
                return headerId;
            } else if (position < this.presenters.headerViews.size()) {
                return -1;
            } else {
                if (CollectionUtils.isEmpty(this.photos) || !this.photos.contains(getItem(position - this.presenters.headerViews.size()))) {
                    headerId = 1;
                } else {
                    headerId = 2;
                }
                return headerId;
            }
        } else if (CollectionUtils.isEmpty(this.photos) || !this.photos.contains(getItem(position))) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = EdgeSlopUtils.inflateView(parent, R.layout.tag_count_header);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView goodPhotoTextView = (TextView) holder.itemView.findViewById(R.id.tag_good_photo_text);
        TextView countTextView = (TextView) holder.itemView.findViewById(R.id.tag_photo_count_text);
        // Both text views must be found, otherwise the header is left as inflated; a header id of
        // -1 also matches neither branch.
        if (goodPhotoTextView != null && countTextView != null) {
            int goodPhotoId;
            if (getHeaderId(position) == 2) {
                // richText only picks between the two good-photos strings.
                if (this.richText) {
                    goodPhotoId = R.string.tag_good_photos_rich;
                } else {
                    goodPhotoId = R.string.tag_good_photos;
                }
                goodPhotoTextView.setText(goodPhotoId);
                countTextView.setVisibility(View.GONE);
            } else if (getHeaderId(position) == 1) {
                // Kept so later setCount calls update this same view.
                this.headerView = holder.itemView;
                updateHeader();
            }
        }
    }

    private void updateHeader() {
        if (this.headerView != null) {
            TextView titileTextView = (TextView) this.headerView.findViewById(R.id.tag_good_photo_text);
            TextView countTextView = (TextView) this.headerView.findViewById(R.id.tag_photo_count_text);
            titileTextView.setText(R.string.tag_latest_photos);
            // A count of 12 shows "12" followed by the suffix string; zero or a negative count
            // hides the text.
            if (this.count > 0) {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(String.valueOf(this.count) + GifshowApplication.getInstance().getString(R.string.tag_count_suffix));
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }
    }
}
