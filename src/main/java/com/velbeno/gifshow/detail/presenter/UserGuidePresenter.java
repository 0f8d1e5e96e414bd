/*
 * Shows at most one guide bubble per presenter. It fires on the first TimedPhoto event whose
 * startTime is lower than the previous event's, and tries the like guide on the player view, then
 * the user guide on the follow view, then the profile guide. It registers on the presenter tree's
 * event bus in onCreate, and ButterKnife binds the two views on every detail bind.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity.DetailArgs;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment.DetailHolder;
import com.velbeno.gifshow.util.guide.GuideBubbles;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserGuidePresenter extends AbstractDetailPresenter {
    @BindView(R.id.video)
    View mPlayerView;
    @BindView(R.id.follow)
    View mFollowView;

    private boolean guideShown;
    private long lastTimestamp;

    @Override
    protected final void onCreate() {
        super.onCreate();

        getEventBus().register(this);
    }

    @Override
    final void onDetailBind(DetailArgs detail, DetailHolder holder) {
        ButterKnife.bind(this, rootView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.TimedPhoto event) {
        if (!guideShown) {
            // At least two events are needed when times are non-negative: lastTimestamp starts at
            // 0, so the first event only records its time. For example, events 5000 then 1200 show
            // a guide on the second.
            if (lastTimestamp > event.startTime) {
                guideShown = true;

                // The next guide is tried only when the previous call returned false.
                if (!GuideBubbles.showLikeGuide((Context) activity, mPlayerView, photo) &&
                        !GuideBubbles.showUserGuide(activity, mFollowView, photo)) {
                    GuideBubbles.showProfileGuide(rootView.getContext(), mPlayerView, photo, -1);
                }
            }
            // Stops updating once a guide has been shown, because this line sits inside the
            // !guideShown branch.
            lastTimestamp = event.startTime;
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
