/*
 * Shows a conversation's photo messages full screen in a horizontally snapping list, zooming in
 * from a thumbnail rect on open and zooming back out on close. History is fetched through
 * KwaiIMClient in both directions: one head load and one tail load at start, and one more each
 * time a drag goes past the first or last photo. After each load the adapter's list is rebuilt
 * from the client's cached messages and the view scrolls back to the photo that was showing. A
 * shared counter keeps a single loading dialog open until every in-flight load ends. Menu and exit
 * actions go to the host activity through PhotoActionCallback. mDefaultMessage, mConversationId,
 * mStartRect and mChatType must be set before onCreateView, which starts the loads and the enter
 * animation that read them, and the host must be a MessageActivity.
 */
package com.velbeno.gifshow.message.photo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.imsdk.DataCallback;
import com.kwai.imsdk.KwaiIMClient;
import com.kwai.imsdk.ListCallback;
import com.kwai.imsdk.MessageItem;
import com.kwai.imsdk.internal.util.ImageFileUtil;
import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.ImageMessage;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.adapter.OnItemClickListener;
import com.velbeno.gifshow.fragment.LoadingDialog;
import com.velbeno.gifshow.image.KwaiShapedImageView;
import com.velbeno.gifshow.image.KwaiZoomImageView;
import com.velbeno.gifshow.message.MessageActivity;
import com.velbeno.gifshow.message.SnappyLinearLayoutManager;
import com.velbeno.gifshow.message.SnappyRecyclerView;
import com.velbeno.gifshow.message.media.MediaSaveHelper;
import com.velbeno.gifshow.message.util.ZoomAnimationHelper;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.decoration.EffectItemDecoration;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.ConnectivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as both the item click listener and the photo menu listener of its FullscreenPhotoAdapter,
 * so taps and menu requests from each page come back here.
 */
