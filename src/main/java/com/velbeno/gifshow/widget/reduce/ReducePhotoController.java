/*
 * Runs the reduce-similar-photo gesture on a feed item. While dragEnabled, onTouch moves and
 * shrinks photoView with the finger; once the drag passes TRIGGER_DISTANCE or nears the edge of
 * bounds, it flings the copy away and then calls submitFeedback. submitFeedback, also reached from
 * the click listener in ReducePhotoController$9, restores the views through reset, removes the
 * photo from the two-column feed list while keeping the other photos' column order, and sends the
 * negative feedback request. The cancel listeners call reset directly. The helper listeners share
 * state through this class's fields, notably animationEnded and layoutReady, which onTouch clears
 * on each ACTION_DOWN.
 */
package com.velbeno.gifshow.widget.reduce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.protobuf.log.packages.client.nano.stat.ElementStatInfo;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.experiment.ExperimentHelper;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.ReduceAnimationView;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ReducePhotoController implements View.OnTouchListener {
    /**
     * Drag distances in pixels, converted from dp. Past TRIGGER_DISTANCE the photo is flung away,
     * MAX_DISTANCE sets both the shrink rate and the fling length, EDGE_MARGIN triggers early near
     * bounds, and MOVE_THRESHOLD filters jitter.
     */
    public static final int TRIGGER_DISTANCE = UiUtils.dpToPx(GifshowApplication.getInstance(), 100.0f);
    public static final int MAX_DISTANCE = UiUtils.dpToPx(GifshowApplication.getInstance(), 300.0f);
    public static final int EDGE_MARGIN = UiUtils.dpToPx(GifshowApplication.getInstance(), 5.0f);
    public static final float MOVE_THRESHOLD = UiUtils.dpToPx(GifshowApplication.getInstance(), 1.0f);

    /**
     * Raw screen position of ACTION_DOWN; every translation and distance is measured from it.
     */
    public final PointF downPoint = new PointF();
    /**
     * Last raw position applied to photoView on each axis, updated only when the finger moves more
     * than MOVE_THRESHOLD on that axis.
     */
    private final PointF lastTouch = new PointF();

    /**
     * Non-null from the moment a fling starts until reset. While it is set, moves and ACTION_UP
     * are ignored so the fling is not disturbed.
     */
    private AnimatorSet flingAnimator;
    /**
     * Compared with raw screen coordinates, so it must hold the drag area in screen pixels; its
     * top also sizes containerView in ReducePhotoController$4.
     */
    public final Rect bounds = new Rect();
    /**
     * onTouch only clears this; dragging, snap-back and fling happen only while it is true.
     */
    public boolean dragEnabled;
    /**
     * Handshake between the animation-end and layout listeners. Both flags are cleared on each
     * ACTION_DOWN, and the reveal starts only once both are true.
     */
    boolean animationEnded;
    boolean layoutReady;
    /**
     * Generated by action-1 logging and sent as the name of each later log request; it is null
     * until then.
     */
    private String uuid;

    public View photoView;
    public View containerView;
    public ImageView maskImage;
    public View draggingView;
    public Drawable backgroundDrawable;
    public ReduceAnimationView animationView;

    public TextView cancelText;

    private final BaseRecyclerFragment<Photo> fragment;
    public final RecyclerView recyclerView;
    public View anchorView;
    public Photo photo;

    public ReducePhotoController(BaseRecyclerFragment<Photo> fragment) {
        this.fragment = fragment;
        recyclerView = fragment.recyclerView;
    }

    /**
     * Tests a raw point against the view's global visible rectangle; the point's fractions are
     * truncated toward zero before the test.
     */
    public static boolean isPointInView(View v, PointF p) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);

        return r.contains((int) p.x, (int) p.y);
    }

    /**
     * Straight-line distance in pixels from the down point; for example, a move of 30 px right and
     * 40 px down gives 50.
     */
    private float distanceFromDown(final MotionEvent event) {
        float deltaX = event.getRawX() - downPoint.x;
        float deltaY = event.getRawY() - downPoint.y;
        return (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Returns the widgets to their idle state. It frees the animation view's bitmaps, hides the
     * mask and the photo copy, restores the copy's transform, and clears flingAnimator so a new
     * drag can start. It then shows the anchor again and detaches draggingView from its parent.
     */
    final void reset() {
        if (animationView != null) {
            ReduceAnimationView view = animationView;
            // Any exception while recycling, including a missing source bitmap, is printed and
            // ignored so the rest of the reset still runs.
            try {
                view.sourceBitmap.recycle();
                if (view.overlayBitmap != null) {
                    view.overlayBitmap.recycle();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Cleared so that the reveal listeners, which check for null, stop driving its
            // progress.
            animationView = null;
        }
        maskImage.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        photoView.setTranslationX(0);
        photoView.setTranslationY(0);
        photoView.setScaleX(1f);
        photoView.setScaleY(1f);
        flingAnimator = null;
        anchorView.setVisibility(View.VISIBLE);
        if (draggingView.getParent() != null) {
            ((ViewGroup)draggingView.getParent()).removeView(draggingView);
        }
    }

    /**
     * Removes the picked photo locally and reports it. First it rebuilds the two staggered
     * columns, placing each photo in the column whose summed aspect ratio is not larger, with ties
     * going to the first column. It then replays those columns with the photo left out, taking the
     * next photo from whichever column is shorter, to get a new flat list. Photos after it in its
     * column that start within the list's height are recorded as hidden indexes for the adapter.
     */
    final void submitFeedback() {
        reset();

        // special handle the dropped photo.
        // 1. find the column that the picked photo located in.
        // 2. remove the followed photos in that column.
        // 3. append thoes photos to another column. (do not caculate staggered layout here).
        // 4. noify adapter to refresh layout.
        final View view = anchorView;
        final RecyclerPresenterAdapter<Photo> adapter = fragment.adapter;
        List<Photo> photos = adapter.items;
        // Nothing changes locally if the adapter no longer holds the photo; the feedback request
        // below is still sent.
        if (photos.contains(photo)) {
            List<Photo> photos1 = new ArrayList<>();
            List<Photo> photos2 = new ArrayList<>();
            List<Photo> photos3 = new ArrayList<>();
            float height1 = 0;
            float height2 = 0;
            // caculate column height.
            for (Photo p : photos) {
                if (height1 <= height2) {
                    photos1.add(p);
                    height1 += p.getAspectRatio();
                } else {
                    photos2.add(p);
                    height2 += p.getAspectRatio();
                }
            }
            int index1 = 0;
            int index2 = 0;
            float h1 = 0f;
            float h2 = 0f;
            boolean col1 = false;
            int index3 = -1;
            // Replaying the example without B: A goes out (h1 = 1), B is skipped with index3 = 1
            // and h2 still 0, then C follows (h2 = 0.8). Column 2 is now exhausted, so photos3 =
            // [A, C] and D is appended later. index3 is the position just after the removed photo
            // because the index was incremented first.
            while (index1 < photos1.size() && index2 < photos2.size()) {
                if (h1 <= h2) {
                    Photo p = photos1.get(index1++);
                    if (p != photo) {
                        photos3.add(p);
                        h1 += p.getAspectRatio();
                    } else {
                        col1 = true;
                        index3 = index1;
                    }
                } else {
                    Photo p = photos2.get(index2++);
                    if (p != photo) {
                        photos3.add(p);
                        h2 += p.getAspectRatio();
                    } else {
                        col1 = false;
                        index3 = index2;
                    }
                }
            }
            // the picked photo is in the remaining part of the longer column.
            if (index3 == -1) {
                if (index1 < photos1.size()) {
                    for (; index1 < photos1.size(); ) {
                        Photo p = photos1.get(index1++);
                        if (p != photo) {
                            photos3.add(p);
                        } else {
                            col1 = true;
                            index3 = index1;
                        }
                    }
                } else if (index2 < photos2.size()) {
                    for (; index2 < photos2.size(); ) {
                        Photo p = photos2.get(index2++);
                        if (p != photo) {
                            photos3.add(p);
                        } else {
                            col1 = false;
                            index3 = index2;
                        }
                    }
                }
            }

            // index3 is still -1 only if neither column held the photo, and then the list is left
            // as it is.
            if (index3 >= 0) {
                // append the followed photos.
                if (index1 < photos1.size()) {
                    photos3.addAll(photos1.subList(index1, photos1.size()));
                }
                if (index2 < photos2.size()) {
                    photos3.addAll(photos2.subList(index2, photos2.size()));
                }
                int padding;
                if (ExperimentHelper.isExperimentEnabled()) {
                    padding = view.getResources().getDimensionPixelSize(R.dimen.new_photo_card_padding);
                } else {
                    padding = view.getResources().getDimensionPixelSize(R.dimen.photo_card_padding);
                }
                // Walks the photos that followed the removed one in its column, starting at the
                // removed card's top. Each step adds a card's height: aspect ratio times width,
                // plus padding, plus 25 dp. Photos whose top is within the RecyclerView's height
                // are marked hidden by their new index; in the example, C starts at the anchor's
                // top and gets index 1.
                List<Photo> p = col1 ? photos1 : photos2;
                int h = view.getTop();
                int itemWidth = view.getWidth();
                int height = recyclerView.getHeight();
                Set<Integer> set = new HashSet<>();
                for (int i = index3; i < p.size(); i++) {
                    Photo photo = p.get(i);
                    if (h <= height) {
                        set.add(photos3.indexOf(photo));
                    }
                    h = (int) (photo.getAspectRatio() * itemWidth + padding + UiUtils.dpToPx(GifshowApplication.getInstance(), 25f) + h);
                }
                adapter.setItems(photos3);
                // The field photo is removed from the page list here, not the loop variable that
                // shadowed it.
                fragment.pageList.remove(photo);
                int excludedScreenExtra = view.getHeight();
                // Both tags are set before the refresh so they are in place when it runs: the
                // removed card's height and the set of hidden indexes.
                adapter.setTag(R.id.bind_exclusive_screen_bottom, excludedScreenExtra);
                adapter.setTag(R.id.key_hidden_indexes, set);
                adapter.dataRefresher.refresh();
            }
        }

        // Captured in a final local so the callback reports this photo even if the field is
        // reassigned before the response.
        final Photo mPhotoItem = photo;
        int position = fragment.getPosition();
        String pageName = fragment.getPageName();
        fragment.getPageName();
        String sourceTag = mPhotoItem.meta.sourceTag;
        GifshowApplication.getApiService().feedbackNegative(
                mPhotoItem.getTitle(),
                position,
                pageName,
                sourceTag
            )
            .b(new ModelDataMapper())
            .a(new Consumer() {
                @Override
                public void accept(Object response) {
                    // Records the photo in ReduceFilter and posts a ReduceEvent built with the
                    // live-stream flag, which leaves visible false so feeds drop the photo. It
                    // then shows a toast chosen by live stream versus photo and logs success for
                    // the captured photo.
                    ReduceFilter.onPhotoReduced(mPhotoItem);
                    EventBus.getDefault().post(new ReduceEvent(mPhotoItem.isLiveStream(), mPhotoItem.getTitle()));
                    if (mPhotoItem.isLiveStream()) {
                        ToastUtil.info(GifshowApplication.getInstance().getString(R.string.feedback_live_reported));
                    } else {
                        ToastUtil.info(GifshowApplication.getInstance().getString(R.string.feedback_photo_reported));
                    }
                    ReducePhotoController.this.logEvent(7, "reduceSimilarPhoto_success", mPhotoItem);
                }
            }, new ErrorToastConsumer());
    }

    /**
     * Returns false for every event so the touched view keeps receiving them; only dragEnabled and
     * flingAnimator gate the gesture.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            // Records the down point and clears dragEnabled and both handshake flags, so each
            // gesture starts with dragging off.
            case MotionEvent.ACTION_DOWN:
                lastTouch.x = event.getRawX();
                downPoint.x = lastTouch.x;
                lastTouch.y = event.getRawY();
                downPoint.y = lastTouch.y;
                dragEnabled = false;
                animationEnded = false;
                layoutReady = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Letting go mid-drag animates the copy back to its origin at full size in 200 ms.
                // After a trigger dragEnabled is false, so the fling is not undone.
                if (dragEnabled && flingAnimator == null) {
                    ObjectAnimator backToX = ObjectAnimator.ofFloat(photoView, "translationX", 0f);
                    ObjectAnimator backToY = ObjectAnimator.ofFloat(photoView, "translationY", 0f);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(photoView, "scaleX", 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(photoView, "scaleY", 1f);
                    final AnimatorSet as = new AnimatorSet();
                    as.setDuration(200);
                    as.playTogether(backToX, backToY, scaleX, scaleY);
                    as.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && flingAnimator == null) {
                    // Each axis follows the finger only when it has moved more than MOVE_THRESHOLD
                    // since the last applied position, so small jitter does not shift the copy.
                    if (Math.abs(event.getRawX() - lastTouch.x) > MOVE_THRESHOLD) {
                        lastTouch.x = event.getRawX();
                        photoView.setTranslationX(lastTouch.x - downPoint.x);
                    }
                    if (Math.abs(event.getRawY() - lastTouch.y) > MOVE_THRESHOLD) {
                        lastTouch.y = event.getRawY();
                        photoView.setTranslationY(lastTouch.y - downPoint.y);
                    }
                    float dist = distanceFromDown(event);
                    if (dist > MOVE_THRESHOLD) {
                        // The copy shrinks linearly with distance: at 100 dp, the trigger
                        // distance, the scale is 1 - 100/300, about 0.67.
                        float scale = 1f - dist / MAX_DISTANCE;
                        photoView.setScaleX(scale);
                        photoView.setScaleY(scale);
                    }
                    // Fires when the finger is past TRIGGER_DISTANCE, within EDGE_MARGIN of the
                    // left, right or bottom of bounds, or above its top.
                    if (distanceFromDown(event) > TRIGGER_DISTANCE
                            || event.getRawX() - EDGE_MARGIN < bounds.left
                            || event.getRawX() + EDGE_MARGIN > bounds.right
                            || event.getRawY() + EDGE_MARGIN > bounds.bottom
                            || event.getRawY() < bounds.top) {
                        // Cleared first so that later moves and the coming ACTION_UP do nothing
                        // while the fling runs.
                        dragEnabled = false;
                        // When isSdkAtLeast(17) is false, feedback is submitted at once with no
                        // fling.
                        if (!NetworkUtils.isSdkAtLeast(17)) { // too old device, do nothing just submit.
                            submitFeedback();
                            break;
                        }
                        // Scales the drag direction to a vector of length MAX_DISTANCE: with k =
                        // |dy/dx|, x = MAX/sqrt(k²+1) and y = k·x. For dx = 60 and dy = -80, k =
                        // 4/3, x = 0.6·MAX and y = 0.8·MAX, and the signs then give (0.6·MAX,
                        // -0.8·MAX). A drag with dx = 0 uses (0, ±MAX) instead.
                        float dy = event.getRawY() - downPoint.y;
                        float dx = event.getRawX() - downPoint.x;
                        float k = Math.abs(dy / dx);
                        float x = dx == 0f ? 0f : (float)Math.sqrt((MAX_DISTANCE * MAX_DISTANCE) / (k * k + 1f));
                        float y = dx == 0f ? MAX_DISTANCE : k * x;
                        // A component that is not greater than zero is sent in the negative
                        // direction, so a zero dx still yields x = 0.
                        if (!(dx > 0f)) {
                            x = -x;
                        }
                        if (!(dy > 0f)) {
                            y = -y;
                        }
                        ObjectAnimator flingX = ObjectAnimator.ofFloat(photoView, "translationX", x);
                        ObjectAnimator flingY = ObjectAnimator.ofFloat(photoView, "translationY", y);
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(photoView, "scaleX", 0f); // minimal
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(photoView, "scaleY", 0f);
                        flingAnimator = new AnimatorSet();
                        flingAnimator.setDuration(200);
                        flingAnimator.playTogether(flingX, flingY, scaleX, scaleY);
                        // Feedback is sent only after the fling finishes, followed by the slide
                        // log event.
                        flingAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                submitFeedback();
                                logEvent(6, "reduceSimilarPhoto_processing_slide");
                            }
                        });
                        flingAnimator.start();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Logs against the controller's current photo.
     */
    public final void logEvent(int action, String eventName) {
        logEvent(action, eventName, this.photo);
    }

    /**
     * Only actions 1, 6, 7 and 9 are logged, each as an element request with the same second
     * value, 52; any other action returns without logging. Action 1 also creates a new uuid, which
     * becomes the request name for that event and for later ones.
     */
    private void logEvent(int action, String eventName, Photo photo) {
        LogManager.ElementRequest r;
        switch (action) {
            case 1:
                GifshowApplication.getLogManager();
                uuid = LogManager.generateRandomUuid();
                r = new LogManager.ElementRequest(1, 52);
                break;
            case 6:
                r = new LogManager.ElementRequest(6, 52);
                break;
            case 7:
                r = new LogManager.ElementRequest(7, 52);
                break;
            case 9:
                r = new LogManager.ElementRequest(9, 52);
                break;
            default:
                return;
        }
        ClientEventStat clientEventStat =
                new ClientEventStat();
        clientEventStat.eventName = eventName;
        clientEventStat.eventType = 17;
        clientEventStat.value = 800;
        PhotoPackage photoPackage = new PhotoPackage();
        photoPackage.authorId = Long.valueOf(photo.getAuthorId());
        photoPackage.sequenceId = Long.toString(photo.meta.sequenceId);
        // Position in the adapter's current items; indexOf gives -1 when the photo is not in that
        // list.
        photoPackage.index = this.fragment.adapter.items.indexOf(photo);
        photoPackage.type = 1;
        photoPackage.title = photo.getTitle();

        ElementStatInfo elementStatInfo = new ElementStatInfo();
        elementStatInfo.photoInfo = photoPackage;
        r.name = uuid;
        r.element = clientEventStat;
        r.params = elementStatInfo;
        GifshowApplication.getLogManager().logElementEvent(r);
    }
}
