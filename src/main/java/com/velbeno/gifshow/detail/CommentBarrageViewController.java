/*
 * Drives an auto-scrolling list of a photo's comments whose top edge fades out. setup wires the
 * layout manager, adapter, spacing and gradient mask once. bindPhoto resets state for a new photo,
 * starts the first page load when not stopped and schedules a repeating timer. Each timer tick
 * posts a message to ScrollHandler, which moves the list down one row and asks loadComments for
 * the next page when few rows remain. requestId goes up by one on every new photo; it tags timer
 * messages and load callbacks so work started for an earlier photo is dropped, and stop cancels
 * the timer and clears queued messages.
 */
package com.velbeno.gifshow.detail;

import com.kwai.mercury.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.model.response.CommentResponse;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.decoration.SpaceItemDecoration;
import com.velbeno.gifshow.widget.EmojiTextViewWithNoTouch;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class CommentBarrageViewController {
    final CommentAdapter adapter = new CommentAdapter();
    /**
     * Created in setup and null until then, which is why bindPhoto and stop check it.
     */
    ScrollHandler scrollHandler;
    /**
     * Shared by the mask decoration: onDrawOver uses it as the saveLayer paint, and onDraw uses it
     * with DST_IN to paint the fade.
     */
    Paint maskPaint;
    /**
     * Save count returned by saveLayer in onDrawOver and restored in the next onDraw.
     */
    int layerId;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    Photo photo;
    /**
     * Paging cursor from the last response. It is null before the first page, which also decides
     * whether leading spacers are added; the value "no_more" stops further loads.
     */
    String cursor;

    /**
     * Set while a request is in flight so that ticks don't start overlapping loads; it is written
     * from the request callbacks as well as from loadComments.
     */
    volatile boolean loading;
    /**
     * True until the first onDraw, when no layer has been saved yet to blend into and restore.
     */
    boolean firstFrame = true;
    /**
     * Generation counter: -1 until the first bindPhoto makes it 0, then one more per new photo. It
     * is the Message.what of timer ticks and is captured by each load.
     */
    int requestId = -1;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Adapter index of the row last scrolled to; each tick moves to the next one. It is reset to 2
     * per photo, so the first tick targets index 3, the last of the four leading spacers.
     */
    int scrollPosition = 2;
    /**
     * While true, ticks are ignored and bindPhoto does not load; stop() does not change it.
     */
    public boolean stopped = true;
    public boolean visible;
    /**
     * Read at bind time: false hides avatars with GONE, while true shows them or leaves an
     * INVISIBLE gap.
     */
    public boolean showAvatar;
    /** The bound photo was reached from another work (ListPhotosBinding.isFromOtherPhoto). */
    public boolean itemState;

    /**
     * Runs timer ticks on the looper of the thread that built it in setup, and holds the
     * controller weakly so queued messages don't keep it reachable.
     */
    private static final class ScrollHandler extends Handler {
        WeakReference<CommentBarrageViewController> controllerRef;

        public ScrollHandler(CommentBarrageViewController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void handleMessage(Message msg) {
            CommentBarrageViewController controller = this.controllerRef.get();
            // Ticks from an earlier photo carry an old requestId in what and are dropped here, as
            // are all ticks while stopped.
            if (controller != null && !controller.stopped && controller.requestId == msg.what) {
                RecyclerView recyclerView = controller.recyclerView;
                // Advances only if a row exists past scrollPosition. With 4 spacers and 3 comments
                // (7 rows) and scrollPosition 2, 7 > 3, so it scrolls to index 3 and
                // scrollPosition becomes 3.
                if (recyclerView.getAdapter().getItemCount() > controller.scrollPosition + 1) {
                    recyclerView.smoothScrollToPosition(controller.scrollPosition + 1);
                    controller.scrollPosition++;
                }
                // load the next page when the list is close to its end
                if (controller.layoutManager.findLastCompletelyVisibleItemPosition() + 2 >= recyclerView.getAdapter().getItemCount()) {
                    // Example: with 7 rows and index 5 the last fully visible, 5 + 2 >= 7 holds.
                    // loadComments itself skips the call if a load is running or the cursor is
                    // "no_more".
                    controller.loadComments();
                }
            }
        }
    }

    /**
     * Vertical layout manager whose smooth scrolls use PositionSmoothScroller, giving the timer's
     * one-row steps a fixed pace.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, 1, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is built per call; startSmoothScroll stops any scroll still running
            // from the previous tick.
            PositionSmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private final class PositionSmoothScroller extends LinearSmoothScroller {
            @Override
            public final PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the enclosing LinearLayoutManager so the scroller knows which
                // direction the target lies in.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }

            public PositionSmoothScroller(Context context) {
                super(context);
            }

            @Override
            protected final int getVerticalSnapPreference() {
                return 1;
            }

            @Override
            protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: the application's density times 0.5, divided by the
                // density passed in. When both are 3.0 this is 1.5 / 3.0 = 0.5 ms per pixel, so a
                // 300 px scroll takes about 150 ms.
                return (GifshowApplication.getAppContext().getResources().getDisplayMetrics().density * 0.5f) / displayMetrics.density;
            }
        }
    }

    /**
     * Binds one Comment row as either a blank spacer or a real comment with styled text, a profile
     * link and an optional avatar.
     */
    final class CommentHolder extends RecyclerPresenter<Comment> {
        private CommentHolder() {
        }

        /** A tap on a comment opens its author's profile. */
        final class CommentClickListener implements View.OnClickListener {
            private final CommentHolder holder;

            CommentClickListener(CommentHolder holder) {
                this.holder = holder;
            }

            @Override
            public void onClick(View view) {
                // Reads the holder's model at tap time, since the row may have been rebound to
                // another comment after the listener was set.
                Comment comment = this.holder.model;
                if (comment != null && comment.user != null) {
                    ProfileActivity.start(this.holder.getActivity(), comment.user);
                }
            }
        }

        @Override
        protected final void onBind(Comment comment, Object extra) {
            super.onBind(comment, extra);
            // Rows without a user, spacers included, get no click handling. The listener is
            // replaced on every bind because row views are recycled.
            if (comment == null || comment.user == null) {
                this.view.setOnClickListener(null);
            } else {
                this.view.setOnClickListener(new CommentClickListener(this));
            }
            EmojiTextViewWithNoTouch commentTextView = (EmojiTextViewWithNoTouch) findViewById(R.id.comment_text_view);
            // Spacers are the empty Comment objects that loadComments inserts, with no userId and
            // no content.
            if (TextUtils.isEmpty(comment.userId) && TextUtils.isEmpty(comment.content)) {
                // blank spacer item
                this.view.setBackgroundResource(0);
                // Text, color and background are all set on both branches because a recycled view
                // may still hold another row's values.
                commentTextView.setText("A");
                commentTextView.setTextColor(16777215);
            } else {
                this.view.setBackgroundResource(R.drawable.comment_bg);
                commentTextView.setTextColor(this.view.getContext().getResources().getColor(R.color.comment_blue));
                // Turns on the view's own display handling and link movement so that spans in the
                // content react to taps.
                commentTextView.getKSTextDisplayHandler().enabled = true;
                commentTextView.getKSTextDisplayHandler().setDisplayFlags(7);
                commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                if (!TextUtils.isEmpty(comment.content)) {
                    commentTextView.setText(comment.content);
                } else {
                    // A comment with a userId but no content shows empty text.
                    try {
                        commentTextView.setText("");
                    } catch (Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                    }
                }
            }
            KwaiImageView avatarImage = (KwaiImageView) findViewById(R.id.avatar_image);
            // Three avatar states: GONE when avatars are off; INVISIBLE with the image cleared
            // when the row has no user, which keeps its space; VISIBLE with a loaded image
            // otherwise.
            if (CommentBarrageViewController.this.showAvatar) {
                if (TextUtils.isEmpty(comment.userId) || comment.user == null) {
                    avatarImage.setController(null);
                    avatarImage.setVisibility(View.INVISIBLE);
                    return;
                }
                avatarImage.setVisibility(View.VISIBLE);
                if (avatarImage.getVisibility() != 0) {
                    avatarImage.setVisibility(View.VISIBLE);
                }
                avatarImage.setPlaceHolderImage(comment.user.getAvatarPlaceholder());
                ImageCallerContext.Builder imageRequestConfigBuilder = new ImageCallerContext.Builder();
                imageRequestConfigBuilder.source = ImageSource.FEED_AVATAR;
                ImageCallerContext config = imageRequestConfigBuilder.build();
                // Candidate avatar requests for the user; Fresco shows the first available one,
                // and an empty array clears the controller. Passing the old controller lets Fresco
                // reuse it on recycled rows.
                ImageRequest[] reqs = ImageRequestFactory.buildDefaultHeadRequests(comment.user);
                avatarImage.setController(reqs.length > 0
                        ? Fresco.newDraweeControllerBuilder().setCallerContext(config).setOldController(avatarImage.getController())
                                .setFirstAvailableImageRequests(reqs).build()
                        : null);
                return;
            }
            avatarImage.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a CommentHolder per row view inflated from the barrage item layout.
     */
    private final class CommentAdapter extends RecyclerPresenterAdapter<Comment> {
        @Override
        protected final RecyclerPresenter<Comment> createPresenter(int viewType) {
            return new CommentHolder();
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            return ViewUtils.inflate(parent, R.layout.comment_barrage_item_view);
        }

        private CommentAdapter() {
        }
    }

    public CommentBarrageViewController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Runs once, because the layoutManager null check makes later calls no-ops. The list stays
     * GONE until a page with comments arrives.
     */
    public final void setup() {
        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManagerWithSmoothScroller(GifshowApplication.getAppContext(), 1, false);
            this.layoutManager.setAutoMeasureEnabled(false);
            this.recyclerView.setLayoutManager(this.layoutManager);
            // With no item animator, rows added in batches by loadComments appear without
            // animation.
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.addItemDecoration(new SpaceItemDecoration(ViewUtils.dpToPx(GifshowApplication.getAppContext(), 5.0f)));
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.setFocusable(false);
            this.recyclerView.setVisibility(View.GONE);
            this.scrollHandler = new ScrollHandler(this);
            if (this.recyclerView != null) {
                // gradient mask that fades out the top of the list
                this.maskPaint = new Paint();
                // DST_IN keeps the list's pixels only as far as the gradient's alpha allows, which
                // is what fades the top rows.
                final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
                // Vertical gradient that ramps between its two colors over the first 150 px and,
                // with CLAMP, holds the end color down to the 200 px rectangle drawn in onDraw.
                final LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, new int[]{0, -16777216}, (float[]) null, Shader.TileMode.CLAMP);
                this.maskPaint.setXfermode(xfermode);
                this.maskPaint.setShader(gradient);
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    this.recyclerView.setLayerType(1, null);
                }
                // The mask spans two callbacks: onDrawOver opens a layer and records its save
                // count, and the following onDraw paints the gradient into it with DST_IN and
                // restores it.
                this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                    }

                    @Override
                    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                        super.onDraw(canvas, parent, state);
                        // Skipped on the very first draw, when onDrawOver has not yet saved a
                        // layer and layerId holds no valid count.
                        if (!CommentBarrageViewController.this.firstFrame) {
                            // The xfermode and shader are set again because the end of this method
                            // clears the xfermode.
                            CommentBarrageViewController.this.maskPaint.setXfermode(xfermode);
                            CommentBarrageViewController.this.maskPaint.setShader(gradient);
                            canvas.drawRect(0.0f, 0.0f, parent.getRight(), 200.0f, CommentBarrageViewController.this.maskPaint);
                            canvas.restoreToCount(CommentBarrageViewController.this.layerId);
                        }
                        // Cleared so that the saveLayer call in onDrawOver composites the layer
                        // normally rather than with DST_IN.
                        CommentBarrageViewController.this.maskPaint.setXfermode(null);
                        CommentBarrageViewController.this.firstFrame = false;
                    }

                    @Override
                    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                        super.onDrawOver(canvas, parent, state);
                        CommentBarrageViewController.this.layerId = canvas.saveLayer(0.0f, 0.0f, parent.getWidth(), parent.getHeight(), CommentBarrageViewController.this.maskPaint, 31);
                    }
                });
            }
        }
    }

    /**
     * Requires a non-null photo, since equals is called on it. Binding the same photo again does
     * nothing, so paging and scroll position survive repeated binds.
     */
    public final void bindPhoto(Photo photo) {
        if (!photo.equals(this.photo)) {
            this.photo = photo;
            if (this.scrollHandler != null) {
                // Drops ticks already queued for the old photo before requestId moves on.
                this.scrollHandler.removeMessages(this.requestId);
            }
            this.cursor = null;
            this.scrollPosition = 2;
            // With the new generation, in-flight load callbacks and pending ticks of the old photo
            // ignore themselves.
            this.requestId++;
            this.adapter.clear();
            // Reset here so that a request still running for the old photo cannot block the first
            // load for this one.
            this.loading = false;
            if (!this.stopped) {
                loadComments();
            }
            // A timer is created only when none exists, so it starts on the first bind, and again
            // on the next new photo after stop() has nulled it.
            if (this.timer == null) {
                this.timer = new Timer();
                if (this.timerTask == null) {
                    this.timerTask = new TimerTask() {
                        @Override
                        public final void run() {
                            // Runs on the timer's own thread and only posts the current requestId;
                            // the scrolling happens on the handler's thread.
                            CommentBarrageViewController.this.scrollHandler.sendEmptyMessage(CommentBarrageViewController.this.requestId);
                        }
                    };
                }
                // First tick after 500 ms, then every 1500 ms.
                this.timer.schedule(this.timerTask, 500L, 1500L);
            }
        }
    }

    /**
     * Cancels the timer and its task and clears every queued message. The fields are nulled so the
     * next bindPhoto of a different photo builds fresh ones; stopped is not changed here.
     */
    public final void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.scrollHandler != null) {
            this.scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Requests the next page for the bound photo unless one is in flight or the cursor is
     * "no_more". It is synchronized so two callers cannot both pass the loading check.
     */
    final synchronized void loadComments() {
        if (!this.loading && !"no_more".equals(this.cursor)) {
            Map<String, String> map = new HashMap<>();
            map.put("token", GifshowApplication.entityInfo.getString("gifshow_token", null));
            map.put("photo_id", this.photo.getTitle());
            map.put("user_id", this.photo.getUserId());
            map.put("order", "desc");
            if (!TextUtils.isEmpty(this.cursor)) {
                map.put("pcursor", this.cursor);
            }
            // Set before the call so that ticks arriving while it runs skip loading.
            this.loading = true;
            // Captures the generation, so a response that arrives after bindPhoto has moved to
            // another photo is discarded.
            final int loadRequestId = this.requestId;
            // A null cursor asks for the first page; results are mapped to CommentResponse before
            // the callbacks run.
            GifshowApplication.getApiService().commentList(GifshowApplication.entityInfo.getString("gifshow_token", null), this.photo.getTitle(), this.photo.getUserId(), "desc", !TextUtils.isEmpty(this.cursor) ? this.cursor : null).map(new ModelDataMapper<CommentResponse>()).subscribe(new Consumer<CommentResponse>() {
                @Override
                public final void accept(CommentResponse commentResponse) {
                    CommentResponse response = commentResponse;
                    if (loadRequestId != CommentBarrageViewController.this.requestId) {
                        return;
                    }
                    // Shows the list when this is a later page (cursor already set) or when the
                    // first page has items; a first page that is null or empty hides it instead.
                    if (CommentBarrageViewController.this.cursor != null || (response != null && response.getItems().size() != 0)) {
                        CommentBarrageViewController.this.recyclerView.setVisibility(View.VISIBLE);
                        // blank spacer items before the first page
                        if (CommentBarrageViewController.this.cursor == null) {
                            CommentBarrageViewController.this.adapter.add(new Comment());
                            CommentBarrageViewController.this.adapter.add(new Comment());
                            CommentBarrageViewController.this.adapter.add(new Comment());
                            CommentBarrageViewController.this.adapter.add(new Comment());
                        }
                        if (response.getItems().size() > 0) {
                            CommentBarrageViewController.this.adapter.addAll(response.getItems());
                        }
                        // blank spacer items after the last page
                        if (!response.hasMore()) {
                            CommentBarrageViewController.this.adapter.add(new Comment());
                            CommentBarrageViewController.this.adapter.add(new Comment());
                            CommentBarrageViewController.this.adapter.add(new Comment());
                            CommentBarrageViewController.this.adapter.add(new Comment());
                        }
                        // Stores the next cursor, which decides what the next load asks for and
                        // whether it runs at all.
                        CommentBarrageViewController.this.cursor = response.mCursor;
                        CommentBarrageViewController.this.loading = false;
                        // Stores the total comment count on the photo and announces the change on
                        // the event bus.
                        CommentBarrageViewController.this.photo.setFilterIndex(response.mCommentCount);
                        EventBus.getDefault().post(new CommentsEvent(CommentBarrageViewController.this.photo, null));
                        return;
                    }
                    CommentBarrageViewController.this.loading = false;
                    CommentBarrageViewController.this.recyclerView.setVisibility(View.GONE);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable th) throws Exception {
                    // Only the current generation's loading flag is reset. The cursor stays, so
                    // the next tick retries the same page.
                    if (loadRequestId == CommentBarrageViewController.this.requestId) {
                        CommentBarrageViewController.this.loading = false;
                    }
                }
            });
        }
    }
}
