/*
 * Prepares a photo list for a recycler view, keeping only photos with a user, and picks one of
 * three layouts per item from two author checks on the photo. For each view type it builds a tree
 * of presenters under an EventBusPresenter. Shared child presenters are added for every type, and
 * some are added only for one type, so binding a photo runs every child against its item view. The
 * layoutManager field has to be set before presenters are created, because each ScaleHintPresenter
 * receives it when it is built.
 */
package com.velbeno.gifshow.detail.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.detail.presenter.AtlasPresenter;
import com.velbeno.gifshow.detail.presenter.AtlasPresenter2;
import com.velbeno.gifshow.detail.presenter.CommentBarragePresenter;
import com.velbeno.gifshow.detail.presenter.CommentEntryPresenter;
import com.velbeno.gifshow.detail.presenter.CoverPresenter;
import com.velbeno.gifshow.detail.presenter.DetailVideoPresenter;
import com.velbeno.gifshow.detail.presenter.EventBusPresenter;
import com.velbeno.gifshow.detail.presenter.ExtraInfoPresenter;
import com.velbeno.gifshow.detail.presenter.FadeOnScrollPresenter;
import com.velbeno.gifshow.detail.presenter.GuidePresenter;
import com.velbeno.gifshow.detail.presenter.LikePresenter;
import com.velbeno.gifshow.detail.presenter.ListItemAvatarPresenter;
import com.velbeno.gifshow.detail.presenter.ScaleHintPresenter;
import com.velbeno.gifshow.detail.presenter.SlideAlphaPresenter;
import com.velbeno.gifshow.detail.presenter.VisibilityPresenter;
import com.velbeno.gifshow.detail.presenter.AvatarPresenter.ListAvatarPresenter;
import com.velbeno.gifshow.detail.presenter.FollowPresenter.FollowButtonPresenter;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.widget.SegmentSlideLayoutManager;
import com.velbeno.utility.EdgeSlopUtils;

import java.util.ArrayList;
import java.util.List;

public final class DetailItemAdapter extends RecyclerPresenterAdapter<Photo> {
    /**
     * Passed by reference into each ScaleHintPresenter at creation; a presenter created before
     * this is assigned receives null.
     */
    SegmentSlideLayoutManager layoutManager;

    @Override
    public final void setList(List<Photo> items) {
        // Filters into a new list and only reads the caller's list, so that list is left as it
        // was; a null list, or a photo whose meta is null, throws NullPointerException in the
        // loop.
        ArrayList<Photo> result = new ArrayList<>();
        for (Photo photo : items) {
            if (photo.meta.user != null) {
                result.add(photo);
            }
        }
        super.setList(result);
    }

    @Override
    public final int getItemViewType(int position) {
        Photo photo = getItem(position);
        // The first check wins: a photo passing both author checks gets type 2, and one passing
        // neither gets type 0.
        if (Photo.isAuthorTypeOne(photo)) {
            return 2;
        }
        if (Photo.isAuthorTypeTwo(photo)) {
            return 1;
        }
        return 0;
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0, 1 or 2, and each of those maps to its own layout here.
        switch (viewType) {
            case 0:
                return EdgeSlopUtils.inflateView(parent, 2131689772);
            case 1:
                return EdgeSlopUtils.inflateView(parent, 2131689716);
            case 2:
                return EdgeSlopUtils.inflateView(parent, 2131689715);
            default:
                return null;
        }
    }

    @Override
    protected final RecyclerPresenter<Photo> createPresenter(int viewType) {
        RecyclerPresenter<Photo> presenter = new EventBusPresenter();
        presenter.add(2131495063, new ListAvatarPresenter());
        presenter.add(2131495307, new ListItemAvatarPresenter());
        presenter.add(0, new ExtraInfoPresenter());
        presenter.add(2131495303, new ScaleHintPresenter(layoutManager, this));
        presenter.add(0, new LikePresenter(viewType));
        presenter.add(0, new CommentEntryPresenter());
        // Type 2 and type 1 each get their own atlas presenter, while type 0 gets a cover slot
        // plus the video presenter; every other child is added for all three types.
        if (2 == viewType) {
            presenter.add(0, new AtlasPresenter2());
        } else if (1 == viewType) {
            presenter.add(0, new AtlasPresenter());
        } else {
            presenter.add(0, new CoverPresenter.CoverSlotPresenter());
            presenter.add(0, new DetailVideoPresenter());
        }
        presenter.add(2131495093, new SlideAlphaPresenter(false));
        presenter.add(2131495307, new SlideAlphaPresenter(true));
        presenter.add(2131495089, new SlideAlphaPresenter(true));
        presenter.add(2131494876, new FollowButtonPresenter());
        presenter.add(2131495308, new VisibilityPresenter());
        presenter.add(2131495090, new CommentBarragePresenter());
        presenter.add(0, new FadeOnScrollPresenter());
        presenter.add(0, new GuidePresenter());
        return presenter;
    }
}
