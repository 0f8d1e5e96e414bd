/*
 * Shows a pulsing hint on a detail list item when playback of the on-screen photo reaches a
 * reported mark and the logged-in viewer could follow the photo's author. It listens on the
 * default EventBus. A PlaybackMark for the photo at the layout manager's current position
 * schedules the hint on a main-thread Handler. A UrlTag with the same url as the last scheduled
 * mark cancels a pending hint, and a mark for another photo hides it. Each bind drops pending and
 * running hints, builds a PhotoShareController and installs the item click listener. Scroll mode
 * lets page selection update that controller.
 */
package com.velbeno.gifshow.detail.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.fragment.DetailItemAdapter;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment.ListPhotosBinding;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.widget.SegmentSlideLayoutManager;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView.PlaybackMark;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView.UrlTag;
import com.velbeno.utility.async.BaseTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleHintPresenter extends ListItemPresenter {
    /**
     * Rebuilt from model on every bind; onPageSelected writes into its detailHelper, so the bind
     * must come first.
     */
    PhotoShareController authorDialog;
    private SegmentSlideLayoutManager mLayoutManager;
    private ImageView mScaleHintIcon;
    ImageView mScaleHintPulseView;
    private DetailItemAdapter mFragment;
    /**
     * Photo from the last bind, compared by identity with the adapter's item at the current
     * position.
     */
    private Photo currentPhoto;

    private Handler mHandler;

    /**
     * url of the last PlaybackMark that scheduled a hint; a UrlTag must carry the same url to
     * cancel it.
     */
    private String lastSessionId;

    /**
     * Whichever animation is current on the pulse view, the grow-in or the pulse; shared with
     * ScaleHintAnimationListener.
     */
    ScaleAnimation pulseAnimation;

    public ScaleHintPresenter(SegmentSlideLayoutManager layoutManager, DetailItemAdapter fragment) {
        this.mLayoutManager = layoutManager;
        this.mFragment = fragment;
    }

    @Override
    protected final void onBindItem(Photo photo, ListPhotosBinding binding) {
        super.onBindItem(photo, binding);
        this.currentPhoto = photo;
        cancelScrollTimer();
        hidePulse();
        this.authorDialog = new PhotoShareController((GifshowActivity) rootView.getContext(), (Photo) model, (byte) 0);
        rootView.setOnClickListener(new ListPhotoDetailClickListener(this, binding));
    }

    @Override
    protected final void onPageSelected(int position, View view, boolean isSelected) {
        super.onPageSelected(position, view, isSelected);
        // Acts only when the selected page is this item's own position.
        if (position == this.selectedPosition) {
            this.authorDialog.detailHelper.slideMode = this.currentItem.isFromOtherPhoto(((Photo) this.model).getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackMark event) {
        // Events with a non-positive position, or arriving before a bind, are ignored.
        if (event.position > 0 && this.currentPhoto != null && this.mLayoutManager != null && this.mFragment != null) {
            // Identity check: the event must concern the photo showing at the layout manager's
            // current position.
            if (this.mFragment.getItem(this.mLayoutManager.currentPosition) == this.currentPhoto) {
                boolean showHint;
                // No hint when the viewer has no token, the author or the author's id is missing,
                // the author cannot be followed, or the author is the viewer.
                if (this.currentPhoto == null || !GifshowApplication.entityInfo.hasToken() || this.currentPhoto.meta.user == null || this.currentPhoto.meta.user.getId() == null || !this.currentPhoto.meta.user.isFollowable() || this.currentPhoto.meta.user.getId().equals(GifshowApplication.entityInfo.getId())) {
                    showHint = false;
                } else {
                    showHint = true;
                }
                if (showHint) {
                    // Remembered so that a later UrlTag with this url can cancel the scheduled
                    // hint.
                    this.lastSessionId = event.url;
                    if (this.mHandler == null) {
                        this.mHandler = new Handler(Looper.getMainLooper());
                    }
                    // Clears any earlier pending pulse so only the latest is scheduled. The delay
                    // is twice event.position, e.g. 4000 gives 8000 ms.
                    this.mHandler.removeCallbacksAndMessages(null);
                    this.mHandler.postDelayed(new BaseTask() {
                        @Override
                        protected final void doRun() {
                            // Made visible just before the grow-in; hidePulse hides it again.
                            mScaleHintPulseView.setVisibility(View.VISIBLE);
                            // Grows from 0 to full size around the view's centre.
                            pulseAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            pulseAnimation.setDuration(1000);
                            // When the grow-in ends, this listener starts the endless pulse.
                            pulseAnimation.setAnimationListener(new ScaleHintAnimationListener(ScaleHintPresenter.this));
                            mScaleHintPulseView.startAnimation(pulseAnimation);
                        }
                    }, event.position * 2);
                    return;
                }
                return;
            }
            // The current photo is a different one, so any hint on this item is hidden.
            hidePulse();
        }
    }

    /** Drops a pulse still waiting to start. */
    final void cancelScrollTimer() {
        // Clears every pending message on this Handler, which holds only the delayed hint posts.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    final void hidePulse() {
        // onCreate must already have found the pulse view.
        this.mScaleHintPulseView.setVisibility(View.GONE);
        if (this.pulseAnimation != null) {
            // Detaches the listener before cancelling so cancelling cannot reach its end callback,
            // which for the grow-in would start the pulse.
            this.pulseAnimation.setAnimationListener(null);
            this.pulseAnimation.cancel();
            this.pulseAnimation = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UrlTag event) {
        if (event != null && this.lastSessionId != null && this.lastSessionId.equals(event.url) && this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        this.mScaleHintIcon = (ImageView) findViewById(R.id.detail_hint_icon);
        this.mScaleHintPulseView = (ImageView) findViewById(R.id.detail_hint_pulse);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Scroll mode only: page-selection callbacks, without the scroll listener.
        setSwitches(false, true);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }
}
