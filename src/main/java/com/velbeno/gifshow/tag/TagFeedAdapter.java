/*
 * Recycler adapter for a tag's photo grid. Every cell is inflated from one layout and driven by a
 * click presenter that carries the source type and holds child presenters for the cover thumbnail
 * and the type icon. Position 0 reports its own view type, but createItemView and createPresenter
 * ignore the type, so that cell is built the same way.
 */
package com.velbeno.gifshow.tag;

import com.kwai.mercury.R;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.presenter.PhotoCoverImagePresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoDetailClickPresenter;
import com.velbeno.gifshow.homepage.presenter.PhotoTagPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.utility.EdgeSlopUtils;

public final class TagFeedAdapter extends RecyclerPresenterAdapter<Photo> {

    /**
     * Passed to every PhotoDetailClickPresenter this adapter creates.
     */
    private final int sourceType;
    public TagFeedAdapter(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public final int getItemViewType(int position) {
        // 256 marks only the first cell; every other position falls back to the base adapter's
        // type.
        if (position == 0) {
            return 256;
        }
        return super.getItemViewType(position);
    }
    public int offset;
    public int photoCount;
    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        return EdgeSlopUtils.inflateView(parent, 2131689800);
    }

    @Override
    protected final RecyclerPresenter<Photo> createPresenter(int viewType) {
        RecyclerPresenter<Photo> presenter = new RecyclerPresenter<Photo>();
        presenter.add(0, new PhotoDetailClickPresenter(sourceType)
                .add(R.id.thumbnail_view, new PhotoCoverImagePresenter())
                .add(R.id.type_icon, new PhotoTagPresenter()));
        return presenter;
    }

    private int lastPosition = -1;
}
