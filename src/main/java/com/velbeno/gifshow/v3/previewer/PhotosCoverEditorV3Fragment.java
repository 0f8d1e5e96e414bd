/*
 * Fragment panel for choosing and captioning the cover of a multi-photo project. Moving the seek
 * bar picks a start index, and loadCover queues a CoverLoadTask on a single worker thread. The
 * task builds one photo, or a grid of two, three or four photos, caches it, and posts a filtered
 * copy to the main-thread handler. The handler shows the result in the bound AtlasCoverEditor only
 * if its key still matches the current selection. Text bubbles become elements in that editor, and
 * getCoverBitmap renders the final cover with them, while EventBus events shift the editor for the
 * keyboard and refresh the thumbnail strip.
 */
package com.velbeno.gifshow.v3.previewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.preview.TextBubbleAdapter;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;
import com.velbeno.gifshow.adapter.FilterPostprocessor;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.fragment.PhotoFilterFragment;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.decoration.SpaceItemDecoration;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.CoverSizeUtils;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.GestureController;
import com.velbeno.gifshow.v3.editor.cover.ProgressProvider;
import com.velbeno.gifshow.widget.CoverSeekBar;
import com.velbeno.gifshow.widget.ImageEditor;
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

/**
 * 图集封面编辑
 */
public class PhotosCoverEditorV3Fragment extends EditorFragment implements ProgressProvider {

  /**
   * Holds unfiltered composed covers by selection key. No sizeOf override is given, so the limit
   * of 4 counts entries rather than bytes.
   */
  private final LruCache<String, Bitmap> bitmapCache = new LruCache<>(4);

  /**
   * Keys of tasks queued or running, so a selection already being built is not queued twice. It is
   * synchronized because the worker thread and the main thread both change it.
   */
  private final Set<String> loadingKeys = Collections.synchronizedSet(new HashSet<String>());

  /**
   * A composed cover bitmap plus the selection key it was built for. The handler compares the key
   * with the current selection before showing the bitmap.
   */
  public final class CoverResult {
    public Bitmap bitmap;
    public String key;

    private CoverResult() {
    }
  }

  /**
   * Snapshot of the selection fields that onDismiss copies back when the panel closes without
   * cancelling.
   */
  public final class CoverState {
    public String key;
    public boolean split;
    public float progress;
    public int count;
    public int index;
    public TextElement element;
    public CoverResult result;

    private CoverState() {
    }
  }

  public CoverState restoreState;

  public AtlasCoverEditor coverEditor;
  public boolean multiMode;
  public int coverIndex;
  public float coverProgress;
  public String projectPath;
  public PhotoFilterFragment.FilterBaseInfo filterInfo;
  public float filterValue;
  /**
   * Key of the most recently requested cover. It is volatile because the worker reads it to decide
   * whether a finished task still needs to be posted.
   */
  public volatile String pendingKey;
  public CoverResult selectedCover;

