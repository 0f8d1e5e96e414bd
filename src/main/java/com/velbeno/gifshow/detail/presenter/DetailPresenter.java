package com.velbeno.gifshow.detail.presenter;

import android.content.IntentFilter;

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
 * Like DetailRootPresenter, it listens for phone calls for the work on screen while bound.
 */
public final class DetailPresenter extends Presenter<Photo> {
    private final MoreActionPresenter morePresenter = new MoreActionPresenter();
    private PhoneStateMonitor phoneStateMonitor;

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
        // Listens for phone state and outgoing call broadcasts so PhoneStateReceiver can pause and
        // resume playback.
        phoneStateMonitor = new PhoneStateMonitor(holder.activity, photo);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        phoneStateMonitor.receiver = new PhoneStateReceiver(phoneStateMonitor);
        holder.activity.registerReceiver(phoneStateMonitor.receiver, filter);
    }

    @Override
    protected void onUnbind() {
        phoneStateMonitor.activity.unregisterReceiver(phoneStateMonitor.receiver);
    }

    @Override
    protected void onDestroy() {
        morePresenter.destroy();
    }
}
