/*
 * Lets the user pick a cover for a multi-photo project, either one photo or a grid of two to four
 * neighbouring photos, and lay text bubbles over it. Seek-bar progress becomes a start index, and
 * requestCover turns that index into a CoverRenderTask keyed by the photo indices, the mode flags
 * and the filter. A single-thread executor decodes and composes the bitmap, caches it, filters a
 * copy and posts it to mainHandler. The handler shows the result only if its key still matches the
 * current seek position. pendingKey and pendingKeys are shared between the main thread and the
 * render thread to drop stale or duplicate work.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.preview.TextBubbleAdapter;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;
import com.velbeno.gifshow.adapter.FilterPostprocessor;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.decoration.SpaceItemDecoration;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.CoverSizeUtils;
import com.velbeno.gifshow.widget.CoverSeekBar;
import com.velbeno.gifshow.widget.adv.AtlasCoverEditor;
import com.velbeno.gifshow.widget.adv.EditorElement;
import com.velbeno.gifshow.widget.adv.TextElement;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotosCoverEditorFragment extends BaseFragment {
    /**
     * Kept across onCreateView calls: it is inflated only the first time, and later calls detach
     * it from its old parent before reuse.
     */
    private View rootView;
    @BindView(R.id.recycler_view) RecyclerView mThumbList;
    @BindView(R.id.text_box_container) View mTextBox;
    @BindView(R.id.text_bubble_list_view) RecyclerView mTextBubbleListView;
    @BindView(R.id.advanced_editor) AtlasCoverEditor mEditor;
    @BindView(R.id.cover_seek_bar) CoverSeekBar mSeekBar;
    @BindView(R.id.mode_switcher) ImageView mModeSwitcher;

    /**
     * Recreated on every onCreateView; updateLayout fills it with all photos or with an evenly
     * spaced sample.
     */
    public CoverThumbAdapter thumbAdapter;
    private String projectDir;
    /**
     * The filter and its strength feed the thumbnails, every render task and the cache key, so a
     * new filter yields new keys instead of old cache hits.
     */
    PhotoFilterFragment.FilterBaseInfo filterInfo;
    float filterValue;
    /**
     * Last cover shown in the editor; refreshEditor hands it back when the bubble list changes.
     */
    CoverResult lastResult;
    /**
     * Set just before a bubble-styled text element is added, so the next keyboard-hidden event
     * does not delete that element while its text is still empty; cleared when the keyboard
     * reports a non-negative height.
     */
    boolean suppressEvent;
    /**
     * Key of the newest request. It is written on the main thread and read by the render thread. A
     * task whose key differs still caches its bitmap but posts nothing.
     */
    private volatile String pendingKey;

    /**
     * Android's LruCache counts entries by default here, so at most four rendered covers are kept.
     */
    private final android.support.v4.util.LruCache<String, Bitmap> bitmapCache =
        new android.support.v4.util.LruCache<>(4);
    /**
     * Keys that are queued or running; requestCover skips a key already present, and each key is
     * removed when its task ends, fails or is pushed out of the queue.
     */
    private final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());
    /**
     * At most one worker thread, so covers render one at a time in submission order, with up to 20
     * tasks waiting.
     */
    final ExecutorService renderExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS,
        new ArrayBlockingQueue<Runnable>(20), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // When the queue is full, the oldest waiting task is dropped and its key released
                // so it can be requested again; then the new task is resubmitted. After shutdown
                // the new task is silently discarded.
                if (!executor.isShutdown()) {
                    CoverRenderTask task = (CoverRenderTask) executor.getQueue().poll();
                    pendingKeys.remove(task.cacheKey);
                    executor.execute(r);
                }
            }
        });

    // 是否允许拼图封面
    private boolean allowCoverCombine = true;
    // 当前封面是否为拼图，非拼图即单图模式
    private boolean multiMode;
    /**
     * Number of photos combined into the cover: 1 in single mode, otherwise min(4, photo count).
     */
    private volatile int columnCount = 1;

    public final class CoverThumbAdapter extends RecyclerPresenterAdapter<MultiplePhotosProject.Photo> {
        @Override
        protected RecyclerPresenter<MultiplePhotosProject.Photo> createPresenter(int type) {
            return new CoverImageHolder();
        }

        @Override
        protected View createItemView(ViewGroup parent, int type) {
            // Each thumbnail item view is inflated from this layout and used as a KwaiImageView in
            // CoverImageHolder.
            return ViewUtils.inflate(parent, 2131689912);
        }

        /**
         * Writes the fragment-level filter fields, which also affect later render tasks and cache
         * keys; it triggers no redraw itself.
         */
        public void setFilter(PhotoFilterFragment.FilterBaseInfo filter, float progress) {
            filterInfo = filter;
            filterValue = progress;
        }
    }

    final class CoverImageHolder extends RecyclerPresenter {
        @Override
        protected void onBind(Object object, Object obj) {
            MultiplePhotosProject.Photo photo = (MultiplePhotosProject.Photo) object;
            KwaiImageView kwaiImageView = (KwaiImageView) this.view;
            File file = MultiplePhotosProject.ProjectOutput.getFile(projectDir, photo.fileName);
            final ImageRequestBuilder getImage = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file));
            getImage.setPostprocessor(new FilterPostprocessor(filterInfo, filterValue, 0));
            ImageRequest asImageRequest = getImage.build();
            kwaiImageView.setController(
                Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(Uri.fromFile(file))).setOldController(kwaiImageView.getController()).setImageRequest(asImageRequest)
                    .build());
        }
    }

    /**
     * Carries its cache key so the handler can reject a result that no longer matches the seek
     * position.
     */
    final class CoverResult {
        String cacheKey;
        Bitmap bitmap;

        private CoverResult() {
        }
    }

    private final class CoverRenderTask implements Runnable {
        final int position;
        final int columns;
        final String cacheKey;
        final int[] indices;

        /**
         * The key is computed here, and buildCacheKey fills indices with position, position+1, …
         * as a side effect.
         */
        CoverRenderTask(int position, int columns) {
            this.position = position;
            this.columns = columns;
            this.indices = new int[columns];
            this.cacheKey = buildCacheKey(PhotosCoverEditorFragment.this, this.indices, position);
        }

        @Override
        public void run() {
            // A cache hit skips all decoding and composing.
            Bitmap combinedBitmap = bitmapCache.get(cacheKey);
            if (combinedBitmap == null) {
                // The canvas is portrait 3:4; the variable named width actually holds the height.
                // For example, a cover height of 800 gives a 600x800 canvas.
                int photoSize = CoverSizeUtils.getCoverHeight(true);
                int photoWidth = (int) (0.75F * photoSize);
                int width = photoSize;

                // 创建拼图
                combinedBitmap = Bitmap.createBitmap(photoWidth,
                        width,
                        Bitmap.Config.ARGB_8888);

                // A 1dp white stroke draws the separator lines between grid cells.
                int lineWidth = ViewUtils.dip2px(GifshowApplication.getAppContext(), 1);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(lineWidth);
                try {
                    // Each photo is decoded at full canvas size, then centre-cropped to half width
                    // by half height; with a 600x800 canvas the four 300x400 cells sit at (0,0),
                    // (300,0), (0,400) and (300,400).
                    if (columns == 4) { // 四宫格
                        Bitmap partition1 = BitmapUtil
                                .centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position), photoWidth, width, false),
                                        (int) (photoWidth / 2f),
                                        (int) (width / 2f));
                        Bitmap partition2 = BitmapUtil
                                .centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position + 1), photoWidth, width, false),
                                        (int) (photoWidth / 2f),
                                        (int) (width / 2f));
                        Bitmap partition3 = BitmapUtil
                                .centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position + 2), photoWidth, width, false),
                                        (int) (photoWidth / 2f),
                                        (int) (width / 2f));
                        Bitmap partition4 = BitmapUtil
                                .centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position + 3), photoWidth, width, false),
                                        (int) (photoWidth / 2f),
                                        (int) (width / 2f));
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(partition1, 0, 0, paint);
                        canvas.drawBitmap(partition2, partition1.getWidth(), 0, paint);
                        canvas.drawBitmap(partition3, 0, partition1.getHeight(), paint);
                        canvas.drawBitmap(partition4, partition1.getWidth(), partition1.getHeight(), paint);
                        canvas.drawLine(photoWidth / 2f, 0, photoWidth / 2f, width, paint); // 竖线
                        canvas.drawLine(0, width / 2f, photoWidth, width / 2f, paint); // 横线
                    } else if (columns == 3){ // 三宫格
                        // The first photo fills the full-height left half; the right half is split
                        // into two stacked cells. With 600x800, the left cell is 300x800 and the
                        // right cells are 300x400 at (300,0) and (300,400).
                        Bitmap partition1 = BitmapUtil.centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position), photoWidth, width, false),
                                (int) (photoWidth / 2f), width);
                        Bitmap partition2 = BitmapUtil.centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position + 1), photoWidth, width, false),
                                (int) (photoWidth / 2f), (int) (width / 2f));
                        Bitmap partition3 = BitmapUtil.centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position + 2), photoWidth, width, false),
                                (int) (photoWidth / 2f), (int) (width / 2f));

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(partition1, 0, 0, paint);
                        canvas.drawBitmap(partition2, partition1.getWidth(), 0, paint);
                        canvas.drawBitmap(partition3, partition1.getWidth(), (int) (partition1.getHeight() / 2f), paint);
                        canvas.drawLine(photoWidth / 2f, 0, photoWidth / 2f, width, paint); // 竖线
                        canvas.drawLine(photoWidth / 2f, width / 2f, photoWidth, width / 2f, paint); // 横线
                    } else if(columns == 2){ // 二宫格
                        // The two-photo layout replaces the canvas with a landscape one of swapped
                        // size, e.g. 800x600, holding two 400x600 halves side by side.
                        combinedBitmap = Bitmap.createBitmap(width,
                                photoWidth,
                                Bitmap.Config.ARGB_8888);
                        Bitmap partition1 = BitmapUtil.centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position), width, photoWidth, false),
                                (int) (width / 2f), photoWidth);
                        Bitmap partition2 = BitmapUtil.centerCrop(BitmapUtil.decodeScaled(getPhotoFile(position + 1), width, photoWidth, false),
                                (int) (width / 2f), photoWidth);

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(partition1, 0, 0, paint);
                        canvas.drawBitmap(partition2, partition1.getWidth(), 0, paint);
                        canvas.drawLine(width / 2f, 0, width / 2f, photoWidth, paint); // 竖线
                    }
                    else {
                        // One column decodes the photo as is, without cropping; any other count
                        // keeps the blank canvas.
                        combinedBitmap = columns == 1 ? BitmapUtil.decode(getPhotoFile(position)) : combinedBitmap;
                    }
                } catch (Exception e) {
                    // Any decode or drawing failure leaves null, which ends the task below without
                    // caching or posting.
                    combinedBitmap = null;
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            if (combinedBitmap == null) {
                // Releasing the key lets the same cover be requested and tried again.
                pendingKeys.remove(cacheKey);
                return;
            }
            // Cached even when stale, so seeking back to this position later is a cache hit.
            bitmapCache.put(cacheKey, combinedBitmap);

            // A newer request replaced pendingKey while this one ran, so the result is not posted.
            if (pendingKey != null && !pendingKey.equals(cacheKey)) {
                // new request
                pendingKeys.remove(cacheKey);
                return;
            }

            CoverResult result = new CoverResult();
            // The filter works on a mutable copy, so the cached bitmap is not changed in place by
            // the filter.
            result.bitmap = combinedBitmap.copy(combinedBitmap.getConfig(), true);
            result.cacheKey = cacheKey;
            // filter
            new FilterPostprocessor(filterInfo, filterValue, 0).process(result.bitmap);
            // Message code 17 is what mainHandler and onDestroyView look for; the key is released
            // only after posting.
            Message msg = mainHandler.obtainMessage();
            msg.what = 17;
            msg.obj = result;
            msg.sendToTarget();
            pendingKeys.remove(cacheKey);
        }
    }

    public PhotosCoverEditorFragment() {
        // An empty Bundle is set up front so newInstance can store arguments into it.
        setArguments(new Bundle());
    }

    /**
     * The flag goes into the arguments as well as the field, so onCreateView can read it back
     * after the fragment is recreated.
     */
    public static PhotosCoverEditorFragment newInstance(boolean allowCoverCombine) {
        PhotosCoverEditorFragment fragment = new PhotosCoverEditorFragment();
        fragment.allowCoverCombine = allowCoverCombine;
        fragment.getArguments().putBoolean("allowCoverCombine", fragment.allowCoverCombine);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        this.pageLogged = false;
        // Falls back to the current field value when the argument is absent.
        allowCoverCombine = this.getArguments().getBoolean("allowCoverCombine", allowCoverCombine);

        if (this.rootView == null) {
            this.rootView = inflater.inflate(2131689933, group, false);
        } else if (this.rootView.getParent() != null && (this.rootView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        ButterKnife.bind(this, this.rootView);

        this.mThumbList.setLayoutManager(new NpaLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new CoverThumbAdapter();
        thumbAdapter.setFilter(filterInfo, filterValue);
        mThumbList.setAdapter(thumbAdapter);

        mSeekBar.setOnCoverSeekBarChangeListener(new CoverSeekBar.OnCoverSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onStopTrackingTouch() {
            }

            // Only progress changes trigger renders; touch start and stop are ignored.
            @Override
            public void onProgressChanged(float value) {
                requestCover(getCurrentIndex());
            }
        });

        // Sets the column count and thumb strip before the bubbles are set up; it may already
        // request a render.
        updateLayout();

        this.mEditor.setEditorMode(AtlasCoverEditor.EditorMode.MOVE);

        this.mTextBubbleListView
                .setLayoutManager(new NpaLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mTextBubbleListView.addItemDecoration(new SpaceItemDecoration(0,
                this.getResources().getDimensionPixelSize(2131231073),
                false));
        TextBubbleAdapter bubbleAdapter = new TextBubbleAdapter();
        bubbleAdapter.listener = new TextBubbleAdapter.OnBubbleClickListener() {
            @Override
            public void onClick(View v, TextBubbleConfig data, int cachePosition) {
                // A bubble with this image id does not style the text; it reloads the list from
                // the selectable bubbles instead.
                if (data.imageResId == 2131296963) {
                    textBubbles = removeDefaultBubble(previewHelper.getSelectableBubbles());
                    refreshEditor();
                    ((TextBubbleAdapter) mTextBubbleListView.getAdapter()).setList(textBubbles);
                    mTextBubbleListView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // The existing text is kept, all elements are replaced by one element in the
                // chosen style, and suppressEvent protects it from the keyboard-hidden cleanup.
                previewHelper.markRecentlyUsed(data);

                TextElement elem = getFirstElement();
                String text = elem != null ? elem.text : "";
                mEditor.removeTextElements();
                suppressEvent = true;
                mEditor.addTextElement(text, data, true, false);
            }
        };


        // Starts from the visible bubbles, minus the one removed by removeDefaultBubble.
        this.textBubbles = removeDefaultBubble(previewHelper.getVisibleBubbles());

        refreshEditor();
        bubbleAdapter.setList(this.textBubbles);
        this.mTextBubbleListView.setAdapter(bubbleAdapter);
        if (thumbAdapter != null) {
            thumbAdapter.notifyDataSetChanged();
        }

        mEditor.setIsAtlasCover(true);
        // Renders the cover for the stored coverIndex, which is 0 on first creation.
        requestCover(coverIndex);

        // onCreateView can run more than once, and EventBus throws when an already registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Drops any cover messages still waiting, so none reaches an editor whose view is gone;
        // then the bubble order is saved.
        mainHandler.removeMessages(17);
        previewHelper.persistOrder();

        super.onDestroyView();
    }

    /**
     * May be called before the view exists; updateLayout returns before touching the views when
     * mThumbList or the activity is missing.
     */
    public final void setProject(String projectDir, List<MultiplePhotosProject.Photo> photos) {
        this.projectDir = projectDir;
        this.photos = photos;
        updateLayout();
    }

    public final void setEditorVisibility(int editorVisibility) {
        if (mEditor != null) {
            mEditor.setVisibility(editorVisibility);
        }
    }

    @OnClick(R.id.mode_switcher)
    public void onModeSwitchClick() {
        multiMode = !multiMode;
        updateLayout();
    }

    /**
     * Recomputes the column count, requests a new render when it changed, sizes the thumb strip
     * and seek bar to a whole number of thumbs, and fills the strip.
     */
    private void updateLayout() {
        // Without combine permission the switcher is hidden, but multiMode itself is left
        // unchanged.
        if (!allowCoverCombine && mModeSwitcher != null) {
            mModeSwitcher.setVisibility(View.GONE);
        }
        if (mModeSwitcher != null) {
            mModeSwitcher.setImageResource(multiMode ? 2131297919
                    : 2131297921);
        }
        // For example, three photos in grid mode give three columns; an empty list gives zero.
        int newColumn = multiMode ? Math.min(4, photos.size()) : 1;

        if (mSeekBar != null) {
            mSeekBar.setSpan(columnCount);
        }

        if (newColumn != columnCount) {
            columnCount = newColumn;
            if (mSeekBar != null) {
                mSeekBar.setSpan(columnCount);
            }
            // update preview
            requestCover(getCurrentIndex());
        }

        if (mThumbList == null || getActivity() == null) {
            return;
        }
        // Screen width minus two margins (<<1 doubles one margin). The slot count is the ceiling
        // of width/thumbWidth, capped at the photo count: width 1000 and thumb 120 give
        // (1000+119)/120 = 9.
        int width = ViewUtils.getScreenWidth(getActivity()) - (this.getResources().getDimensionPixelSize(2131231073) << 1);
        int thumbWidth = getResources().getDimensionPixelSize(2131230928);
        int thumbCount = Math.min(photos.size(), (width + thumbWidth - 1) / thumbWidth);

        // The strip width in pixels, despite the name; the seek bar gets the same width so it
        // spans the thumbnails exactly.
        int height = thumbCount * thumbWidth;
        mThumbList.getLayoutParams().width = height;
        mThumbList.setLayoutParams(mThumbList.getLayoutParams());
        mSeekBar.getLayoutParams().width = height;
        mSeekBar.setLayoutParams(mSeekBar.getLayoutParams());

        // With fewer slots than photos, the thumbs are sampled evenly: i advances by thumbWidth
        // pixels and maps to i*(count-1)/height. With 20 photos, 9 thumbs of 120px and height
        // 1080, i=120 gives index 2 and i=960 gives 16.
        if (thumbCount < photos.size()) {
            thumbAdapter.setList(new ArrayList<MultiplePhotosProject.Photo>());
            int i = 0;
            int count = photos.size();
            while (thumbCount-- > 0) {
                int index = Math.min((i * (count - 1)) / height, count);
                i += thumbWidth;
                MultiplePhotosProject.Photo photo = photos.get(index);
                thumbAdapter.add(photo);
            }
        } else {
            thumbAdapter.setList(photos);
        }
        thumbAdapter.notifyDataSetChanged();
    }

    private int getCurrentIndex() {
        // The span (photos - columns + 0.5) is scaled by the seek-bar progress and then clamped to
        // [0, size-1]; 10 photos, 4 columns and progress 0.5 give (int) 3.25 = 3.
        int index = mSeekBar != null ? (int) ((0.5 + (photos.size() - columnCount)) * mSeekBar.getProgress()) : 0;
        return Math.max(0, Math.min(index, photos.size() - 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextInputFragment.KeyboardHeightEvent event) {
        // A negative height means the keyboard closed: the editor offset is reset and an empty
        // text element is removed unless a bubble was just applied.
        if (event.height < 0) {
            mEditor.setTranslationY(0);

            TextElement elem = getFirstElement();
            if (!suppressEvent && elem != null && TextUtils.isEmpty(elem.text)) {
                mEditor.removeTextElements();
            }
        } else {
            suppressEvent = false;
        }
    }

    final void requestCover(int index) {
        // In grid mode the start index is clamped so the window fits: 10 photos, 4 columns and
        // index 8 give 6.
        int position = allowCoverCombine && multiMode ? Math.min(index, photos.size() - columnCount) : index;
        coverIndex = position;
        CoverRenderTask task = new CoverRenderTask(position, columnCount);
        // Set before the duplicate check, so a repeated request still makes the queued or running
        // task for that key the current one.
        pendingKey = task.cacheKey;

        if (!pendingKeys.contains(task.cacheKey)) {
            pendingKeys.add(task.cacheKey);
            // Only if the key is not already queued or running.
            renderExecutor.execute(task);
        }
    }

    private static List<TextBubbleConfig> removeDefaultBubble(List<TextBubbleConfig> data) {
        // Removes at most the first matching bubble and changes the given list in place; the break
        // avoids continuing a for-each over a list that was just changed.
        for (TextBubbleConfig config : data) {
            if (config.imageResId == 2131296899) {
                data.remove(config);
                break;
            }
        }
        return data;
    }

    TextBubbleManager previewHelper = new TextBubbleManager(true);
    List<MultiplePhotosProject.Photo> photos = new ArrayList<>();
    List<TextBubbleConfig> textBubbles = new ArrayList<>();
    /**
     * Runs on the main thread. It recomputes the key from the current seek state rather than
     * trusting pendingKey, and applies only a result whose key matches.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what != 17 || !(msg.obj instanceof CoverResult)) {
                return;
            }

            CoverResult result = (CoverResult) msg.obj;
            int index = getCurrentIndex();
            index = allowCoverCombine && multiMode ? Math.min(index, photos.size() - columnCount) : index;
            coverIndex = index;
            // The fresh array is only scratch space that buildCacheKey fills.
            String curKey = buildCacheKey(PhotosCoverEditorFragment.this, new int[columnCount], index);
            if (result.cacheKey.equals(curKey)) {
                lastResult = result;
                mEditor.setSourceBitmap(result.bitmap, textBubbles);
            }
        }
    };
    /**
     * Start index of the cover last requested or applied.
     */
    int coverIndex;

    /**
     * Fills indices with idx, idx+1, … and appends each index plus both mode flags, then the
     * filter info and strength. idx 2, two columns, both flags true and no filter at strength 0
     * give "2truetrue_3truetrue_#empty#0.0".
     */
    private static String buildCacheKey(PhotosCoverEditorFragment fragment, int[] indices, int idx) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indices.length; i++) {
            indices[i] = idx + i;
            sb.append(indices[i]).append(fragment.allowCoverCombine).append(fragment.multiMode).append("_");
        }
        sb.append('#')
          .append(fragment.filterInfo != null ? (Object) fragment.filterInfo.mFilterItemInfo : "empty")
          .append('#')
          .append(fragment.filterValue);
        return sb.toString();
    }

    private File getPhotoFile(int index) {
        File f = null;
        // An index past the end returns null instead of throwing.
        if (index > photos.size() - 1) {
            return null;
        }
        MultiplePhotosProject.Photo photo = photos.get(index);
        f = MultiplePhotosProject.ProjectOutput.getFile(projectDir, photo.fileName);
        return f;
    }

    final void refreshEditor() {
        // Passing null clears the editor's image while still supplying the current bubble list.
        mEditor.setSourceBitmap(lastResult != null ? lastResult.bitmap : null, textBubbles);
    }

    final TextElement getFirstElement() {
        // Null when the views are unbound or the editor has no elements; the first element is
        // assumed to be a TextElement.
        List<EditorElement> elems = mEditor == null ? null : mEditor.getElements();
        return elems != null && elems.size() > 0 ? (TextElement) elems.get(0) : null;
    }
}
