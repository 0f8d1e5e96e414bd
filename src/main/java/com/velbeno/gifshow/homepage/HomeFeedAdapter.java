/*
 * Builds the row holders for a photo feed. Each holder pairs one inflated item layout with a
 * HolderPresenter of photo presenters, chosen from the style and tab type given to the
 * constructor. The extraPresenter field is read only when a holder is created, so it affects only
 * holders made after it is set.
 */
package com.velbeno.gifshow.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.photo.AvatarImagePresenter;
import com.velbeno.gifshow.homepage.photo.CoverImagePresenter;
import com.velbeno.gifshow.homepage.photo.CoverPrefetchPresenter;
import com.velbeno.gifshow.homepage.photo.PhotoClickPresenter;
import com.velbeno.gifshow.homepage.photo.StatusLabelPresenter;
import com.velbeno.gifshow.homepage.photo.TouchMenuPresenter;
import com.velbeno.gifshow.recycler.HolderPresenter;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.recycler.RecyclerViewHolder;
import com.velbeno.gifshow.widget.dislike.DislikeTouchListener;
import com.velbeno.utility.ViewUtils;

public final class HomeFeedAdapter extends RecyclerAdapter {
    private final int photoStyle;
    private final int tabType;
    /**
     * Package-visible and not final, so callers may set it after construction. When null, rows get
     * no TouchMenuPresenter.
     */
    DislikeTouchListener extraPresenter;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The viewType is ignored, so every row in this adapter uses the same layout and presenter
        // set.
        return this.createViewHolder(parent);
    }

    public HomeFeedAdapter(final int photoStyle, final int tabType) {
        this.photoStyle = photoStyle;
        this.tabType = tabType;
    }

    @Override
    public final RecyclerViewHolder<Photo> createViewHolder(final ViewGroup parent) {
        final View view = ViewUtils.inflate(parent, R.layout.dy);
        final HolderPresenter<Photo> holderPresenter = new HolderPresenter<Photo>();
        // Cover and avatar presenters are attached under explicit view ids. The label and click
        // presenters are added under 0, next to the touch-menu and prefetch presenters below.
        holderPresenter.add(R.id.gm, new CoverImagePresenter()).add(R.id.mm, new AvatarImagePresenter(this.photoStyle)).add(0, new StatusLabelPresenter(this.photoStyle)).add(0, new PhotoClickPresenter(this.tabType));
        if (this.extraPresenter != null) {
            holderPresenter.add(0, new TouchMenuPresenter(this.extraPresenter));
        }
        // CoverPrefetchPresenter is added only for the tab type values 8, 9 and 16. Any other tab
        // type leaves it out.
        if (this.tabType == 8 || this.tabType == 16 || this.tabType == 9) {
            holderPresenter.add(0, new CoverPrefetchPresenter());
        }
        return new RecyclerViewHolder<Photo>(view, holderPresenter);
    }
}
