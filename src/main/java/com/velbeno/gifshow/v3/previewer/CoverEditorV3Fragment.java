/*
 * Runs the cover-picking panel of the video editor. A seek bar chooses a point in the video, the
 * frame at that time is decoded off the main thread and shown in an ImageEditor, and a list of
 * text bubbles lets the user place one text element on top of it. Progress goes from the seek bar
 * through a 20 ms timer into loadCoverFrame, which updates coverProgress, caches the frame in
 * coverBitmap and hands it to the editor on the main thread. The player is borrowed from a
 * VideoEditPreviewV3Fragment parent. A thumbnail strip as wide as the screen is filled from
 * ThumbnailCache and rebuilds itself as frames arrive. getCoverBitmap merges the frame with a
 * snapshot of the text, and onDismiss restores pendingState when the edit is cancelled.
 */
package com.velbeno.gifshow.v3.previewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.TextBubbleAdapter;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.decoration.SpaceItemDecoration;
import com.velbeno.gifshow.rx.ActionConsumer;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.ThumbnailCache;
import com.velbeno.gifshow.v3.editor.GestureController;
import com.velbeno.gifshow.v3.editor.cover.ProgressProvider;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.widget.CoverSeekBar;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.EditorElement;
import com.velbeno.gifshow.widget.adv.TextElement;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class CoverEditorV3Fragment extends EditorFragment implements ProgressProvider {
    /**
     * The bubbles shown in mTextBubbleListView, with the bubble_none entry removed;
     * updateBubbleWidths writes widths straight into these configs.
     */
    List<TextBubbleConfig> bubbleConfigs;
    TextBubbleManager bubbleHelper;
    public EditorHost editorController;
    public Bitmap coverBitmap;
    @BindView(2131494143)
    CoverSeekBar mSeekBar;
    @BindView(2131494362)
    RecyclerView mTextBubbleListView;
    @BindView(2131494359)
    View mTextBox;
    @BindView(2131494378)
    View mThumbBack;
    @BindView(2131494380)
    RecyclerView mThubmList;
    /**
     * Kept so onDismiss can detach and reattach the listener around a programmatic setProgress.
     */
    CoverSeekBar.OnCoverSeekBarChangeListener seekBarListener;
    /**
     * Built on the first bindImageEditor call that finds panelView set; until then it is null, and
     * setting it as the gesture listener passes null.
     */
    private GestureController gestureHelper;
    /**
     * A 1x1 bitmap that fills thumbnail slots whose frame is not ready yet.
     */
    private Bitmap placeholderBitmap;
    private ThumbAdapter thumbAdapter;
    /**
     * thumbCount and thumbStep are recomputed by every loadThumbs call.
     */
    private double thumbCount;
    /**
     * seekDisposable is the pending 20 ms timer, frameDisposable the frame decode in flight, and
     * pendingDisposable is only disposed in onDestroy.
     */
    private Disposable seekDisposable;
    private Disposable frameDisposable;
    private Disposable pendingDisposable;
    public ImageEditor imageEditor;
    /**
     * Creation time in milliseconds, or 0 after the first cover load has been reported.
     */
    private long openTime;
    /**
     * Read by onDismiss when the edit is not saved, and set to null after every dismiss.
     */
    public CoverState pendingState;
    /**
     * Fraction of the usable video length that the cover is taken from; loadCoverFrame ignores
     * values above 1.
     */
    public float coverProgress;
    private double thumbStep;
    public VideoSDKPlayerView playerView;
    public String coverPath;

    public CoverEditorV3Fragment() {
        bubbleConfigs = new ArrayList<>();
        bubbleHelper = new TextBubbleManager(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting point for the cover_editor_show_cover duration that the first loadCoverFrame
        // logs.
        openTime = System.currentTimeMillis();
        // Registration lets onEvent receive keyboard height events on the main thread; onDestroy
        // unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Sets the editor to move mode and installs listeners that hide the surrounding views while an
     * element is dragged or gestured, then recomputes bubble widths for the new editor. With a
     * null editor only refreshBubbleLayout runs, and it does nothing without an editor.
     */
    public final void bindImageEditor(ImageEditor editor) {
        imageEditor = editor;
        if (imageEditor != null) {
            // On the first bind gestureHelper can still be null; it is set again below once it is
            // built.
            imageEditor.setGestureListener(gestureHelper);
            imageEditor.setEditorMode(ImageEditor.EditorMode.MOVE);
            if (imageEditor != null) {
                // moving makes showOtherViews fire only after a matching onMoveStart, never twice for
                // one drag.
                imageEditor.setElementMoveLinterner(new ImageEditor.ElementMoveListener() {
                    boolean moving;

                    @Override
                    public final void onMoveStart() {
                        moving = true;
                        if (editorCallback != null) {
                            editorCallback.hideOtherViews();
                        }
                    }

                    @Override
                    public final void onMoveEnd() {
                        if (editorCallback != null && moving) {
                            editorCallback.showOtherViews();
                            moving = false;
                        }
                    }
                });
                if (panelView != null) {
                    // The gesture controller is built once and needs mTextBox, so it waits for
                    // panelView; later binds reuse it.
                    if (gestureHelper == null) {
                        gestureHelper = new GestureController(mTextBox, imageEditor, new GestureController.Listener() {
                            @Override
                            public final void onGestureEnd() {
                                if (editorCallback != null) {
                                    editorCallback.showOtherViews();
                                }
                            }

                            @Override
                            public final void onGestureStart() {
                                if (editorCallback != null) {
                                    editorCallback.hideOtherViews();
                                }
                            }

                        });
                    }
                    imageEditor.setGestureListener(gestureHelper);
                }
            }
        }
        // Bubble widths depend on the editor's width, so they are recomputed whenever an editor is
        // bound.
        refreshBubbleLayout();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // panelView is reused across createView calls; when reused, it is removed from its old
        // parent so it can be attached again.
        if (panelView == null) {
            panelView = inflater.inflate(R.layout.cover_editor_v3, container, false);
            // Binding happens only when the panel is first inflated; later onCreateView calls
            // reuse the bound fields.
            ButterKnife.bind(this, panelView);
            fadeViews.add(mTextBox);
            fadeViews.add(mThumbBack);
            mThubmList.setLayoutManager(new NpaLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // A frozen layout keeps the user from scrolling or touching the thumbnail strip.
            mThubmList.setLayoutFrozen(true);
            mSeekBar.setOnCoverSeekBarChangeListener(seekBarListener = new CoverSeekBar.OnCoverSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(final float progress) {
                    // Each change cancels the previous timer, so a frame loads only after progress
                    // has stayed put for 20 ms; three changes 5 ms apart start just one load, for
                    // the last value.
                    cancelSeekLoad();
                    seekDisposable = Observable.timer(20L, TimeUnit.MILLISECONDS)
                            .subscribeOn(RxSchedulers.ioScheduler)
                            .observeOn(RxSchedulers.ioScheduler)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public final void accept(Object o) {
                                    if (playerView != null) {
                                        // This runs on the io scheduler, so loadCoverFrame starts
                                        // there and only the editor update moves to the main
                                        // thread.
                                        loadCoverFrame(progress);
                                    }
                                }
                            });
                }

                @Override
                public final void onStartTrackingTouch() {
                    fadeOut();
                }

                @Override
                public final void onStopTrackingTouch() {
                    // Logs the progress where the user let go, which is the value the last timer
                    // loads.
                    EditorLogger.logAction(9, "pick_cover", String.valueOf(coverProgress));
                    fadeIn();
                }
            });
            mTextBubbleListView.setLayoutManager(new NpaLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mTextBubbleListView.addItemDecoration(new SpaceItemDecoration(0, GifshowApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.text_bubble_list_spacing), false));
            TextBubbleAdapter bubbleAdapter = new TextBubbleAdapter();
            bubbleAdapter.listener = new TextBubbleAdapter.OnBubbleClickListener() {
                @Override
                public final void onClick(View v, TextBubbleConfig config, int position) {
                    // The bubble_more entry adds no text; it widens the list to every selectable
                    // bubble and shows it in place of the current one.
                    if (config.imageResId == R.drawable.bubble_more) {
                        bubbleConfigs = removeDefaultBubble(bubbleHelper.getSelectableBubbles());
                        refreshBubbleLayout();
                        ((TextBubbleAdapter) mTextBubbleListView.getAdapter()).setList(bubbleConfigs);
                        mTextBubbleListView.getAdapter().notifyDataSetChanged();
                        EditorLogger.logAction(9, "pick_text", "text_more");
                        return;
                    }
                    // A bubble that fits the editor width but has no width yet gets one before its
                    // element is created.
                    if (config.fitEditorWidth && config.width == 0) {
                        refreshBubbleLayout();
                    }

                    EditorLogger.logAction(9, "pick_text", config.imageName);
                    bubbleHelper.markRecentlyUsed(config);
                    // The current element's text is carried over, then the editor is cleared and a
                    // single element is added in the new bubble style, so the editor holds one
                    // text element at most.
                    String text = "";
                    TextElement textElement = getSelectedElement();
                    if (textElement != null) {
                        text = textElement.text;
                    }
                    if (imageEditor != null) {
                        imageEditor.clearAll();
                        imageEditor.addTextElement(text, config, true, false);
                    }
                }
            };
            // The first build shows the visible bubbles minus bubble_none, with widths fitted to
            // the editor when it is already known.
            bubbleConfigs = removeDefaultBubble(bubbleHelper.getVisibleBubbles());
            refreshBubbleLayout();
            bubbleAdapter.setList(bubbleConfigs);
            mTextBubbleListView.setAdapter(bubbleAdapter);
        } else if (panelView.getParent() != null && panelView.getParent() instanceof ViewGroup) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
        // The seek bar shows the stored progress, both on first inflation and when the panel is
        // reused.
        mSeekBar.setProgress(coverProgress);
        // An editor from editorController replaces any editor bound earlier.
        if (editorController != null && editorController.getImageEditor() instanceof ImageEditor) {
            imageEditor = (ImageEditor) editorController.getImageEditor();
        }
        if (imageEditor != null) {
            bindImageEditor(imageEditor);
        }
        bindViews(panelView);
        return panelView;
    }

    @Override
    public final void onHideStateChanged(boolean hidden) {
        super.onHideStateChanged(hidden);
        if (imageEditor != null) {
            // While hidden the editor takes no gestures; when shown again the controller is
            // restored and the thumbs are rebuilt.
            if (hidden) {
                imageEditor.setGestureListener(null);
            } else {
                imageEditor.setGestureListener(gestureHelper);
                resetThumbs();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Gestures stay off while paused; onResume gives them back.
        if (imageEditor != null) {
            imageEditor.setGestureListener(null);
        }
    }

    @Override
    public final void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        bubbleHelper.persistOrder();
        // Both pending frame jobs are cancelled so that neither callback touches the editor after
        // destruction.
        cancelSeekLoad();
        cancelFrameLoad();
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Gives back the gestures onPause took, unless the panel is hidden behind another editor.
        if (imageEditor != null && !isHidden()) {
            imageEditor.setGestureListener(gestureHelper);
        }
        resetThumbs();
    }

    /**
     * Decodes the frame at getCoverTime again into coverBitmap. If a text element with non-empty
     * text exists and a snapshot could be taken, the snapshot is drawn onto a mutable copy of the
     * frame and that copy is returned. Without text the result is a plain copy of the frame, or
     * null when there is no frame or coverProgress is exactly 0. So a cover left at the start with
     * no text yields null.
     */
    @Override
    public final Bitmap getCoverBitmap() {
        ImageEditor.Snapshot painter;
        TextElement textElement;
        if (getPlayerView() != null) {
            coverBitmap = getPlayerView().getFrameAtTime(getCoverTime());
            textElement = getSelectedElement();
            if (imageEditor != null) {
                painter = imageEditor.createSnapshot();
            } else {
                painter = null;
            }
            if (textElement == null || StringUtils.isEmpty(textElement.text) || painter == null || coverBitmap == null) {
                if (coverProgress == 0.0f || coverBitmap == null) {
                    return null;
                }
                return coverBitmap.copy(coverBitmap.getConfig(), true);
            }
            Bitmap newBitmap = coverBitmap.copy(coverBitmap.getConfig(), true);
            painter.drawTo(new Canvas(newBitmap));
            return newBitmap;
        }
        return null;
    }

    @Override
    public final String getCoverExtra() {
        if (imageEditor != null) {
            TextElement textElement = getSelectedElement();
            if (textElement != null) {
                return textElement.text;
            }
        }
        return null;
    }

    @Override
    public final double getProgress() {
        return coverProgress;
    }

    /**
     * Same formula loadCoverFrame uses to pick its frame; it returns 0 when no player is
     * available.
     */
    public final double getCoverTime() {
        if (getPlayerView() != null) {
            // The time of the frame the preview shows: progress 0.25 of a 12.5 s video gives
            // 12.0 * 0.25 = 3.0.
            return Math.max(0.0d, getPlayerView().getVideoLength() - 0.5d) * coverProgress;
        }
        return 0;
    }

    @SuppressWarnings("unused")
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextInputFragment.KeyboardHeightEvent event) {
        if (imageEditor != null) {
            if (event.height < 0) {
                imageEditor.setTranslationY(0.0f);
                TextElement textElement = getSelectedElement();
                if (textElement != null && StringUtils.isEmpty(textElement.text)) {
                    imageEditor.clearAll();
                }
                return;
            }
            int[] location = new int[2];
            imageEditor.getLocationOnScreen(location);
            imageEditor.adjustTranslation((location[1] + imageEditor.getHeight()) - event.height);
        }
    }

    @Override
    public final void onDismiss(boolean isSaved) {
        super.onDismiss(isSaved);
        // A cancel restores the progress, frame and single text layer from pendingState; a save
        // keeps the current values.
        if (!isSaved && pendingState != null) {
            coverProgress = pendingState.progress;
            coverBitmap = pendingState.frame;
            if (imageEditor != null) {
                ImageEditor imageEditor = this.imageEditor;
                imageEditor.clearAll();
                if (pendingState.layer != null) {
                    imageEditor = this.imageEditor;
                    TextElement textElement = pendingState.layer;
                    imageEditor.addElement(textElement);
                }
                if (coverBitmap != null) {
                    this.imageEditor.setEditingBitmap(coverBitmap);
                }
            }
            // The listener is detached while progress is restored, so setProgress does not start a
            // frame load for the restored value.
            mSeekBar.setOnCoverSeekBarChangeListener(null);
            mSeekBar.setProgress(coverProgress);
            mSeekBar.setOnCoverSeekBarChangeListener(seekBarListener);
        }
        EditorLogger.logAction(9, isSaved ? "save" : "cancel", "");
        pendingState = null;
    }

    /**
     * Runs on the io scheduler when called from the seek timer, and on the caller's thread when
     * called from resetThumbs. Progress above 1 is ignored. With a 12.5 s video and progress 0.5,
     * it asks for the frame at 12.0 * 0.5 = 6.0 s.
     */
    private void loadCoverFrame(final float progress) {
        if (getPlayerView() != null && progress <= 1.0f) {
            coverProgress = progress;
            final double time = Math.max(0.0d, getPlayerView().getVideoLength() - 0.5d) * coverProgress;
            // An earlier decode is disposed so that its frame cannot replace a newer one in the
            // editor.
            cancelFrameLoad();
            // The frame is decoded on the io scheduler, doOnNext caches it in coverBitmap on that
            // same thread, and only the editor update is moved to the main thread.
            frameDisposable = Observable.fromCallable(new Callable<Object>() {
                @Override
                public final Object call() {
                    return getPlayerView().getFrameAtTime(time);
                }
            })
                    .doOnNext(new ActionConsumer() {
                        @Override
                        public final void onResult(Object o) {
                            coverBitmap = (Bitmap) o;
                        }
                    })
                    .subscribeOn(RxSchedulers.ioScheduler)
                    .observeOn(RxSchedulers.mainScheduler)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object o) {
                            Bitmap bitmap = (Bitmap) o;
                            if (imageEditor != null) {
                                imageEditor.setEditingBitmap(bitmap);
                            }
                        }
                    });
            // openTime is cleared after the first report, so only the first load reports the time
            // since the fragment was created.
            long currentTimeMillis = System.currentTimeMillis();
            if (openTime > 0 && currentTimeMillis > openTime) {
                if (getActivity() instanceof GifshowActivity) {
                    ((GifshowActivity) getActivity()).onPageLoaded(1);
                }
                LogReporter.logDuration("cover_editor_show_cover", currentTimeMillis - openTime, this);
                openTime = 0;
            }
        }
    }

    private void cancelSeekLoad() {
        if (seekDisposable != null && !seekDisposable.isDisposed()) {
            seekDisposable.dispose();
        }
    }

    private void cancelFrameLoad() {
        if (frameDisposable != null && !frameDisposable.isDisposed()) {
            frameDisposable.dispose();
        }
    }

    /**
     * Splits the screen width into thumbnail slots, rounding up, and spreads their times evenly
     * from 0 to the video length. Example: a 1080 px screen with 100 px thumbs gives (1080 + 99) /
     * 100 = 11 slots and, for 12.5 s of video, a step of 12.5 / 10 = 1.25 s. A 720x1280 video
     * gives thumbs of 1280 * 100 / 720 = 177 px height. The zero checks on the video size keep the
     * height division safe.
     */
    private void loadThumbs() {
        if (getPlayerView() != null && getPlayerView().getVideoWidth() != 0 && getPlayerView().getVideoHeight() != 0) {
            int screenWidth = ViewUtils.getScreenWidth(GifshowApplication.getAppContext());
            int thumbWidth = GifshowApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.cover_editor_v3_thumb_width);
            int thumbHeight = ((getPlayerView().getVideoHeight() * thumbWidth) / getPlayerView().getVideoWidth());
            thumbCount = (screenWidth + thumbWidth - 1) / thumbWidth;
            thumbStep = getPlayerView().getVideoLength() / (thumbCount - 1.0d);
            List<Bitmap> frames = new ArrayList<>();
            for (int i = 0; i < thumbCount; i++) {
                // A null result leaves the placeholder in that slot; when the cache later reports
                // the frame ready, the whole strip is rebuilt on the UI thread, but only while the
                // player is not released and the fragment is still added.
                Bitmap bitmap = ThumbnailCache.getInstance().getFrame(i * thumbStep, thumbWidth, thumbHeight, new ThumbnailCache.FrameCallback() {
                    @Override
                    public final void onFrameReady() {
                        if (!getPlayerView().isReleased()) {
                            HandlerUtils.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (isAdded()) {
                                        loadThumbs();
                                    }
                                }
                            });
                        }
                    }
                });
                if (bitmap == null) {
                    bitmap = placeholderBitmap;
                }
                frames.add(bitmap);
            }
            // thumbAdapter is created by resetThumbs before it calls this, so the list always
            // replaces that adapter's contents.
            thumbAdapter.setList(frames);
            thumbAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first bubble_none entry and returns the same list it was given. The break
     * is needed because removing while iterating with for-each would throw on the next step.
     */
    private static List<TextBubbleConfig> removeDefaultBubble(List<TextBubbleConfig> bubbleConfigs) {
        for (TextBubbleConfig config : bubbleConfigs) {
            if (config.imageResId == R.drawable.bubble_none) {
                bubbleConfigs.remove(config);
                break;
            }
        }
        return bubbleConfigs;
    }

    /**
     * An editor that has not been laid out has width 0, so the update waits for its next global
     * layout and removes the listener after the first call; an editor that is already laid out is
     * updated at once.
     */
    final void refreshBubbleLayout() {
        if (imageEditor != null) {
            if (imageEditor.getWidth() == 0) {
                imageEditor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        updateBubbleWidths();
                        imageEditor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                updateBubbleWidths();
            }
        }
    }

    /**
     * Each fit-to-width bubble gets the editor's measured width plus 1 dp; a 1080 px editor at
     * density 3 gives 1083 px. Nothing changes while the activity is finishing or the editor has
     * no width.
     */
    private void updateBubbleWidths() {
        if (!(getActivity() == null || getActivity().isFinishing() || imageEditor == null || imageEditor.getWidth() == 0)) {
            for (TextBubbleConfig config : bubbleConfigs) {
                if (config.fitEditorWidth) {
                    config.width = imageEditor.getMeasuredWidth() + ViewUtils.dpToPx(GifshowApplication.getAppContext(), 1.0f);
                }
            }
        }
    }

    /**
     * Returns the editor's first element as a TextElement, or null when there is no editor or no
     * element.
     */
    public final TextElement getSelectedElement() {
        List<EditorElement> elements;
        if (imageEditor != null) {
            elements = imageEditor.getElements();
        } else {
            elements = null;
        }
        if (elements == null || elements.size() <= 0) {
            return null;
        }
        return (TextElement) elements.get(0);
    }

    /**
     * Does nothing until the views are bound. Otherwise it installs a fresh adapter, gives the
     * editor the video's size as its preferred size, and reloads both the thumbnail strip and the
     * cover frame at the stored progress.
     */
    public final void resetThumbs() {
        if (mThubmList != null) {
            thumbAdapter = new ThumbAdapter();
            mThubmList.setAdapter(thumbAdapter);
            if (!(getPlayerView() == null || imageEditor == null)) {
                imageEditor.setPreferWidth(getPlayerView().getVideoWidth());
                imageEditor.setPreferHeight(getPlayerView().getVideoHeight());
            }
            loadThumbs();
            loadCoverFrame(coverProgress);
        }
    }

    public final VideoSDKPlayerView getPlayerView() {
        if (playerView != null) {
            return playerView;
        }
        // The player is cached from the parent; null means the parent is not a
        // VideoEditPreviewV3Fragment.
        if (!(getParentFragment() instanceof VideoEditPreviewV3Fragment)) {
            return null;
        }
        playerView = ((VideoEditPreviewV3Fragment) getParentFragment()).playerView;
        return playerView;
    }

    /**
     * The editor's still frame takes the place of the playing video while this panel is open.
     */
    @Override
    public final void onPanelReady() {
        super.onPanelReady();
        if (getPlayerView() != null) {
            getPlayerView().setVisibility(View.GONE);
        }
        if (imageEditor != null) {
            imageEditor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cover's frame, progress and text layer as onDismiss restores them; the private
     * constructor means only code in this fragment can create one.
     */
    public final class CoverState {
        public Bitmap frame;
        public float progress;
        public TextElement layer;

        private CoverState() {
        }
    }

    /**
     * Binds a Bitmap model into the item view, which is cast to an ImageView.
     */
    static final class ThumbHolder extends RecyclerPresenter {
        @Override
        protected final void onBind(Object model, Object callerContext) {
            Bitmap bitmap = (Bitmap) model;
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    /**
     * Each thumbnail item inflates cover_v3_thumb_item and is bound by a ThumbHolder.
     */
    static final class ThumbAdapter extends RecyclerPresenterAdapter<Bitmap> {
        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            return ViewUtils.inflate(parent, R.layout.cover_v3_thumb_item);
        }

        @Override
        protected final RecyclerPresenter<Bitmap> createPresenter(int viewType) {
            return new ThumbHolder();
        }
    }
}
