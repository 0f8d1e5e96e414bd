package com.velbeno.gifshow.detail.presenter;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

/**
 * Root presenter of the list page (ListPhotosFragment), bound to the work on screen with the page's
 * binding. Its more button opens the more menu on that work, as PhotoDetailPresenters' does on the
 * atlas page: MoreActionPresenter gets the page's args for the work and a holder of its activity.
 */
public final class DetailPresenter extends Presenter<Photo> {
    private final MoreActionPresenter morePresenter = new MoreActionPresenter();

    @Override
    protected void onCreate() {
        morePresenter.create(findViewById(R.id.detail2_more));
    }

    @Override
    protected void onBind(Photo photo, Object binding) {
        PhotoDetailActivity.DetailArgs pageArgs = ListPhotosFragment.getDetailArgs(((ListPhotosFragment.ListPhotosBinding) binding).fragment);
        BaseDetailFragment.DetailHolder holder = new BaseDetailFragment.DetailHolder();
        holder.activity = (GifshowActivity) getActivity();
        PhotoDetailActivity.DetailArgs args = new PhotoDetailActivity.DetailArgs(holder.activity, photo);
        args.position = pageArgs.position;
        args.source = pageArgs.source;
        morePresenter.bind(args, holder);
    }

    @Override
    protected void onDestroy() {
        morePresenter.destroy();
    }
}
