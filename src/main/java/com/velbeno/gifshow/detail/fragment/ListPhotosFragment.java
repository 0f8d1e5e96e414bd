/*
 * onCreate reads the detail arguments and looks up the shared page list cached for them; when the
 * list is a HomeHotPageList it trims unshown photos past the opened one and tells the list's
 * listeners. Only when a list is found does it start three loader threads; otherwise the activity
 * finishes. Later, the window's content is wrapped in a SwipeLayout, and the recycler is set up to
 * open on the tapped photo. Each time a segment settles, the current photo is updated,
 * DetailPresenter is rebound to it and the ListPhotosBinding listeners are told. onDestroyView
 * stops the loader threads and runs whatever tasks they still hold.
 */
package com.velbeno.gifshow.detail.fragment;

import com.kwai.mercury.R;

import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.event.DetailEvent;
import com.velbeno.gifshow.detail.presenter.DetailPresenter;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.HomeFragmentHost;
import com.velbeno.gifshow.homepage.http.HomeHotPageList;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.widget.CustomRecyclerView;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;
import com.velbeno.gifshow.recycler.widget.SegmentSlideLayoutManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.cache.PageListCache;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.ExecutorHolder;
import com.velbeno.widget.refresh.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Detail screen that slides through a page list of photos one segment at a time. It passes scroll,
 * segment and visibility callbacks on to the listeners registered in ListPhotosBinding.
 */
public class ListPhotosFragment extends BaseRecyclerFragment<Photo> implements SegmentSlideLayoutManager.SegmentOffsetProvider {
    /**
     * Pixel size read in onViewCreated; it is the overlap between neighbouring items in the
     * decoration, the offset from getOffset and the slide distance.
     */
    private int itemSpacing;
    /**
     * Starts at Integer.MAX_VALUE so the first selection never counts as a forward move for the
     * end-of-list toast.
     */
    private int lastPosition = Integer.MAX_VALUE;
    /**
     * When a left swipe completes, opens the profile of the photo now shown. It does nothing if
     * the activity is gone or finishing, or if the recycler is not idle (scroll state 0). It is
     * registered only in onActivityCreated and is also run by resetSwipe.
     */
    protected final SwipeLayout.OnSwipeListener swipeLeftListener = new SwipeLayout.OnSwipeListener() {
        @Override
        public final void onSlideEnd() {
            if (ListPhotosFragment.this.getActivity() == null || ListPhotosFragment.this.getActivity().isFinishing()
                    || ListPhotosFragment.this.recyclerView.getScrollState() != 0) return;
            UserPrefs.markSwipeToProfile();
            // Passes this.photo, which slideListener updates on every selection, so the profile
            // follows the segment the user has slid to rather than the photo the screen opened
            // with.
            ProfileActivity.startFromPhoto((GifshowActivity) ListPhotosFragment.this.getActivity(), ListPhotosFragment.this.photo,
                    ListPhotosFragment.this.detailParams.preInfo, 100,
                    ListPhotosFragment.this.detailParams.position);
            ((GifshowActivity) ListPhotosFragment.this.getActivity()).logEvent("swipe_to_profile");
        }
    };
    /**
     * Taken from PageListCache in onCreate; when it stays null, onCreate finishes the activity and
     * onViewCreated returns before any setup.
     */
    PagedList pageList;
    private PhotoDetailActivity.DetailArgs detailParams;
    private Photo photo;
    private SwipeLayout swipeLayout;
    private SegmentSlideLayoutManager layoutManager;
    private DetailItemAdapter adapter;
    public PhotoDetailLogger logger = new PhotoDetailLogger();
    private boolean firstLoad = true;
    @BindView(R.id.top_fading)
    View mTopFading;
    /**
     * Set when the over-scroll toast shows and cleared 3 seconds later, so the toast appears at
     * most once in that window.
     */
    boolean scrollCallbackBlocked = false;
    /**
     * Called by the layout manager once a segment is selected; it updates the fragment's state
     * before fanning the call out to registered listeners.
     */
    private SegmentSlideLayoutManager.SegmentListener slideListener = new SegmentSlideLayoutManager.SegmentListener() {
        @Override
        public final void onSegmentSelected(int position, View itemView) {
            Photo photo = ListPhotosFragment.this.adapter.getItem(position);
            // A position with no photo behind it is ignored: no state changes and no listener is
            // told.
            if (photo == null) {
            }else{
                // Example: with an item count of 10 and no further pages, selecting 8 after 7
                // shows the toast. Selecting 8 again, or moving back to 8 from 9, does not,
                // because lastPosition is then not below 8.
                if (position >= ListPhotosFragment.this.recyclerView.getAdapter().getItemCount() - 2 && !ListPhotosFragment.this.pageList.hasMore()
                        && ListPhotosFragment.this.lastPosition < position) {
                    ToastUtil.notify(2131165872, new Object[0]);
                }
                // lastPosition and photo are updated before binding, so the presenter and the
                // left-swipe action both see the newly selected photo.
                ListPhotosFragment.this.lastPosition = position;
                ListPhotosFragment.this.photo = photo;
                ListPhotosFragment.this.presenter.bind(ListPhotosFragment.this.photo, ListPhotosFragment.this.listenerRegistry);
                // Listeners are told only after the presenter has been rebound to the selected
                // photo.
                for (SegmentSlideLayoutManager.SegmentListener listener : ListPhotosFragment.this.listenerRegistry.pageSelectedListeners.keySet()) {
                    listener.onSegmentSelected(position, itemView);
                }
            }
        }
    };
    /**
     * Handed to item presenters as adapter tag 0 in createAdapter and passed to the presenter on
     * each bind, so it is the state shared between this fragment and the items.
     */
    private ListPhotosBinding listenerRegistry = new ListPhotosBinding();
    private DetailPresenter presenter = new DetailPresenter();
    /**
     * Each thread gets its own looper and ThreadQueueHandler in onCreate, but only when a page
     * list was found; otherwise the threads are never started and the handlers stay null.
     */
    private HandlerThread firstThread = new HandlerThread("video-load");
    private HandlerThread secondThread = new HandlerThread("video-load");
    private HandlerThread thirdThread = new HandlerThread("video-load");
    private ThreadQueueHandler firstHandler;
    private ThreadQueueHandler secondHandler;
    private ThreadQueueHandler thirdHandler;
    public final SwipeLayout.OnSwipeListener swipeRightListener = new ExitSwipeListener(this);