public class MessagePhotoPreviewFragment extends RecyclerFragment
        implements OnItemClickListener, FullscreenPhotoAdapter.PhotoMenuListener {
    /**
     * Photo the preview opened on; it anchors the first loads and is the scroll target of the
     * initial tail load.
     */
    public BaseMessage mDefaultMessage;
    public String mConversationId;
    public Rect mStartRect;

    /**
     * Passed unchanged to queryMessages together with mConversationId.
     */
    public int mChatType = 0;
    /**
     * True from the start of a load until any of its completion callbacks runs; the touch listener
     * returns it to decide whether to intercept a drag.
     */
    volatile boolean mIsLoading = false;
    FullscreenPhotoAdapter mAdapter;
    private SnappyLinearLayoutManager mLayoutManager;
    @BindView(R.id.recycler_view) SnappyRecyclerView mRecyclerView;
    @BindView(R.id.background) FrameLayout mBackground;
    @BindView(R.id.visibalImage) KwaiShapedImageView mVisibaleImage;
    /**
     * Bottom inset of the item decoration, reused negated as the scroll offset after each load so
     * the page lines up with that inset.
     */
    private int mDecorationBottom;
    private int mThumbnailMinSize;
    private int mThumbnailMaxSize;
    /**
     * Set once a head or tail load returns no messages; loadMessages then skips that direction for
     * good.
     */
    private boolean mHeadReached = false;
    private boolean mTailReached = false;
    View mRootView;
    PhotoActionCallback mCallback;
    private boolean mIsAnimating = false;
    /**
     * Number of loads in flight; the loading dialog is dismissed only when it drops back to 0.
     */
    int mLoadingCount = 0;
    /**
     * X of the last ACTION_DOWN, compared with each ACTION_MOVE to get the drag direction.
     */
    float mTouchDownX;
    /**
     * Limits each gesture to one load; reset on every ACTION_DOWN.
     */
    boolean mLoadTriggered;
    com.tbruyelle.rxpermissions2.RxPermissions mRxPermissions;
    /**
     * Non-null only while a dialog opened by loadMessages is showing.
     */
    LoadingDialog mLoadingDialog;
    /**
     * Set by the query of either load direction, and read by onSuccess of either direction to list
     * the conversation's messages.
     */
    MessageItem mAnchorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied before inflating so the preview lays out under the status bar from its first
        // frame.
        setupFullscreenWindow();

        mRootView = inflater.inflate(R.layout.fragment_message_photo_preview, container, false);
        ButterKnife.bind(this, mRootView);

        mThumbnailMinSize = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_min_size);
        mThumbnailMaxSize = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_max_size);

        mRootView.setBackgroundColor(Color.TRANSPARENT);

        mRecyclerView.setVisibility(View.VISIBLE);
        //noinspection ConstantConditions
        mLayoutManager = new SnappyLinearLayoutManager(getContext(), SnappyLinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // No item animator, so the full notifyDataSetChanged after each load swaps items without
        // animation.
        mRecyclerView.setItemAnimator(null);
        // The fragment is passed twice, once as the item click listener and once as the menu
        // listener.
        mAdapter = new FullscreenPhotoAdapter(this, this);
        mDecorationBottom = getResources().getDimensionPixelSize(R.dimen.new_message_unread_height);
        mRecyclerView.addItemDecoration(new EffectItemDecoration(0, 0, 0, mDecorationBottom));
        mRecyclerView.setAdapter(mAdapter);
        // Loads more photos when swiping past the first or the last one
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent evt) {
                // False lets the RecyclerView handle the event itself; only a move that starts a
                // load can return true.
                boolean result = false;
                switch (evt.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchDownX = evt.getX();
                        mLoadTriggered = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Index of the page judged current by getCurrentPhoto; -1 if that photo is
                        // not in the list.
                        int position = mAdapter.mPhotos.indexOf(getCurrentPhoto());
                        // True when the finger has moved right of where it went down. A rightward
                        // drag on the first photo starts a head load, and a leftward drag on the
                        // last photo starts a tail load.
                        boolean loadNext = mTouchDownX - evt.getX() < 0;
                        // Only the first move of a gesture that meets the edge condition starts a
                        // load, so a long drag does not queue several.
                        if (!mLoadTriggered) {
                            if ((position == 0 && loadNext)
                                    || (!loadNext && position == mAdapter.getCount() - 1)) {
                                mLoadTriggered = true;
                                loadMessages(loadNext, false);
                                // Intercepts the rest of the gesture while the load runs. If
                                // loadMessages returned early because that end was already
                                // reached, mIsLoading is unchanged and the drag is usually passed
                                // through.
                                result = mIsLoading;
                            }
                        }
                        break;
                }
                return result;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent evt) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallow) {

            }
        });
        // Enter animation from mStartRect once the first item is laid out
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels the draw pass, so no frame is drawn until the adapter
                // has produced a child to animate.
                boolean result = mRecyclerView.getChildCount() > 0;
                if (result) {
                    // Removed on the first pass that has a child, so the enter animation runs only
                    // once.
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Rect startRect = mStartRect;
                    final KwaiZoomImageView preview =
                            (KwaiZoomImageView) mRecyclerView.getChildAt(0).findViewById(R.id.yodaImageView);
                    preview.setBackgroundColor(Color.TRANSPARENT);
                    // Pivot at the top-left corner, so scaling keeps that corner fixed and the
                    // translation alone places it on the thumbnail.
                    preview.setPivotX(0);
                    preview.setPivotY(0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    RectF imageBounds = new RectF();
                    preview.getHierarchy().getActualImageBounds(imageBounds);
                    int minSize = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_min_size);
                    int maxSize = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_max_size);
                    // Clamps the displayed image size between the thumbnail min and max
                    // dimensions, giving the size the image had as a thumbnail in the chat.
                    Point size = ImageFileUtil.computeDisplaySize((int) imageBounds.width(), (int) imageBounds.height(),
                            minSize, minSize, maxSize, maxSize);
                    mRootView.setBackgroundColor(Color.BLACK);
                    // Fades the black root in over the same 250 ms as the zoom.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 0.0f, 1.0f);
                    alphaAnimator.setDuration(250);
                    alphaAnimator.setInterpolator(new DecelerateInterpolator());
                    alphaAnimator.start();
                    // Start scale is thumbnail size over displayed size. For example, a 1080 px
                    // wide displayed image whose thumbnail is 270 px wide starts at scaleX 0.25
                    // and grows to 1.
                    float scaleX = size.x * 1.0f / imageBounds.width();
                    float scaleY = size.y * 1.0f / imageBounds.height();
                    ObjectAnimator sxAnimator = ObjectAnimator.ofFloat(preview, "scaleX", scaleX, 1f);
                    ObjectAnimator syAnimator = ObjectAnimator.ofFloat(preview, "scaleY", scaleY, 1f);
                    // Moves the scaled image's top-left corner onto mStartRect's corner. With
                    // imageBounds.top 400 and scaleY 0.25, the image's top sits 100 px below the
                    // view's top, so ty is startRect.top minus 100.
                    float tx = startRect.left - scaleX * imageBounds.left;
                    float ty = startRect.top - scaleY * imageBounds.top;
                    ObjectAnimator txAnimator = ObjectAnimator.ofFloat(preview, "translationX", tx, 0f);
                    ObjectAnimator tyAnimator = ObjectAnimator.ofFloat(preview, "translationY", ty, 0f);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.playTogether(txAnimator, tyAnimator, sxAnimator, syAnimator);
                    animatorSet.setDuration(250);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        // End and cancel set the same final state, so an interrupted enter
                        // animation still leaves an opaque black preview.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mRootView.setBackgroundColor(Color.BLACK);
                            mRootView.setAlpha(1.0f);
                            preview.setBackgroundColor(Color.BLACK);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mRootView.setBackgroundColor(Color.BLACK);
                            preview.setBackgroundColor(Color.BLACK);
                            mRootView.setAlpha(1.0f);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.start();
                }
                return result;
            }
        });

        // Reset on each view creation, since a recreated view starts with an empty adapter.
        mIsLoading = false;
        mIsAnimating = false;
        mTailReached = false;
        mHeadReached = false;
        // The head load runs without initialLoad, so it scrolls to getCurrentPhoto, which is
        // mDefaultMessage until a child exists.
        loadMessages(true, false);
        // The tail load scrolls to mDefaultMessage itself. Both loads raise mLoadingCount to 2 and
        // share one dialog.
        loadMessages(false, true);

        ((MessageActivity) getActivity()).swipeLayout.excludedViews.add(mRecyclerView);

        mRxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
        return mRootView;
    }

    // initialLoad: scroll to mDefaultMessage instead of the current photo once loaded
    private void loadMessages(boolean headLoad, boolean initialLoad) {
        // Returns before touching the counter, the dialog or mIsLoading, so an exhausted direction
        // leaves no state to undo.
        if ((headLoad && mHeadReached) || (!headLoad && mTailReached)) return;
        mLoadingCount++;
        // Opens at most one dialog; a second concurrent load only raises the count. Skipped when
        // the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing() && mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
            mLoadingDialog.setTitle(R.string.loading).setCancelable(true);
            mLoadingDialog.show(getActivity().getSupportFragmentManager(), "runner");
        }
        // Snapping and overscroll stay off until a completion callback turns them back on.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setDisableSnappy(true);
        ListCallback loadListener = new ListCallback() {
            @Override
            public void onResult(boolean hasMore, List<BaseMessage> messages) {
                // An empty page marks only the direction this call loaded as reached.
                if (CollectionUtils.isEmpty(messages)) {
                    if (headLoad) {
                        mHeadReached = true;
                    } else {
                        mTailReached = true;
                    }
                }
                // Read before the adapter list is cleared, so the page that was showing can be
                // found again after the rebuild.
                BaseMessage position = getCurrentPhoto();
                // Takes the whole cached list for the anchor, not just the new page, so the
                // adapter is replaced rather than appended. mAnchorMessage holds whichever
                // direction's query succeeded last.
                List<BaseMessage> msgs = KwaiIMClient.getCachedMessages(mAnchorMessage);
                List<BaseMessage> photos = new ArrayList<>();
                // Only messages with subtype 1 are kept as pages.
                for (BaseMessage msg : msgs) {
                    if (msg.getSubType() == 1) {
                        photos.add(msg);
                    }
                }
                mAdapter.mPhotos.clear();
                mAdapter.mPhotos.addAll(photos);
                mAdapter.notifyDataSetChanged();
                // Keeps the viewer on the same photo even when the head load inserts pages before
                // it.
                mLayoutManager.scrollToPositionWithOffset(
                        mAdapter.getPosition(initialLoad ? mDefaultMessage : position), -mDecorationBottom);
                // Every completion path, including both query failures, repeats this same reset,
                // so each started load lowers mLoadingCount once.
                mIsLoading = false;
                mRecyclerView.setDisableSnappy(false);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                mLoadingCount--;
                if (mLoadingCount == 0 && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                // Re-applied after each load, once any dialog it opened has been dismissed.
                setupFullscreenWindow();
            }

            @Override
            public void onFailure() {
                // Also reached when queryMessages succeeds with an empty list, so that case
                // releases the counter and dialog too.
                mIsLoading = false;
                mRecyclerView.setDisableSnappy(false);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                mLoadingCount--;
                if (mLoadingCount == 0 && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                setupFullscreenWindow();
            }
        };
        // Set only after the early return, so a skipped load never marks the fragment as loading.
        mIsLoading = true;
        if (headLoad) {
            // Head load anchors on the first photo in the adapter, or on mDefaultMessage before
            // anything is loaded.
            BaseMessage photo = mAdapter.getCount() == 0
                    ? mDefaultMessage
                    : mAdapter.getItem(0);
            Set<String> ids = new HashSet<>();
            ids.add(mConversationId);
            KwaiIMClient.getInstance().queryMessages(ids, mChatType, new DataCallback<List<MessageItem>>() {
                @Override
                public void onSuccess(List<MessageItem> messageList) {
                    // The first queried item becomes the anchor used by loadHistory now and by
                    // getCachedMessages in the callback.
                    if (!CollectionUtils.isEmpty(messageList)) {
                        mAnchorMessage = messageList.get(0);
                        KwaiIMClient.getInstance().loadHistory(messageList.get(0), photo, true, 1, loadListener);
                    } else {
                        loadListener.onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    mIsLoading = false;
                    mRecyclerView.setDisableSnappy(false);
                    mRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                    mLoadingCount--;
                    if (mLoadingCount == 0 && mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                    setupFullscreenWindow();
                }
            });
            return;
        }

        // Tail load anchors on the last photo, or on mDefaultMessage when the adapter is empty.
        BaseMessage photo = mAdapter.getCount() == 0
                ? mDefaultMessage
                : mAdapter.mPhotos.get(mAdapter.mPhotos.size() - 1);
        Set<String> ids = new HashSet<>();
        ids.add(mConversationId);
        KwaiIMClient.getInstance().queryMessages(ids, mChatType, new DataCallback<List<MessageItem>>() {
            @Override
            public void onSuccess(List<MessageItem> messageList) {
                if (!CollectionUtils.isEmpty(messageList)) {
                    mAnchorMessage = messageList.get(0);
                    // Same call as the head load except that the direction flag is false.
                    KwaiIMClient.getInstance().loadHistory(messageList.get(0), photo, false, 1, loadListener);
                } else {
                    loadListener.onFailure();
                }
            }

            @Override
            public void onFailure() {
                mIsLoading = false;
                mRecyclerView.setDisableSnappy(false);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                mLoadingCount--;
                if (mLoadingCount == 0 && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                setupFullscreenWindow();
            }
        });
    }

    final void setupFullscreenWindow() {
        // Does nothing once the fragment is detached, since load callbacks can arrive after that.
        if (getActivity() == null) return;
        Window window = getActivity().getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content draw under the status bar and hides it, keeping the layout stable when
            // the bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Setting the status bar color needs API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    final BaseMessage getCurrentPhoto() {
        int position;
        BaseMessage photo;
        // The first attached child is the leftmost visible page; with no children yet the opening
        // photo is returned.
        View view = mRecyclerView.getChildAt(0);
        if (view == null) {
            photo = mDefaultMessage;
        } else {
            position = mRecyclerView.getChildAdapterPosition(view);
            // Picks the next page once more than half of the first one is off screen. With a 1080
            // px page whose left edge is at -600, 600 > 540, so the page at position + 1 is
            // returned.
            if (Math.abs(view.getLeft()) > view.getMeasuredWidth() / 2) {
                photo = mAdapter.getItem(position + 1);
            } else {
                photo = mAdapter.getItem(position);
            }
        }
        return photo;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement PhotoActionCallback throws ClassCastException, which is
        // caught. mCallback then stays null, and every use below checks for null or returns early
        // when it is.
        try {
            mCallback = (PhotoActionCallback) getActivity();
        } catch (RuntimeException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void showPhotoMenu(BaseMessage message) {
        // No menu during the exit animation or while the fragment is being removed.
        if (mIsAnimating || isRemoving()) return;
        int type = message.getSendStatus();
        OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(getActivity());
        boolean valid = true;
        // Send status 3 (received) offers save, forward and delete. Status 0 (sent) offers save and delete. Status 2 (failed)
        // offers edit and delete. Any other type shows no menu.
        if (3 == type) {
            dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.msg_retransform, R.color.black));
            dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.forward, R.color.black));
            dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.msg_delete, R.color.red));
        } else if (0 == type) {
            dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.msg_retransform, R.color.black));
            dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.msg_delete, R.color.red));
        } else if (2 == type) {
            dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.edit, R.color.dialog_item_item));
            dialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.msg_delete, R.color.red));
        } else {
            valid = false;
        }
        if (!valid) return;
        // which is matched against the string resource ids of the items added above.
        dialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-applied on every choice, before the chosen action runs.
                setupFullscreenWindow();
                if (which == R.string.forward) {
                    if (mCallback != null) {
                        mCallback.onPhotoForward(message);
                    }
                } else if (which == R.string.edit) {
                    if (mCallback != null) {
                        mCallback.onPhotoEdit(message);
                    }
                } else if (which == R.string.cancel) {
                    if (mCallback != null) {
                        mCallback.onPreviewDismiss();
                    }
                } else if (which == R.string.msg_retransform) {
                    // Only ImageMessage instances are passed to the save helper; other types do
                    // nothing.
                    if (message instanceof ImageMessage) {
                        MediaSaveHelper.saveImage(mRxPermissions, (GifshowActivity) getActivity(), (ImageMessage) message, true);
                    }
                } else if (which == R.string.msg_delete) {
                    if (isAdded() && message != null) {
                        // Status 2 (failed) can be deleted offline. Other types need connectivity,
                        // otherwise a toast is shown and nothing is deleted.
                        if (2 == message.getSendStatus()
                                || ConnectivityUtils.isConnected(getContext())) {
                            OptionDialogBuilder builder = new OptionDialogBuilder(getActivity());
                            builder.setTitle(R.string.msg_delete_title);
                            // The confirmation cannot be dismissed without choosing yes or no.
                            builder.cancelable = false;
                            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.yes, R.color.red));
                            builder.addItem(new OptionDialogBuilder.OptionItem(R.string.no, R.color.black));
                            builder.itemClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == R.string.yes) {
                                        // Removes the page locally and refreshes the adapter;
                                        // anything further is up to the callback.
                                        mAdapter.mPhotos.remove(message);
                                        mAdapter.notifyDataSetChanged();
                                        if (mCallback != null) {
                                            // The flag is true when the removed photo was the last
                                            // page.
                                            mCallback.onPhotoRemoved(message, mAdapter.getCount() == 0);
                                        }
                                    }
                                }
                            };
                            builder.create();
                        } else {
                            ToastUtil.alert(R.string.network_failed_tip);
                        }
                    }
                }
            }
        };
        dialogBuilder.create();
    }

    /**
     * Implemented by the host activity and captured in onAttach; receives the user's actions on a
     * photo.
     */
    public interface PhotoActionCallback {

        void onPhotoForward(BaseMessage photo);

        void onPhotoRemoved(BaseMessage message, boolean isEmpty);

        void onPhotoEdit(BaseMessage photo);
         /**
          * May return null; onItemClick then zooms from the page's displayed bounds instead of a
          * thumbnail rect.
          */
         Rect getPhotoRect(BaseMessage photo);

        void onPreviewDismiss();
    }

    /**
     * Used by the thumbnail-rect exit, where the mVisibaleImage overlay is animated instead of the
     * page.
     */
    private Animator.AnimatorListener mTransitionListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Hides the pager when the exit starts, so only the overlay and the fading mBackground
            // are visible.
            mRootView.setBackgroundColor(Color.TRANSPARENT);
            mRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // End and cancel both finish the exit, so an interrupted animation still closes the
            // preview.
            mVisibaleImage.setVisibility(View.GONE);
            mBackground.setVisibility(View.GONE);
            // Removes mRecyclerView from swipeLayout.excludedViews, where onCreateView added it,
            // before going back.
            if (getActivity() != null) {
                if (((MessageActivity) getActivity()).swipeLayout != null) {
                    ((MessageActivity) getActivity()).swipeLayout.excludedViews.remove(mRecyclerView);
                }
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mVisibaleImage.setVisibility(View.GONE);
            mBackground.setVisibility(View.GONE);
            if (getActivity() != null) {
                if (((MessageActivity) getActivity()).swipeLayout != null) {
                    ((MessageActivity) getActivity()).swipeLayout.excludedViews.remove(mRecyclerView);
                }
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // The holder comes from FullscreenPhotoAdapter, so it is cast to its view holder type.
        final FullscreenPhotoViewHolder h = (FullscreenPhotoViewHolder) holder;
        // Clicks are ignored during an exit, while removing, without a callback, or when the
        // activity is gone or finishing.
        if (mIsAnimating || isRemoving()
                || mCallback == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Object tag = h.mPreview.getTag();
        // A missing tag counts as 0 and takes the full-screen zoom path; only a tag of 1 takes the
        // thumbnail-rect path.
        int ccCrop = tag != null ? (Integer) tag : 0;

        BaseMessage photo = getCurrentPhoto();
        // Non-image photos get no exit animation on click.
        if (photo instanceof ImageMessage) {
            ImageMessage msg = (ImageMessage) photo;
            if (1 == ccCrop) {
                // Set before the exit starts, so later clicks and the menu are ignored; cleared
                // again when no animation can start.
                mIsAnimating = true;
                // Rect of this photo's thumbnail as reported by the host; the overlay animates
                // into it.
                Rect startRect = mCallback.getPhotoRect(photo);

                // A null display rect cancels the exit before anything is shown.
                RectF bounds = h.mPreview.getDisplayRect();
                if (bounds == null) {
                    mIsAnimating = false;
                    return;
                }
                if (startRect != null) {
                    float vh = ViewUtils.getScreenHeight(getActivity());
                    float vw = ViewUtils.getScreenWidth(getActivity());
                    int ih = (int) (bounds.bottom - bounds.top);
                    int iw = (int) (bounds.right - bounds.left);

                    Animator.AnimatorListener listener = mTransitionListener;
                    // Without both stored dimensions no thumbnail size can be computed, so
                    // mIsAnimating is cleared and nothing starts.
                    if (msg != null && msg.getWidth() != 0 && msg.getHeight() != 0) {
                        // Uses a different mask shape for photos the current user sent than for
                        // received ones.
                        if (StringUtils.equals(photo.getSenderId(), KwaiIMClient.getInstance().userId)) {
                            mVisibaleImage.setMaskShape(R.style.RightAvatarStyleOverlay);
                        } else {
                            mVisibaleImage.setMaskShape(R.style.AvatarStyleOverlay);
                        }

                        // Same clamped thumbnail size used for the chat bubble; the overlay is
                        // sized to it.
                        Point size = ImageFileUtil.computeDisplaySize(
                                msg.getWidth(), msg.getHeight(),
                                mThumbnailMinSize, mThumbnailMinSize,
                                mThumbnailMaxSize, mThumbnailMaxSize);
                        MediaSaveHelper.loadImage(msg, mVisibaleImage, null, size);
                        mVisibaleImage.setVisibility(View.VISIBLE);
                        mVisibaleImage.setPivotX(0);
                        mVisibaleImage.setPivotY(0);
                        RectF displayRect = new RectF();
                        mVisibaleImage.getHierarchy().getActualImageBounds(displayRect);
                        final AnimatorSet animatorSet = new AnimatorSet();
                        float sw;
                        float tx;
                        float ty;
                        ViewGroup.MarginLayoutParams p
                                = (ViewGroup.MarginLayoutParams) mVisibaleImage.getLayoutParams();
                        // The overlay is laid out at thumbnail size, so scale 1 at the end of the
                        // animation means exactly thumbnail size.
                        p.height = size.y;
                        p.width = size.x;
                        mVisibaleImage.setLayoutParams(p);
                        // Start scale matches the overlay to the displayed image, by height, or by
                        // width when the thumbnail is wider than tall. For a 1080x810 display and
                        // a 300x225 overlay, sw is 1080 / 300 = 3.6.
                        sw = (float) ih / p.height;
                        if (p.width > p.height) {
                            sw = (float) iw / p.width;
                        }
                        // End position is the thumbnail's top-left corner, with the pivot set at
                        // (0, 0) above.
                        tx = startRect.left;
                        ty = startRect.top;

                        // deltaX holds the vertical centering offset and feeds translationY;
                        // deltaY holds the horizontal one and feeds translationX. On a 1080x1920
                        // screen with the example above, deltaX = (1920 - 225 * 3.6) / 2 = 555 and
                        // deltaY = (1080 - 300 * 3.6) / 2 = 0.
                        float deltaX = (vh - p.height * sw) / 2;
                        float deltaY = (vw - p.width * sw) / 2;

                        ObjectAnimator sxAnimator = ObjectAnimator.ofFloat(mVisibaleImage, "scaleX", sw, 1f);
                        ObjectAnimator syAnimator = ObjectAnimator.ofFloat(mVisibaleImage, "scaleY", sw, 1f);

                        // Moves from the centered full-size position to the thumbnail corner while
                        // scaling down to 1.
                        ObjectAnimator txAnimator = ObjectAnimator.ofFloat(mVisibaleImage, "translationX", deltaY, tx);
                        ObjectAnimator tyAnimator = ObjectAnimator.ofFloat(mVisibaleImage, "translationY", deltaX, ty);

                        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        animatorSet.playTogether(txAnimator, tyAnimator, sxAnimator, syAnimator);
                        animatorSet.setDuration(220);
                        // mTransitionListener hides the pager at the start and leaves the screen
                        // at the end.
                        animatorSet.addListener(listener);
                        animatorSet.start();

                        // Black backdrop that fades out linearly over the same 220 ms, showing the
                        // chat behind the shrinking overlay.
                        mBackground.setVisibility(View.VISIBLE);
                        mBackground.setBackgroundColor(Color.BLACK);
                        ObjectAnimator alphaAnimatorSet = ObjectAnimator.ofFloat(mBackground, "alpha", 1.0f, 0.0f);
                        alphaAnimatorSet.setDuration(220);
                        alphaAnimatorSet.setInterpolator(new LinearInterpolator());
                        alphaAnimatorSet.start();
                    } else {
                        // Cleared so that later clicks and the menu work again.
                        mIsAnimating = false;
                    }
                } else {
                    // Animates from the displayed image bounds, since there is no thumbnail rect
                    // to return to. The helper starts nothing without both sizes.
                    mIsAnimating = msg.getWidth() != 0 && msg.getHeight() != 0;
                    ZoomAnimationHelper.playZoomAnimation(
                            mBackground, h.mPreview, msg,
                            mThumbnailMinSize, mThumbnailMaxSize,
                            (int) (bounds.bottom - bounds.top),
                            (int) (bounds.right - bounds.left),
                            new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    mRootView.setBackgroundColor(Color.TRANSPARENT);
                                    h.mPreview.setBackgroundColor(Color.TRANSPARENT);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    h.mPreview.setBackgroundColor(Color.BLACK);
                                    if (getActivity() != null) {
                                        if (((MessageActivity) getActivity()).swipeLayout != null) {
                                            ((MessageActivity) getActivity()).swipeLayout.excludedViews.remove(mRecyclerView);
                                        }
                                        getActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    h.mPreview.setBackgroundColor(Color.BLACK);
                                    if (getActivity() != null) {
                                        if (((MessageActivity) getActivity()).swipeLayout != null) {
                                            ((MessageActivity) getActivity()).swipeLayout.excludedViews.remove(mRecyclerView);
                                        }
                                        getActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                }

            } else {
                // Set only when both dimensions are known, because the helper starts no animation
                // without them.
                mIsAnimating = msg.getWidth() != 0 && msg.getHeight() != 0;
                // Same helper as the null-rect branch, but measured against the real screen height
                // and width rather than the image's displayed bounds.
                ZoomAnimationHelper.playZoomAnimation(
                        mBackground, h.mPreview, msg,
                        mThumbnailMinSize, mThumbnailMaxSize,
                        ViewUtils.getRealHeight(getActivity()),
                        ViewUtils.getRealWidth(getActivity()),
                        new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                mRootView.setBackgroundColor(Color.TRANSPARENT);
                                h.mPreview.setBackgroundColor(Color.TRANSPARENT);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                h.mPreview.setBackgroundColor(Color.BLACK);
                                if (getActivity() != null) {
                                    if (((MessageActivity) getActivity()).swipeLayout != null) {
                                        ((MessageActivity) getActivity()).swipeLayout.excludedViews.remove(mRecyclerView);
                                    }
                                    getActivity().onBackPressed();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                h.mPreview.setBackgroundColor(Color.BLACK);
                                if (getActivity() != null) {
                                    if (((MessageActivity) getActivity()).swipeLayout != null) {
                                        ((MessageActivity) getActivity()).swipeLayout.excludedViews.remove(mRecyclerView);
                                    }
                                    getActivity().onBackPressed();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
            }
        }
    }
}