  /**
   * The core size of 0 and max of 1 give at most one worker, so tasks run one at a time in queue
   * order. Up to 20 tasks wait in the queue before the rejection handler runs.
   */
  final ExecutorService loadExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS,
                                      new ArrayBlockingQueue<Runnable>(20),
                                      new RejectedExecutionHandler() {
                                        @Override
                                        public void rejectedExecution(
                                            Runnable r, ThreadPoolExecutor executor) {
                                          // After shutdown the rejected task is dropped silently.
                                          // Otherwise the evicted task's key is freed from
                                          // loadingKeys so that selection can be requested again,
                                          // and the new task is offered again.
                                          if (!executor.isShutdown()) {
                                            // drop the oldest queued task to make room for the new one
                                            CoverLoadTask task = (CoverLoadTask) executor.getQueue().poll();
                                            loadingKeys.remove(task.key);
                                            executor.execute(r);
                                          }
                                        }
                                      });

  /**
   * 是否支持组合封面
   */
  public boolean allowCombine = true;
  /**
   * Number of photos in the current cover: 1 in single mode, up to 4 in multi mode. It is volatile
   * because it is set on the main thread while tasks are built from it.
   */
  public volatile int columnCount = 1;

  public List<MultiplePhotosProject.Photo> photos = new ArrayList<>();
  private GestureController gestureListener;

  /**
   * Sets an empty argument Bundle so that getArguments() in onCreateView has a Bundle to read from
   * when the caller supplies none.
   */
  public PhotosCoverEditorV3Fragment() {
    Bundle bundle = new Bundle();
    setArguments(bundle);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // EventBus throws if the same subscriber registers twice, so registration is checked first.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Binds one thumbnail. A Fresco request for the photo file carries the current filter as a
   * postprocessor, and the unfiltered file is the low-resolution request shown until the filtered
   * image is ready.
   */
  final class CoverViewHolder extends RecyclerPresenter<MultiplePhotosProject.Photo> {

    @Override
    protected void onBind(MultiplePhotosProject.Photo photo, Object ohter) {
      KwaiImageView imageView = (KwaiImageView) view;
      File file = MultiplePhotosProject.ProjectOutput.getFile(projectPath, photo.fileName);
      ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file));
      builder.setPostprocessor(new FilterPostprocessor(filterInfo, filterValue, 0));
      ImageRequest request = builder.build();
      imageView.setController(Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(Uri.fromFile(file))).setOldController(imageView.getController()).setImageRequest(request).build());
    }
  }

  public final class CoverThumbAdapter extends RecyclerPresenterAdapter<MultiplePhotosProject.Photo> {

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
      return ViewUtils.inflate(parent, R.layout.adv_cover_thumb_item);
    }

    @Override
    protected RecyclerPresenter<MultiplePhotosProject.Photo> createPresenter(int viewType) {
      return new CoverViewHolder();
    }

    CoverThumbAdapter() {
    }

    /**
     * Writes into the fragment's own fields, so every presenter and CoverLoadTask created
     * afterwards uses the new filter.
     */
    public void setFilterInfo(PhotoFilterFragment.FilterBaseInfo filterInfo, float filterValue) {
      PhotosCoverEditorV3Fragment.this.filterInfo = filterInfo;
      PhotosCoverEditorV3Fragment.this.filterValue = filterValue;
    }
  }

  public CoverThumbAdapter thumbAdapter;

  List<TextBubbleConfig> textBubbles = new ArrayList<>();
  TextBubbleManager bubbleStore = new TextBubbleManager(true);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The argument falls back to the current field value, which starts as true.
    allowCombine = getArguments().getBoolean("allowCoverCombine", allowCombine);
    // panelView is reused across view creations. It is detached from its old parent first, since a
    // view that already has a parent cannot be added again.
    if (panelView == null) {
      panelView = inflater.inflate(R.layout.adv_photos_cover_layout, container, false);
    } else {
      if (panelView.getParent() != null && panelView.getParent() instanceof ViewGroup) {
        ViewGroup parent = (ViewGroup) panelView.getParent();
        parent.removeView(panelView);
      }
    }
    if (thumbAdapter != null) {
      thumbAdapter.notifyDataSetChanged();
    }
    // Binding must come after panelView is settled, since the annotated views are looked up inside
    // it.
    ButterKnife.bind(this, panelView);
    fadeViews.add(mTextBox);
    fadeViews.add(mCompleteView);
    fadeViews.add(mModeSwitcher);
    fadeViews.add(mThumbBack);

    mThumbList.setLayoutManager(new NpaLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    thumbAdapter = new CoverThumbAdapter();
    thumbAdapter.setFilterInfo(filterInfo, filterValue);
    mThumbList.setAdapter(thumbAdapter);
    seekBarListener = new CoverSeekBar.OnCoverSeekBarChangeListener() {
      @Override
      public void onProgressChanged(float progress) {
        // The index is derived from the seek bar's own progress inside getCoverIndex, so
        // coverProgress is only a record used by onDismiss.
        loadCover(getCoverIndex());
        coverProgress = progress;
      }

      @Override
      public void onStartTrackingTouch() {
        fadeOut();
      }

      @Override
      public void onStopTrackingTouch() {
        if (photos != null && photos.size() > 0) {
          // Logs the start position as a fraction of the photo count, for example index 3 of 12
          // photos gives 0.25. The size check keeps this from dividing by zero.
          EditorLogger.logAction(9, "pick_cover", String.valueOf((double) coverIndex / (double) photos.size()));
        }
        fadeIn();
      }
    };
    mSeekBar.setOnCoverSeekBarChangeListener(seekBarListener);

    // bindCoverEditor may already have run before the view existed. In that case no
    // GestureController could be built then, so it is bound again now that mTextBox exists.
    if (coverEditor != null) {
      bindCoverEditor(coverEditor);
    }

    mTextBubbleListView.setLayoutManager(new NpaLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    mTextBubbleListView.addItemDecoration(new SpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.gallery_preview_divider_width), false));
    TextBubbleAdapter bubbleAdapter = new TextBubbleAdapter();
    bubbleAdapter.listener = new TextBubbleAdapter.OnBubbleClickListener() {
      @Override
      public void onClick(View view, TextBubbleConfig config, int position) {
        TextElement element;
        // The "more" entry replaces the strip with the full selectable list instead of adding an
        // element.
        if (config.imageResId == R.drawable.bubble_more) {
          textBubbles = removeBubble(bubbleStore.getSelectableBubbles());
          refreshEditor();
          ((TextBubbleAdapter) mTextBubbleListView.getAdapter()).setList(textBubbles);
          mTextBubbleListView.getAdapter().notifyDataSetChanged();
          EditorLogger.logAction(9, "pick_text", "text_more");
        } else {
          EditorLogger.logAction(9, "pick_text", config.imageName);
          bubbleStore.markRecentlyUsed(config);

          // Carries over the existing element's text, so picking another bubble restyles the
          // caption instead of clearing it. The editor then holds only this one new element.
          String text = "";
          element = getFirstElement();
          if (element != null) {
            text = element.text;
          }
          if (coverEditor != null) {
            coverEditor.removeTextElements();
            coverEditor.addTextElement(text, config, true, false);
          }
        }
      }
    };
    // The "none" bubble is removed from the lists shown on this panel.
    textBubbles = removeBubble(bubbleStore.getVisibleBubbles());

    refreshEditor();
    bubbleAdapter.addAll(textBubbles);
    mTextBubbleListView.setAdapter(bubbleAdapter);

    // updateLayout sizes the strip and may itself call loadCover when columnCount changes.
    // loadCover(coverIndex) then requests the saved index, and the matching in-flight key makes
    // the repeat return early.
    updateLayout();
    loadCover(coverIndex);
    mCompleteView.setImageResource(R.drawable.preview_icon_next_up);
    bindViews(panelView);

    return panelView;
  }

  /**
   * Changes the given list in place and returns it. The break right after remove ends the for-each
   * loop before its iterator is used again, so the removal cannot raise
   * ConcurrentModificationException. At most the first "none" entry is removed.
   */
  private static List<TextBubbleConfig> removeBubble(List<TextBubbleConfig> list) {
    for (TextBubbleConfig bubble : list) {
      if (bubble.imageResId == R.drawable.bubble_none) {
        list.remove(bubble);
        break;
      }
    }
    return list;
  }

  @Override
  public void onHiddenChanged(boolean hiddenMode) {
    super.onHiddenChanged(hiddenMode);

    if (coverEditor != null) {
      // While hidden, the shared editor gets no gesture listener, so touches on it are not routed
      // to this panel's GestureController.
      if (hiddenMode) {
        coverEditor.setGestureListener(null);
      } else {
        coverEditor.setGestureListener(gestureListener);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (coverEditor != null) {
      coverEditor.setGestureListener(null);
    }
  }

  /**
   * Configures the shared editor for moving elements in atlas-cover mode. The GestureController
   * can only be built once panelView exists because it needs mTextBox, so before view creation the
   * listener set here may still be null.
   */
  public final void bindCoverEditor(AtlasCoverEditor coverEditor) {
    this.coverEditor = coverEditor;
    this.coverEditor.setGestureListener(gestureListener);
    this.coverEditor.setEditorMode(AtlasCoverEditor.EditorMode.MOVE);
    this.coverEditor.setIsAtlasCover(true);
    this.coverEditor.setElementMoveLinterner(new ImageEditor.ElementMoveListener() {
      // Set in onMoveStart, so onMoveEnd shows the other views only after a move it saw begin, and
      // shows them once per move.
      boolean moved;

      @Override
      public void onMoveStart() {
        moved = true;
        if (editorCallback != null) {
          editorCallback.hideOtherViews();
        }
      }

      @Override
      public void onMoveEnd() {
        if (editorCallback != null && moved) {
          editorCallback.showOtherViews();
          moved = false;
        }
      }
    });

    if (panelView != null) {
      if (gestureListener == null) {
        gestureListener = new GestureController(mTextBox, this.coverEditor, new GestureController.Listener() {
          @Override
          public void onGestureEnd() {
            if (editorCallback != null) {
              editorCallback.showOtherViews();
            }
          }

          @Override
          public void onGestureStart() {
            if (editorCallback != null) {
              editorCallback.hideOtherViews();
            }
          }
        });
      }
      if (coverEditor != null) {
        coverEditor.setGestureListener(gestureListener);
      }
    }
  }

  @Override
  public void onDismiss(boolean cancelled) {
    super.onDismiss(cancelled);
    if (!cancelled) {
      // Restores the snapshot taken when the panel opened: index, column count, mode, pending key,
      // result and progress. The editor is then rebuilt with the saved text element and bitmap.
      if (restoreState != null) {
        coverIndex = restoreState.index;
        columnCount = restoreState.count;
        multiMode = restoreState.split;
        pendingKey = restoreState.key;
        selectedCover = restoreState.result;
        coverProgress = restoreState.progress;

        if (coverEditor != null) {
          coverEditor.clearAll();
          if (restoreState.element != null) {
            coverEditor.addElement(restoreState.element);
          }
          if (selectedCover != null && selectedCover.bitmap != null) {
            coverEditor.setSourceBitmap(selectedCover.bitmap, textBubbles);
          }
        }
        updateLayout();
        // The listener is removed while the restored progress is set, so setting it cannot reach
        // seekBarListener and start a new cover load. It is put back afterwards.
        mSeekBar.setOnCoverSeekBarChangeListener(null);
        mSeekBar.setProgress(coverProgress);
        mSeekBar.setOnCoverSeekBarChangeListener(seekBarListener);
      }
    }
    EditorLogger.logAction(9, cancelled ? "save" : "cancel", "");
    // The snapshot is dropped on every dismissal, whichever branch ran.
    restoreState = null;
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    // Drops any cover result still queued for the handler, so none is applied after destroy. A
    // task already running can still post one.
    handler.removeMessages(0x11);
    // Saves the bubble order that markRecentlyUsed changed.
    bubbleStore.persistOrder();
    super.onDestroy();
  }

  @BindView(R.id.textbar_group)
  View mTextBox;
  @BindView(R.id.completed)
  ImageView mCompleteView;
  @BindView(R.id.screen_mode)
  ImageView mModeSwitcher;

  @BindView(R.id.cover_thumb_list) RecyclerView mThumbList;
  @BindView(R.id.cover_thumb_hand) View mThumbBack;
  @BindView(R.id.cover_seek_bar) CoverSeekBar mSeekBar;

  @BindView(R.id.text_bubble_list) RecyclerView mTextBubbleListView;
  CoverSeekBar.OnCoverSeekBarChangeListener seekBarListener;

  @OnClick(R.id.completed)
  void onCompleteBtnClick(View view) {
    if (editorCallback != null) {
      editorCallback.closeEditor();
    }
  }

  private void refreshThumbs() {
    if (thumbAdapter != null) {
      thumbAdapter.notifyDataSetChanged();
    }
  }

  @OnClick(R.id.screen_mode)
  public void onModeSwitchClick() {
    // 切换布局
    multiMode = !multiMode;
    updateLayout();
  }

  /**
   * Returns null when there is no editor or no element. Otherwise the first element is cast to
   * TextElement, which assumes text elements are the only ones added.
   */
  public TextElement getFirstElement() {
    List<EditorElement> elements = coverEditor == null ? null : coverEditor.getElements();
    return elements != null && elements.size() > 0 ? (TextElement) elements.get(0) : null;
  }

  @Override
  public String getCoverExtra() {
    if (coverEditor != null) {
      TextElement e = getFirstElement();
      if (e != null) {
        return e.text;
      }
    }
    return null;
  }

  @Override
  public double getProgress() {
    return 0.0d;
  }

  @Override
  public Bitmap getCoverBitmap() {
    TextElement element = getFirstElement();
    // The text path needs a selected cover as well as non-empty text. Otherwise the plain cover
    // bitmap is copied, or null is returned when no cover is selected.
    boolean hasText = coverEditor != null && element != null && !TextUtils.isEmpty(element.text) && selectedCover != null;
    Bitmap bubble = null;
    if (hasText) {
      List<EditorElement> elementList = coverEditor.getElements();
      // Clears every element's selected flag, so the snapshot is drawn with no element in its
      // selected state.
      for (EditorElement element1 : elementList) {
        element1.selected = false;
      }
      Bitmap bitmap = Bitmap.createBitmap(coverEditor.getWidth(), coverEditor.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      coverEditor.createSnapshot().drawTo(canvas);
      Rect originRect = coverEditor.getEditorRect();
      // The full editor view is drawn, then cropped to the editor rectangle so only the cover area
      // is kept.
      bubble = Bitmap.createBitmap(bitmap, originRect.left, originRect.top, originRect.width(), originRect.height());
      int maxSize = UserPrefs.getMaxCoverSize();
      if (bubble.getWidth() > maxSize || bubble.getHeight() > maxSize) {
        // Scales down to fit the limit while keeping the aspect ratio. For example, 1200x1600 with
        // a maximum of 1024 gives min(0.853, 0.64) = 0.64, so the result is 768x1024.
        float scale = Math.min((float) maxSize / (float) bubble.getWidth(), (float) maxSize / (float) bubble.getHeight());
        bubble = Bitmap.createScaledBitmap(bubble, (int) (bubble.getWidth() * scale), (int) (bubble.getHeight() * scale), true);
      }
    } else if (selectedCover != null) {
      Bitmap bitmap = selectedCover.bitmap;
      // Returns a mutable copy, so the caller's changes cannot reach the bitmap held in
      // selectedCover.
      bubble = bitmap.copy(bitmap.getConfig(), true);
    }
    return bubble;
  }

  @Override
  public final void onPanelReady() {
    super.onPanelReady();
    if (coverEditor != null) {
      coverEditor.setVisibility(View.VISIBLE);
    }

  }

  final void refreshEditor() {
    if (coverEditor != null) {
      coverEditor.setSourceBitmap(selectedCover != null ? selectedCover.bitmap : null, textBubbles);
    }
  }

  public final void updateLayout() {
    // When combining is not allowed the mode switcher is hidden. The icon below still follows
    // multiMode.
    if (!allowCombine && mModeSwitcher != null) {
      mModeSwitcher.setVisibility(View.GONE);
    }

    if (mModeSwitcher != null) {
      mModeSwitcher.setImageResource(multiMode ? R.drawable.icon_picture_screen_multiple : R.drawable.icon_picture_screen_single);
    }
    // Multi mode shows up to four photos, but never more than exist. With 3 photos the count is 3,
    // and with 0 photos it is 0.
    int coverCount = multiMode ? Math.min(4, photos.size()) : 1;
    if (mSeekBar != null) {
      mSeekBar.setSelectCount(columnCount);
    }
    // A change in the number of photos per cover means a different composed bitmap, so a new one
    // is requested at the clamped current index.
    if (coverCount != columnCount) {
      columnCount = coverCount;
      if (mSeekBar != null) {
        mSeekBar.setSelectCount(columnCount);
      }
      loadCover(getCoverIndex());
    }
    // 界面上可显示的缩略图个数
    if (mThumbList == null || getActivity() == null) return;
    int avaiWidth = ViewUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.gallery_preview_divider_width) * 2;
    int customPicW = getResources().getDimensionPixelSize(R.dimen.gallery_preview_height);
    // Rounds up, so a partly visible thumbnail still counts. For example, an available width of
    // 1000 and a thumbnail width of 150 gives (1000 + 149) / 150 = 7.
    int count = (avaiWidth + customPicW - 1) / customPicW;
    count = Math.min(count, photos.size());
    int newWidth = count * customPicW;
    // Thumbnail strip and seek bar get the same width, so seek bar positions line up with
    // thumbnails.
    mThumbList.getLayoutParams().width = newWidth;
    mThumbList.setLayoutParams(mThumbList.getLayoutParams());
    mSeekBar.getLayoutParams().width = newWidth;
    mSeekBar.setLayoutParams(mSeekBar.getLayoutParams());

    // A new adapter is built on every call, so it is filled with exactly the current sample.
    thumbAdapter = new CoverThumbAdapter();
    mThumbList.setAdapter(thumbAdapter);
    // With fewer slots than photos, the thumbnails are spread evenly across the list instead of
    // showing the first ones.
    if (count < photos.size()) {
      // 需要抽样
      int px = 0;
      int dx = customPicW;
      final int fx = newWidth;
      final int size = photos.size();

      while (count-- > 0) {
        // Maps each slot's pixel offset to a photo index. For example, with 20 photos and a width
        // of 1050, offsets 0, 150, ..., 900 pick indices 0, 2, 5, 8, 10, 13 and 16.
        int ind = (size - 1) * px / fx;
        int min = Math.min(ind, size);
        thumbAdapter.add(photos.get(min));
        px += dx;
      }

    } else {
      // 全部加载
      thumbAdapter.addAll(photos);
    }
    thumbAdapter.notifyDataSetChanged();
  }

  /**
   * Scales the seek bar progress (0 to 1) over the valid start positions and clamps the result to
   * [0, size-1]. With 10 photos and one column, progress 0.5 gives (9.5 * 0.5) = 4. With four
   * columns and progress 1, it gives 6, so photos 6 to 9 are used. With no photos the result is 0.
   */
  private int getCoverIndex() {
    return Math.max(0, Math.min(mSeekBar != null ? (int) ((photos.size() - columnCount + 0.5) * mSeekBar.getProgress()) : 0, photos.size() - 1));
  }

  /**
   * Bound to the main looper, so editor and field updates from cover results happen on the UI
   * thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0x11:
          if (msg.obj instanceof CoverResult) {
            CoverResult result = (CoverResult) msg.obj;
            int newIndex = getCoverIndex();
            // Uses the same clamp as loadCover, so the start index here matches the one the task
            // was built with.
            if (allowCombine && multiMode) {
              newIndex = Math.min(newIndex, photos.size() - columnCount);
            }
            coverIndex = newIndex;
            final int[] indexes = new int[columnCount];
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < indexes.length; i++) {
              indexes[i] = newIndex + i;
              builder.append(indexes[i])
                  .append(allowCombine).append(multiMode).append("_");
            }
            builder.append("#").append(filterInfo != null ? filterInfo.mFilterItemInfo : "empty").append("#").append(filterValue);
            // Built exactly as in CoverLoadTask. For start 2, two columns, combining allowed,
            // multi mode on and no filter, the key is "2truetrue_3truetrue_#empty#" followed by
            // the filter value.
            String combineKey = builder.toString();
            // only show the result that matches the current selection
            if (result.key.equals(combineKey)) {
              // A result for an older selection is not shown, but its bitmap remains in
              // bitmapCache.
              selectedCover = result;
              if (coverEditor != null) {
                coverEditor.setSourceBitmap(result.bitmap, textBubbles);
              }
            }
          }
          return;

        default:break;
      }
    }
  };

  /**
   * Composes the cover for photos index through index+count-1 on the worker thread. Its key is
   * fixed at construction from the mode and filter fields of that moment, so later changes to
   * those fields do not alter it.
   */
  private final class CoverLoadTask implements Runnable {

    final int index;
    final int count;
    final String key;
    final int[] photoIndices;

    CoverLoadTask(int index, int count) {

      this.index = index;
      this.count = count;
      this.photoIndices = new int[count];

      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < photoIndices.length; i++) {
        photoIndices[i] = index + i;
        builder.append(photoIndices[i])
            .append(allowCombine).append(multiMode).append("_");
      }
      builder.append("#").append(filterInfo != null ? filterInfo.mFilterItemInfo : "empty").append("#").append(filterValue);

      this.key = builder.toString();
    }

    @Override
    public void run() {
      Bitmap bitmap = bitmapCache.get(key);
      if (bitmap == null) {
        // The cover is 3:4 portrait. For example, h = 800 gives w = 600.
        int h = CoverSizeUtils.getCoverHeight(true);
        int w = (int) (h * 0.75f);
        Canvas canvas = null;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int strokeWidth = ViewUtils.dip2px(GifshowApplication.getAppContext(), 1.0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        try {
        // Four photos fill a 2x2 grid of w/2 by h/2 cells, so with 600x800 each cell is 300x400.
        // White lines are drawn over the seams. One photo is decoded whole with no crop.
        if (count == 4) {
          Bitmap tl = BitmapUtil.decodeFile(index > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index).fileName), w, h, false);
          tl = BitmapUtil.centerCrop(tl, (int) (w / 2f), (int) (h / 2f));
          Bitmap tr = BitmapUtil.decodeFile(index + 1 > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index + 1).fileName), w, h, false);
          tr = BitmapUtil.centerCrop(tr, (int) (w / 2f), (int) (h / 2f));
          Bitmap bl = BitmapUtil.decodeFile(index + 2 > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index + 2).fileName), w, h, false);
          bl = BitmapUtil.centerCrop(bl, (int) (w / 2f), (int) (h / 2f));
          Bitmap br = BitmapUtil.decodeFile(index + 3 > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index + 3).fileName), w, h, false);
          br = BitmapUtil.centerCrop(br, (int) (w / 2f), (int) (h / 2f));
          canvas = new Canvas(bitmap);
          canvas.drawBitmap(tl, 0, 0, paint);
          canvas.drawBitmap(tr, tl.getWidth(), 0, paint);
          canvas.drawBitmap(bl, 0, tl.getHeight(), paint);
          canvas.drawBitmap(br, tl.getWidth(), tl.getHeight(), paint);
          canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
          canvas.drawLine(0, h / 2f, w, h / 2f, paint);
        } else if (count == 3) {
          Bitmap left = BitmapUtil.decodeFile(index > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index).fileName), w, h, false);
          left = BitmapUtil.centerCrop(left, (int) (w / 2f), h);

          Bitmap tr = BitmapUtil.decodeFile(index + 1 > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index + 1).fileName), w, h, false);
          tr = BitmapUtil.centerCrop(tr, (int) (w / 2f), (int) (h / 2f));

          Bitmap br = BitmapUtil.decodeFile(index + 2 > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index + 2).fileName), w, h, false);
          br = BitmapUtil.centerCrop(br, (int) (w / 2f), (int) (h / 2f));
          canvas = new Canvas(bitmap);
          canvas.drawBitmap(left, 0, 0, paint);
          canvas.drawBitmap(tr, left.getWidth(), 0, paint);
          canvas.drawBitmap(br, left.getWidth(), (int) (left.getHeight() / 2f), paint);
          canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
          canvas.drawLine(w / 2f, h / 2f, w, h / 2f, paint);
        } else if (count == 2) {
          // Two photos use a landscape canvas with width and height swapped, for example 800x600,
          // and each photo takes half the width at full height.
          bitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
          Bitmap left = BitmapUtil.decodeFile(index > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index).fileName), h, w, false);
          left = BitmapUtil.centerCrop(left, (int) (h / 2f), w);
          Bitmap right = BitmapUtil.decodeFile(index + 1 > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index + 1).fileName), h, w, false);
          right = BitmapUtil.centerCrop(right, (int) (h / 2f), w);
          canvas = new Canvas(bitmap);
          canvas.drawBitmap(left, 0, 0, paint);
          canvas.drawBitmap(right, left.getWidth(), 0, paint);
          canvas.drawLine(h / 2f, 0, h / 2f, w, paint);
        } else if (count == 1) {
          // 不需要合并
          bitmap = BitmapUtil.decodeFile(index > photos.size() - 1 ? null : MultiplePhotosProject.ProjectOutput.getFile(projectPath, photos.get(index).fileName));
        }
         } catch (Exception e1) {
          // The exception is logged and the partial bitmap dropped, so nothing is cached or posted
          // and a later request can try again.
          ThrowableExtension.printStackTrace(e1);
          bitmap = null;
        }
      }
      // Only a built bitmap is cached and possibly posted, but the key is released from
      // loadingKeys in every case that returns normally.
      boolean isLegal = bitmap != null;
      if (isLegal) {
        bitmapCache.put(key, bitmap);
        // Posts only when this task is still the latest request, or when nothing has been
        // requested yet. A superseded task's bitmap stays in the cache for later use.
        if (pendingKey == null || pendingKey.equals(key)) {
          CoverResult result = new CoverResult();
          // The filter runs in place on a copy, so the cached bitmap stays unfiltered.
          result.bitmap = bitmap.copy(bitmap.getConfig(), true);
          result.key = key;
          new FilterPostprocessor(filterInfo, filterValue, 0).process(result.bitmap);
          Message m = handler.obtainMessage();
          m.what = 0x11;
          m.obj = result;
          m.sendToTarget();
        }
      }
      loadingKeys.remove(key);
    }
  }

  /**
   * In combined multi mode the start index is lowered so that all columnCount photos exist. For
   * example, with 10 photos and four columns, index 8 becomes 6.
   */
  public final void loadCover(int index) {
    if (allowCombine && multiMode) {
      index = Math.min(index, photos.size() - columnCount);
    }

    coverIndex = index;

    CoverLoadTask task = new CoverLoadTask(index, columnCount);
    // pendingKey is set before the duplicate check. A task already running for this key will still
    // see it matched and post its result.
    pendingKey = task.key;
    if (loadingKeys.contains(task.key)) {
      return;
    }
    loadingKeys.add(task.key);
    loadExecutor.execute(task);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TextInputFragment.KeyboardHeightEvent event) {
    if (coverEditor != null) {
      int offset = event.height;
      // A negative height (the keyboard top) means the keyboard closed. The editor is reset and an empty text
      // element is dropped.
      if (offset < 0) {
        coverEditor.setTranslationY(0);
        TextElement element = getFirstElement();
        if (element != null && TextUtils.isEmpty(element.text)) {
          coverEditor.removeTextElements();
        }
      } else {
        int[] xy = new int[2];
        coverEditor.getLocationOnScreen(xy);
        // Converts the keyboard height into a depth within the editor. For example, with the
        // editor at screen y 200, height 1000 and a keyboard height of 700, bottom is 500 and
        // visibleHeight is 500. An element ending at 800 moves the editor up by 300.
        int bottom = xy[1] + coverEditor.getHeight() - offset;
        // move the editor up so the selected element stays above the keyboard
        if (coverEditor.getSelectedElement() != null) {
          RectF rect = coverEditor.getSelectedElement().getDisplayBounds();
          // The element's lower edge is capped at the editor height.
          float elementBottom = Math.min(coverEditor.getHeight(),
              Math.max(rect.top, rect.bottom));
          float visibleHeight = coverEditor.getHeight() - bottom;
          if (elementBottom > visibleHeight) {
            coverEditor.setTranslationY(visibleHeight - elementBottom);
          } else {
            coverEditor.setTranslationY(0);
          }
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotosEditPreviewV3Fragment.EmptyMarker event) {
    // EmptyMarker refreshes thumbnails only when combining is off.
    if (!allowCombine) {
      refreshThumbs();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotosEditPreviewV3Fragment.EmptyPlaceholder event) {
    // EmptyPlaceholder refreshes thumbnails only when combining is on.
    if (allowCombine) {
      refreshThumbs();
    }
  }

}
