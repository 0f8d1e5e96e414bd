/*
 * Base for the photo detail presenters. Its final bind copies the detail arguments and page holder
 * into shared fields, then calls the onDetailBind hook that subclasses override, and logs how long
 * the hook took. Helpers walk up the presenter tree to the nearest DetailRootPresenter to reach
 * its event bus and player controller.
 */
package com.velbeno.gifshow.detail.presenter;

import android.app.Activity;
import android.os.SystemClock;
import android.text.SpannableString;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoPlayerController;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.IconSpan;
import com.velbeno.utility.Log;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractDetailPresenter extends Presenter {
    /**
     * Set by bind before onDetailBind runs, and the hook is only reached when photo is non-null.
     */
    protected Photo photo;
    protected QPreInfo preInfo;
    protected PhotoDetailActivity.DetailArgs bindArgs;
    protected GifshowActivity activity;
    protected BaseDetailFragment.DetailHolder pageContext;
    private EventBus eventBus;

    @Override
    public final void bind(Object model, Object callerContext) {
        PhotoDetailActivity.DetailArgs detailArgs = (PhotoDetailActivity.DetailArgs) model;
        // A null model binds nothing: the fields stay as they were, and neither the base bind nor
        // the hook runs.
        if (detailArgs != null) {
            this.bindArgs = detailArgs;
            this.photo = detailArgs.photo;
            this.pageContext = (BaseDetailFragment.DetailHolder) callerContext;
            this.preInfo = detailArgs.preInfo;
            this.pageContext = (BaseDetailFragment.DetailHolder) callerContext;
            this.activity = this.pageContext.activity;
            // With a null photo the fields above are already assigned, but the base bind and
            // onDetailBind are skipped.
            if (this.photo != null) {
                super.bind(model, callerContext);
                // Elapsed realtime in milliseconds, so the logged cost covers only this
                // presenter's hook.
                long start = SystemClock.elapsedRealtime();
                onDetailBind((PhotoDetailActivity.DetailArgs) model, (BaseDetailFragment.DetailHolder) callerContext);
                Log.debug(getClass().getSimpleName(), "onBind cost:" + (SystemClock.elapsedRealtime() - start));
            }
        }
    }

    /**
     * The default hook does nothing; subclasses override it to read views and wire listeners.
     */
    void onDetailBind(PhotoDetailActivity.DetailArgs args, BaseDetailFragment.DetailHolder holder) {
    }

    // Uses the bus of the enclosing root presenter, or a local one when there is none.
    protected EventBus getEventBus() {
        Presenter parent;
        for (parent = getParent(); parent != null && !(parent instanceof DetailRootPresenter); parent = parent.getParent()) {
        }
        if (parent != null) {
            return ((DetailRootPresenter) parent).getEventBus();
        }
        // Created lazily and kept, so when no root exists the register in onCreate and the
        // unregister in onDestroy reach the same bus.
        if (this.eventBus == null) {
            this.eventBus = new EventBus();
        }
        return this.eventBus;
    }

    /**
     * Returns the root's activity player controller, or null when no DetailRootPresenter is above
     * this presenter.
     */
    protected PhotoPlayerController getDetailParams() {
        Presenter parent;
        for (parent = getParent(); parent != null && !(parent instanceof DetailRootPresenter); parent = parent.getParent()) {
        }
        if (parent != null) {
            return ((DetailRootPresenter) parent).detailActivity.getPlayerController();
        }
        return null;
    }

    /**
     * Builds an icon span from the drawable resource and sizes it from a dimension resource of the
     * activity.
     */
    protected static SpannableString buildTitleSpannable(int iconResId, Activity activity) {
        IconSpan iconSpan = new IconSpan(activity, iconResId);
        iconSpan.size = activity.getResources().getDimensionPixelSize(2131231014);
        return iconSpan.build();
    }
}
