/*
 * Shows a guide over a photo list item and fades it as the item scrolls. registerBus finds the
 * guide view and subscribes to the event bus, and onBindItem stores the binding's fragment as the
 * offset provider and hides any guide. Timed-photo events decide when the guide first appears,
 * with guideShown and lastEventTime limiting that to once per selection until onPageSelected
 * resets them. Scroll callbacks and the pre-draw hook all feed updateGuideAlpha, which does
 * nothing until onBindItem has set the offset provider.
 */
package com.velbeno.gifshow.detail.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.widget.SegmentSlideLayoutManager;
import com.velbeno.gifshow.util.guide.GuideHelper;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuidePresenter extends ListItemPresenter {
    View guideView;
    private SegmentSlideLayoutManager.SegmentOffsetProvider layoutManager;
    /**
     * Set once the guide has been shown for the current selection and cleared only in
     * onPageSelected.
     */
    private boolean guideShown;
    private long lastEventTime;

    @Override
    protected final void registerBus() {
        super.registerBus();
        setSwitches(true, true);
        this.guideView = findViewById(2131495082);
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected final void onBindItem(Photo photo, ListPhotosFragment.ListPhotosBinding binding) {
        super.onBindItem(photo, binding);
        this.layoutManager = binding.fragment;
        // Each bind starts with the guide hidden, and only onEvent in this class shows it again.
        GuideHelper.hideGuide(this.guideView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.TimedPhoto event) {
        if (event.photo != null && !TextUtils.isEmpty((CharSequence) event.photo.getTitle()) && this.model != null && event.photo.getTitle().equals(((Photo) this.model).getTitle()) && !this.guideShown) {
            // The guide shows only when a later event for this photo carries an earlier startTime
            // than the one before it, while the first matching event just records its time; for
            // example, times 500 then 300 show it, but 300 then 500 do not.
            if (this.lastEventTime > event.startTime) {
                this.guideShown = true;
                // The fallbacks run in order: the guide view, then the item guide, and only if
                // both report false the unconditional showGuide.
                if (!GuideHelper.tryShowGuide(this.itemView.getContext(), this.guideView, (Photo) this.model) && !GuideHelper.tryShowItemGuide(this.itemView.getContext(), this.itemView, (Photo) this.model, this.currentIndex)) {
                    GuideHelper.showGuide(this.itemView.getContext(), this.guideView, (Photo) this.model, this.currentIndex);
                }
            }

            this.lastEventTime = event.startTime;
        }
    }

    @Override
    protected final void onPageSelected(int position, View view, boolean selected) {
        super.onPageSelected(position, view, selected);
        // Only a selection of this presenter's own position rearms the guide.
        if (selected && position == this.selectedPosition) {
            this.lastEventTime = 0L;
            this.guideShown = false;
        }

    }

    @Override
    protected final void onPreDrawReady() {
        // No RecyclerView is passed here; updateGuideAlpha then takes the list of the bound item.
        this.updateGuideAlpha((RecyclerView) null, this.findItemView());
    }

    @Override
    protected final void onScrolled(RecyclerView recyclerView, View childView, int dx, int dy) {
        this.updateGuideAlpha(recyclerView, childView);
    }

    @Override
    protected final void onScrollStateChanged(RecyclerView recyclerView, View childView, int newState) {
        // 0 is RecyclerView's idle state, so the alpha is settled once scrolling stops.
        if (newState == 0) {
            this.updateGuideAlpha(recyclerView, childView);
        }

    }

    // Fades the guide out as the item moves away from its target offset.
    private void updateGuideAlpha(RecyclerView recyclerView, View childView) {
        if (childView != null && this.layoutManager != null && GuideHelper.isGuideVisible(this.selectedPosition)) {
            if (recyclerView == null) {
                recyclerView = currentItem.fragment.recyclerView;
            }

            int offset = this.layoutManager.getOffset(childView);
            int targetTop = recyclerView.getPaddingTop() + offset;
            int distance = targetTop - childView.getTop();
            float scale;
            // Above the target (negative distance) the fade grows with the overshoot, so a 400px
            // child at distance -100 gives scale 0.5. If the child before it still reaches more
            // than half its height below targetTop, that overlap adds more: 300px of a 400px
            // sibling adds 0.5, capped at 1.
            if (distance < 0) {
                scale = Math.min(1.0F, Math.abs(distance) * 2.0F / childView.getHeight());
                int childIndex = recyclerView.indexOfChild(childView);
                if (childIndex > 0 && recyclerView.getChildAt(childIndex - 1) != null) {
                    childIndex--;
                    View previous = recyclerView.getChildAt(childIndex);
                    if (previous.getBottom() > targetTop && previous.getBottom() - targetTop > previous.getHeight() / 2) {
                        scale += (previous.getBottom() - targetTop) * 2.0F / previous.getHeight() - 1.0F;
                        if (scale > 1.0F) {
                            scale = 1.0F;
                        }
                    }
                }
            } else {
                // Below the target, the first quarter of the child's height keeps full alpha and
                // the fade runs over the next half: with height 400, distance 100 gives 0, 200
                // gives 0.5, and 300 or more gives 1.
                scale = Math.max(0.0F, Math.min(1.0F, (distance - childView.getHeight() / 4.0F) * 2.0F / childView.getHeight()));
            }

            // Alpha is the inverse of scale, so a scale of 1 hides the guide fully.
            GuideHelper.setGuideAlpha(this.selectedPosition, 1.0F - scale);
        }
    }
}