    /**
     * Handler that also keeps a queue of runnables, pendingTasks. An entry leaves the queue when
     * its message is dispatched, so once the looper stops, the queue holds only entries that were
     * added and never ran there.
     */
    public static final class ThreadQueueHandler extends Handler {
        public ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
        /**
         * Volatile, so the false written by drainAndStop is seen by any thread that reads it.
         */
        public volatile boolean active = true;

        ThreadQueueHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void dispatchMessage(Message msg) {
            // Removed before running, so a task that was dispatched is not run a second time by
            // drainAndStop. A message with no callback passes null here, which the queue ignores.
            pendingTasks.remove(msg.getCallback());
            super.dispatchMessage(msg);
        }

        /**
         * Marks the handler inactive, then runs every remaining queued task on the shared executor
         * rather than on the looper thread. This lets work still queued when the thread quit
         * complete.
         */
        public final void drainAndStop() {
            this.active = false;
            ExecutorHolder.executor.submit(new Runnable() {
                @Override
                public final void run() {
                    // Polls until the queue is empty. If another thread adds a task between the
                    // empty poll and the size check, the loop goes round again and runs it.
                    while (true) {
                        Runnable r = pendingTasks.poll();
                        if (r != null) {
                            r.run();
                        } else if (pendingTasks.size() <= 0) {
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Registry handed to item presenters. The listener maps are WeakHashMaps used as sets: only
     * the keys matter, and an entry disappears once nothing else references its listener.
     */
    public final class ListPhotosBinding {
        public final ListPhotosFragment fragment = ListPhotosFragment.this;
        public WeakHashMap<RecyclerView.OnScrollListener, Integer> scrollListeners = new WeakHashMap<>();
        public WeakHashMap<SegmentSlideLayoutManager.SegmentListener, Integer> pageSelectedListeners = new WeakHashMap<>();
        WeakHashMap<PhotosFragmentCallback, Integer> visibilityListeners = new WeakHashMap<>();
        /**
         * Set in onCreate to the same cached list the fragment pages through.
         */
        PagedList pageRequest;
        /**
         * Id of the photo the screen was opened with, filled in by createAdapter.
         */
        String photoId;
        public boolean pendingEnterLog = true;

        /**
         * Reads the layout manager's currentPosition, which onViewCreated sets to the opened
         * photo's index and which changes as the user slides.
         */
        public final int getCurrentIndex() {
            return ListPhotosFragment.this.layoutManager.currentPosition;
        }

        public final PhotoDetailActivity getActivity() {
            return (PhotoDetailActivity) ListPhotosFragment.this.getActivity();
        }

        /**
         * True when the given id is empty or differs from the opening photo's id. For example, if
         * the screen opened with "abc", then "abc" gives false, while "xyz" or "" gives true.
         */
        public final boolean isFromOtherPhoto(String photoId) {
            return StringUtils.isEmpty(photoId) || !photoId.equals(this.photoId);
        }

        /**
         * Registered callbacks are told on every onPause and onResume; adding the same callback
         * twice keeps a single entry.
         */
        public final void setCallback(PhotosFragmentCallback listener) {
            visibilityListeners.put(listener, 0);
        }
    }

    /** The loader threads' handlers, one per share of the list's items, and the page's args. */
    public static ThreadQueueHandler getPrimarySession(ListPhotosFragment fragment) {
        // Null until onCreate has found a page list and started the matching thread; the same
        // holds for the other two getters.
        return fragment.firstHandler;
    }

    public static ThreadQueueHandler getSecondarySession(ListPhotosFragment fragment) {
        return fragment.secondHandler;
    }

    public static ThreadQueueHandler getTertiarySession(ListPhotosFragment fragment) {
        return fragment.thirdHandler;
    }

    public static PhotoDetailActivity.DetailArgs getDetailArgs(ListPhotosFragment fragment) {
        // Null when the fragment was created without arguments.
        return fragment.detailParams;
    }

    /**
     * Callbacks fanned out from onPause and onResume to everything added with setCallback.
     */
    public interface PhotosFragmentCallback {
        void onFragmentPaused();
        void onFragmentResumed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, no extraData, or no cached list for it, control falls through
        // to finishing the activity below.
        if (getArguments() != null) {
            // When arguments exist, they must contain a DetailArgs under "PHOTO"; its photo is
            // read straight away.
            detailParams = (PhotoDetailActivity.DetailArgs) getArguments().getParcelable("PHOTO");
            photo = detailParams.photo;
            Serializable extraData = detailParams.extraData;
            if (extraData != null) {
                // Looks the list up by the extraData key, so changes made here act on the same
                // list object the caller holds.
                pageList = PageListCache.get(extraData);
                listenerRegistry.pageRequest = pageList;
                if (pageList instanceof HomeHotPageList) {
                    final HomeHotPageList hotHomePageList = (HomeHotPageList) pageList;
                    int selected = detailParams.position;
                    // Tells the hot list which photo is open, using the photo's getTitle() value,
                    // and that a detail screen is on top of it; onDestroy clears inDetail again.
                    hotHomePageList.currentPhotoId = photo.getTitle();
                    hotHomePageList.inDetail = true;
                    List<Photo> photos = hotHomePageList.getModels();
                    // Drops photos after the opened position whose shown flag is false; photos at
                    // or before the opened position are kept.
                    for (int i = selected + 1; i < photos.size(); i++) {
                        Photo photo = photos.get(i);
                        if (!photo.shown) {
                            hotHomePageList.remove(photo);
                        }
                    }
                    // Notifies the list's listeners with onLoadFinished(false, false) after the
                    // removal; HomeFragmentHost listeners get the same call 500 ms later.
                    for (final PageListener listener : hotHomePageList.listeners.listeners) {
                        if (listener instanceof HomeFragmentHost) {
                            // the home page host is notified a little later
                            HandlerUtils.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    listener.onLoadFinished(false, false);
                                }
                            }, 500L);
                            continue;
                        }
                        listener.onLoadFinished(false, false);
                    }
                    hotHomePageList.syncItems();
                }
                if (pageList != null) {
                    firstThread.start();
                    firstHandler = new ThreadQueueHandler(firstThread.getLooper());
                    secondThread.start();
                    secondHandler = new ThreadQueueHandler(secondThread.getLooper());
                    thirdThread.start();
                    thirdHandler = new ThreadQueueHandler(thirdThread.getLooper());
                    // Returning here is the only way onCreate avoids finishing the activity; it is
                    // reached only with a non-null page list and all three handlers created.
                    return;
                }
            }
        }
        getActivity().finish();
    }

    @Override
    public final void loadData() {
        // Only the first load shows what the feed's list already holds; later ones take the
        // superclass path.
        if (firstLoad) {
            firstLoad = false;
            onLoadFinished(true, true);
            return;
        }
        super.loadData();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Volume keys on this screen adjust the music stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        swipeLayout = (SwipeLayout) ViewUtils.inflate(getActivity(), 2131690024);
        swipeLayout.setOnSwipedRightListener(swipeRightListener);
        // The left swipe to a profile is registered only when isSameProfile reports that the
        // referring URL is not this photo owner's profile.
        if (!ProfileActivity.isSameProfile(((GifshowActivity) getActivity()).getReferUrl(), photo.getUserId())) {
            swipeLayout.setOnSwipedLeftListener(swipeLeftListener);
        }
        // Moves the decor view's first child into the SwipeLayout and puts the SwipeLayout in its
        // place, so the whole window content moves with the swipe. This needs the activity's
        // window to exist, which holds by onActivityCreated.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        if (rootView.getChildCount() > 0) {
            ViewGroup content = (ViewGroup) rootView.getChildAt(0);
            rootView.removeView(content);
            swipeLayout.addView(content);
            swipeLayout.setScrollView(content);
        }
        rootView.addView(swipeLayout);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = super.onCreateView(inflater, container, bundle);
        if (recyclerView != null && (recyclerView instanceof CustomRecyclerView)) {
            ((CustomRecyclerView) recyclerView).setCallBack(new CustomRecyclerView.OverScrollCallback() {
                @Override
                public final void onOverScrolled(int dir) {
                    // Only a negative direction shows the toast, and only while not blocked.
                    // Example: an over-scroll at 0 s shows it, one at 1 s is ignored, and one
                    // after 3 s shows it again.
                    if (scrollCallbackBlocked || dir >= 0) {
                        return;
                    }
                    scrollCallbackBlocked = true;
                    ToastUtil.notify(2131165689, new Object[0]);
                    if (ListPhotosFragment.this.recyclerView != null) {
                        ListPhotosFragment.this.recyclerView.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                scrollCallbackBlocked = false;
                            }
                        }, 3000L);
                    }
                }
            });
        }
        // Bound after the superclass has built the view, so the views in the layout exist.
        ButterKnife.bind(this, rootView);
        presenter.create(rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // No page list means the activity is already finishing, so the recycler is left
        // unconfigured.
        if (pageList == null) return;
        itemSpacing = getResources().getDimensionPixelSize(2131231234);
        // The last item gets a bottom inset as tall as the screen, so even the final photo can be
        // slid up to the selected place.
        final int bottomMargin = ViewUtils.getScreenHeight(getContext());
        super.onViewCreated(view, savedInstanceState);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // With itemSpacing 20: item 0 gets top 20 and bottom -20, middle items get bottom
                // -20 so each overlaps the next by 20 px, and the last item gets bottom equal to
                // the screen height.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    rect.set(0, itemSpacing, 0, -itemSpacing);
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    rect.set(0, 0, 0, bottomMargin);
                } else {
                    rect.set(0, 0, 0, -itemSpacing);
                }
            }
        };
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Forwards every scroll event to whatever listeners are currently in the binding's
                // weak registry.
                for (RecyclerView.OnScrollListener listener : listenerRegistry.scrollListeners.keySet()) {
                    listener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                for (RecyclerView.OnScrollListener listener : listenerRegistry.scrollListeners.keySet()) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        if (recyclerView instanceof CustomRecyclerView) {
            ((CustomRecyclerView) recyclerView).setReverseChildDrawingOrder(true);
        }
        if (recyclerView.getParent() instanceof RefreshLayout) {
            ((RefreshLayout) recyclerView.getParent()).setNestedScrollingEnabled(false);
        }
        PhotoDetailActivity.DetailArgs photo = (PhotoDetailActivity.DetailArgs) getArguments().getParcelable("PHOTO");
        // indexOf returns -1 when the opened photo is not in the list, for example after trimming,
        // so the start position falls back to 0.
        int position = Math.max(0, pageList.getModels().indexOf(photo.photo));
        SegmentSlideLayoutManager layoutManager = this.layoutManager;
        // currentPosition is set directly before scrolling and before the layout request, so
        // getCurrentIndex reports the opened photo from the start.
        layoutManager.currentPosition = position;
        layoutManager.scrollToPosition(position);
        layoutManager.needsInitialSelect = true;
        layoutManager.requestLayout();
        recyclerView.setBackgroundColor(0xd9000000);
        if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
            // Footer views are counted into hiddenTailCount, so the layout manager knows how many
            // trailing items are footers rather than photos.
            this.layoutManager.hiddenTailCount = ((HeaderFooterAdapter) recyclerView.getAdapter()).footerViews.size();
        }
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new SegmentSlideLayoutManager(getContext(), 1);
        // The layout manager reports selections to slideListener and asks this fragment for
        // offsets and slide distance.
        layoutManager.listener = slideListener;
        layoutManager.offsetHelper = this;
        return layoutManager;
    }

    @Override
    public final int getLayoutId() {
        return 2131689809;
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        adapter = new DetailItemAdapter();
        // photo must already be set from the arguments in a(). This id is what isFromOtherPhoto
        // compares against.
        listenerRegistry.photoId = photo.getTitle();
        // Copies whatever layoutManager holds at this moment; it is null if createLayoutManager
        // has not run yet.
        adapter.layoutManager = layoutManager;
        adapter.setTag(0, listenerRegistry);
        return adapter;
    }

    @Override
    public final PagedList<?, Photo> createPageList() {
        // Returns the cached list from onCreate, so the recycler pages through the caller's list
        // rather than a new one.
        return pageList;
    }

    @Override
    public final void onDestroyView() {
        // Each looper is quit first; quitting drops its undelivered messages, and drainAndStop
        // then runs those tasks from pendingTasks on the executor. The null checks cover the case
        // where onCreate never started the threads.
        if (firstThread != null) firstThread.quit();
        if (firstHandler != null) firstHandler.drainAndStop();

        if (secondThread != null) secondThread.quit();
        if (secondHandler != null) secondHandler.drainAndStop();

        if (thirdThread != null) thirdThread.quit();
        if (thirdHandler != null) thirdHandler.drainAndStop();
        super.onDestroyView();
        if (presenter != null) presenter.destroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        for (Object item : listenerRegistry.visibilityListeners.keySet()) {
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        for (Object item : listenerRegistry.visibilityListeners.keySet()) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes the inDetail flag that onCreate set on the hot list.
        if (pageList != null && pageList instanceof HomeHotPageList) {
            ((HomeHotPageList) pageList).inDetail = false;
        }
    }

    @OnClick({R.id.close,})
    void back() {
        EventBus.getDefault().post(new DetailEvent(4));
        getActivity().finish();
    }

    @Override
    public final int getOffset(View view) {
        // Items shorter than the recycler's inner height are offset by itemSpacing; full-height
        // ones are not. Example: with an inner height of 1920, an 1800 px item gives itemSpacing,
        // and a 1920 px item gives 0.
        int availHeight = recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
        if (view.getHeight() < availHeight) {
            return itemSpacing;
        }
        return 0;
    }

    @Override
    public final int getSlideDistance() {
        return itemSpacing;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pause and resume are fanned out to every callback added through
        // ListPhotosBinding.setCallback.
        for (PhotosFragmentCallback listener : listenerRegistry.visibilityListeners.keySet()) {
            listener.onFragmentPaused();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (PhotosFragmentCallback item : listenerRegistry.visibilityListeners.keySet()) {
            item.onFragmentResumed();
        }
    }

    @Override
    public final int getPageSource() {
        return 7;
    }

    public final int getPageMode() {
        return 4;
    }

    public final void resetSwipe() {
        // Runs the left-swipe action directly with the same guards, so it opens the current
        // photo's profile only when the activity is alive and the recycler is idle.
        swipeLeftListener.onSlideEnd();
    }
}
