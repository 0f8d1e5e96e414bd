/*
 * Base presenter for views inside a RecyclerView page of a ListPhotosFragment; it turns list
 * callbacks into per-item hooks. On each bind it resolves the ListPhotosBinding from the sub-info,
 * resets its state in prepareItem and calls onBindItem. If setSwitches turned on follow or scroll
 * mode, it then adds its scroll or page listener to the binding and waits for one pre-draw, which
 * fills in a missing position, fires onPreDrawReady and sends an initial onPageSelected. All hooks
 * are guarded by isAttached and enabled. getEventBus shares one bus across nested presenters, and
 * startScrollTimer polls every three seconds until the item detaches or is disabled, then calls
 * onScrollTimeout.
 */
package com.velbeno.gifshow.detail.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver.OnPreDrawListener;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment.ListPhotosBinding;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment.PhotosFragmentCallback;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.PresenterViewHolder.HolderParams;
import com.velbeno.gifshow.recycler.widget.SegmentSlideLayoutManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class ListItemPresenter extends Presenter implements PhotosFragmentCallback {
    /**
     * The binding from the latest bind; the pre-draw callback and subclasses reach the list's
     * RecyclerView through its fragment.
     */
    protected ListPhotosBinding currentItem;
    /**
     * Page index last reported by the binding or the page listener; -1 until known.
     */
    protected int currentIndex;
    /**
     * This item's adapter position; -1 until known, and filled in at pre-draw when no HolderParams
     * supplied it.
     */
    protected int selectedPosition;
    /**
     * Set true on every bind; every hook and the timer check it together with isAttached.
     */
    boolean enabled;
    private boolean followEnabled;
    private EventBus eventBus;
    /**
     * Cached result of findItemView; it is not reset on bind.
     */
    private View listItemView;
    private ScrollTimer scrollTimer;
    boolean scrollEnabled;
    public SegmentSlideLayoutManager.SegmentListener pageSelectedListener;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Polls on the looper of the thread that creates it; running keeps startScrollTimer from
     * stacking a second schedule.
     */
    private final class ScrollTimer implements Runnable {
        Handler handler;
        boolean running;

        private ScrollTimer() {
            this.running = false;
            this.handler = new Handler(Looper.myLooper());
        }

        final void schedule() {
            // Checks again every 3000 ms.
            this.handler.postDelayed(this, 3000);
        }

        @Override
        public final void run() {
            // While the item stays attached and enabled the timer keeps rescheduling itself. The
            // first 3-second tick that finds it detached or disabled calls onScrollTimeout once
            // and stops.
            if (isAttached() && enabled) {
                schedule();
            } else {
                onScrollTimeout();
                cancel();
            }
        }

        public final void cancel() {
            this.running = false;
            this.handler.removeCallbacks(this);
        }
    }

    public ListItemPresenter() {
        this.selectedPosition = -1;
        this.currentIndex = -1;
        this.enabled = true;
        // Called through the binding with the newly selected page. A page change first reports
        // onPageDeselected with the new and the old index. currentIndex is stored even while
        // detached, then onPageSelected is told whether the page is this item's own. Example:
        // currentIndex 2, selectedPosition 3, page 3 arrives, giving onPageDeselected(3, 2, view)
        // and then onPageSelected(3, view, true).
        this.pageSelectedListener = (position, deselectedView) -> {
            if (currentIndex != position) {
                onPageDeselected(position, currentIndex, deselectedView);
            }

            currentIndex = position;
            if (isAttached() && enabled) {
                onPageSelected(position, deselectedView, position == selectedPosition);
            }
        };
        // Forwards scroll events, together with this item's top-level view, only while the item is
        // attached and enabled.
        this.scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isAttached() && enabled) {
                    ListItemPresenter.this.onScrolled(recyclerView, findItemView(), dx, dy);
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isAttached() && enabled) {
                    ListItemPresenter.this.onScrollStateChanged(recyclerView, findItemView(), newState);
                }
            }
        };
    }

    @Override
    protected void onBind(Object c1, Object c2) {
        // onBind() runs first, then bindModel with the same arguments; the first argument must be
        // a Photo.
        onBind();
        bindModel((Photo) c1, c2);
    }

    protected void bindModel(Photo photo, Object subInfo) {
        // The sub-info is either HolderParams, whose tag 0 holds the binding and whose position is
        // used, or the binding itself. Any other type binds nothing and calls no hook.
        if (subInfo instanceof HolderParams) {
            ListPhotosBinding binding = (ListPhotosBinding) ((HolderParams) subInfo).getTag(0);
            prepareItem(binding, (HolderParams) subInfo);
            onBindItem(photo, binding);
            registerPreDraw(binding);
        } else if (subInfo instanceof ListPhotosBinding) {
            prepareItem((ListPhotosBinding) subInfo, null);
            onBindItem(photo, (ListPhotosBinding) subInfo);
            registerPreDraw((ListPhotosBinding) subInfo);
        }
    }

    private void prepareItem(ListPhotosBinding binding, HolderParams params) {
        // Re-enables the presenter and drops a timer left from the previous item before the new
        // item's state is set.
        this.enabled = true;
        cancelScrollTimer();
        this.currentItem = binding;
        // The position comes from HolderParams.position, or else the item view's adapter position,
        // or else -1 when findItemView returns null.
        this.selectedPosition = params != null ? params.position : findItemView() == null ? -1 : binding.fragment.recyclerView.getChildAdapterPosition(findItemView());
        this.currentIndex = binding.getCurrentIndex();
    }

    private void registerPreDraw(ListPhotosBinding binding) {
        // With neither switch set, no listener or pre-draw callback is registered, so the page,
        // scroll and pre-draw hooks never fire.
        if (this.followEnabled || this.scrollEnabled) {
            if (this.scrollEnabled) {
                // The value stored with each listener is this item's position at bind time.
                binding.pageSelectedListeners.put(this.pageSelectedListener, Integer.valueOf(this.selectedPosition));
            }
            if (this.followEnabled) {
                binding.scrollListeners.put(this.scrollListener, Integer.valueOf(this.selectedPosition));
            }
            this.rootView.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    // Removes itself first so it runs for one frame only. Returning false cancels
                    // that draw pass, so the next frame draws the updated state.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Fills in the position prepareItem could not get before the view was laid out
                    // under the RecyclerView.
                    if (selectedPosition == -1) {
                        selectedPosition = currentItem.fragment.recyclerView.getChildAdapterPosition(findItemView());
                    }
                    if (enabled && isAttached()) {
                        onPreDrawReady();
                    }
                    // Gives the item an initial onPageSelected for the page index known at bind
                    // time.
                    if (scrollEnabled && currentIndex >= 0 && enabled && isAttached()) {
                        onPageSelected(currentIndex, findItemView(), currentIndex == selectedPosition);
                    }
                    return false;
                }
            });
        }
    }

    protected void onBindItem(Photo photo, ListPhotosBinding binding) {
    }

    protected void onPageSelected(int position, View view, boolean isSelected) {
    }

    protected void onPageDeselected(int position, int deselectedIndex, View deselectedView) {
    }

    protected void onScrolled(RecyclerView recyclerView, View itemView, int dx, int dy) {
    }

    protected void onScrollStateChanged(RecyclerView recyclerView, View itemView, int newState) {
    }

    protected void onPreDrawReady() {
    }

    protected void onScrollTimeout() {
    }

    protected final void setSwitches(boolean followEnabled, boolean scrollEnabled) {
        this.followEnabled = followEnabled;
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * The item counts as attached when findItemView found a view and that view still has a parent.
     */
    protected final boolean isAttached() {
        return findItemView() != null && findItemView().getParent() != null;
    }

    // Walks up to the direct child of the RecyclerView; null if a non-view parent is met.
    protected final View findItemView() {
        // Computed once and cached. If the chain ends with no parent at all, the topmost view
        // reached is returned, and isAttached then reports false through its null parent.
        if (this.listItemView == null) {
            View view = this.rootView;
            while (!(view.getParent() instanceof RecyclerView)) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    if (parent != null) {
                        view = null;
                    }
                    break;
                }
            }
            this.listItemView = view;
        }
        return this.listItemView;
    }

    protected final void showToastIfHidden() {
        // Toasts only for the selected, attached and enabled item while the device has no network;
        // the toast is posted to a Handler on the calling thread's looper.
        if (currentIndex == selectedPosition && isAttached() && enabled && !NetworkUtil.isNetworkConnected(rootView.getContext())) {
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    ToastUtil.alert(R.string.detail_no_network_toast, ListItemPresenter.this.getString(R.string.video_loading_failed_and_wait));
                }
            });
        }
    }

    @Override
    public void onFragmentResumed() {
    }

    @Override
    public void onFragmentPaused() {
    }

    /**
     * Climbs through ListItemPresenter parents, and the first EventBusPresenter above supplies its
     * root bus. Otherwise the topmost ListItemPresenter in the chain lazily creates and keeps one
     * bus, which every presenter under it then shares.
     */
    protected final EventBus getEventBus() {
        ListItemPresenter lastPresenter = this;
        while (true) {
            Presenter parent = lastPresenter.getParentPresenter();
            if (parent instanceof EventBusPresenter) {
                return ((EventBusPresenter) parent).getRootEventBus();
            }

            if (parent instanceof ListItemPresenter) {
                lastPresenter = (ListItemPresenter) parent;
            } else {
                break;
            }
        }
        if (lastPresenter.eventBus == null) {
            lastPresenter.eventBus = new EventBus();
        }
        return lastPresenter.eventBus;
    }

    protected final void startScrollTimer() {
        if (this.scrollTimer == null) {
            this.scrollTimer = new ScrollTimer();
        }
        // A running timer is left alone, so repeated calls neither reset nor multiply the 3-second
        // wait.
        if (!this.scrollTimer.running) {
            this.scrollTimer.running = true;
            // Clears any stale post before scheduling, so only one is pending.
            this.scrollTimer.handler.removeCallbacks(this.scrollTimer);
            this.scrollTimer.schedule();
        }
    }

    private void cancelScrollTimer() {
        if (this.scrollTimer != null) {
            this.scrollTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending check so onScrollTimeout is not called after the presenter is
        // destroyed.
        cancelScrollTimer();
    }
}
