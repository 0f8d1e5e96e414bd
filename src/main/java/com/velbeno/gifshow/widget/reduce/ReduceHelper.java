package com.velbeno.gifshow.widget.reduce;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.ReduceDrawable;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * The "fewer like this" panel of a feed: a long press on an item (PhotoLongPressPresenter) lays a
 * snapshot of it over the screen with a close button and the action; the action sends negative
 * feedback on the photo, and on success the feed shows its notice on the item (ReduceEvent).
 * Set as each item's touch listener, it keeps where the last touch went down.
 */
public final class ReduceHelper implements View.OnTouchListener {
    public final BaseRecyclerFragment<Photo> fragment;
    /** Raw screen coordinates of the last touch down on an item. */
    public final PointF touchPoint = new PointF();
    /** The part of the screen the feed's list shows, taken when the panel is first built. */
    public final Rect visibleRect = new Rect();
    public View containerView;
    public boolean showing;
    public View anchorView;
    public Photo photo;
    public View panelView;
    public View closeView;
    public View contentView;
    public ImageView coverImageView;
    public TextView actionTextView;
    public Drawable panelBackground;
    public ReduceDrawable coverDrawable;

    public ReduceHelper(BaseRecyclerFragment<Photo> fragment) {
        this.fragment = fragment;
    }

    /** p is in raw screen coordinates, as the view's global visible rect is. */
    public static boolean isPointInView(View v, PointF p) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r.contains((int) p.x, (int) p.y);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.set(event.getRawX(), event.getRawY());
            if (v.getParent() instanceof View) {
                containerView = (View) v.getParent();
            }
        }
        return false;
    }

    /** Takes the panel off the screen and gives the gesture back to the list. */
    public final void dismiss() {
        if (panelView != null && panelView.getParent() instanceof ViewGroup) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
        if (anchorView != null && anchorView.getParent() != null) {
            anchorView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        showing = false;
    }

    /** Sends the negative feedback on the panel's photo; the panel closes either way. */
    public final void submit() {
        final Photo reducedPhoto = photo;
        logEvent(6, "reduceSimilarPhoto_processing");
        GifshowApplication.getApiService().feedbackNegative(reducedPhoto.getTitle(), fragment.getPageId(), fragment.getPageName(), reducedPhoto.meta.expTag)
                .map(new ModelDataMapper())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) {
                        ReduceFilter.onPhotoReduced(reducedPhoto);
                        EventBus.getDefault().post(new ReduceEvent(reducedPhoto.getTitle(), true));
                        ToastUtil.info(GifshowApplication.getInstance().getString(reducedPhoto.isLiveStream()
                                ? R.string.feedback_live_reported : R.string.feedback_photo_reported));
                        logEvent(7, "reduceSimilarPhoto_success");
                    }
                }, new ErrorToastConsumer());
        dismiss();
    }

    /** action: 1 opened, 6 sent, 7 succeeded, 9 closed. */
    public final void logEvent(int action, String eventName) {
        GifshowApplication.getLogManager().logCustomEvent(eventName, "action=" + action + "&photo_id=" + (photo == null ? "" : photo.getTitle()));
    }
}
