/*
 * Lets the user pick a cover frame from the parent preview's video and place a styled text bubble
 * on it. A seek-bar fraction from 0 to 1 is scaled by the video length to get a time. The frame at
 * that time is decoded on the background scheduler and handed to the ImageEditor on the main
 * thread. A strip of evenly spaced thumbnails is rebuilt when the fragment resumes, becomes
 * visible or gets a new progress. The player is looked up lazily from a parent
 * VideoEditPreviewFragment, and most work is skipped while it is absent; keyboard-height events
 * move the editor clear of the soft keyboard.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.TextBubbleAdapter;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.gifshow.rx.ActionConsumer;
import com.velbeno.gifshow.widget.CoverSeekBar;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.EditorElement;
import com.velbeno.gifshow.widget.adv.TextElement;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverEditorV2Fragment extends BaseFragment {
    @BindView(2131494380)
    RecyclerView mThubmList;
    @BindView(2131494359)
    View mTextBox;
    @BindView(2131494362)
    RecyclerView mTextBubbleListView;
    @BindView(2131493540)
    ImageEditor mEditor;
    @BindView(2131494143)
    CoverSeekBar mSeekBar;
    /**
     * Replaced with a fresh, empty adapter on every thumbnail refresh, so old thumbnails never mix
     * with new ones.
     */
    ThumbAdapter thumbAdapter;
    /**
     * Each pending subscription is disposed before a new one is stored, so only the latest seek,
     * thumbnail run or frame decode delivers results.
     */
    private Disposable seekDisposable;
    private Disposable thumbsDisposable;
    private Disposable frameDisposable;
    /**
     * Set by refreshThumbs: the interval is the video length divided by (count - 1), so the first
     * thumbnail is at time 0 and the last at the full length; for a length of 10 and a count of 6
     * the times are 0, 2, 4, 6, 8 and 10.
     */
    double frameCount, frameInterval;
    /**
     * Cached across onCreateView calls so that views, listeners and adapters are built only once
     * per fragment instance.
     */
    private View rootView;
    List<TextBubbleConfig> textBubbles = new ArrayList();
    TextBubbleManager bubbleStore = new TextBubbleManager(true);
    /**
     * Set when a bubble is picked and cleared when the keyboard opens; while it is false, closing
     * the keyboard with empty text removes the element.
     */
    boolean textChanged;
    /**
     * Fraction of the video length, expected in 0..1; showFrame ignores values above 1.
     */
    float progress;
    /**
     * Last decoded frame, written on the background thread before the editor receives it on the
     * main thread.
     */
    Bitmap currentFrame;
    VideoSDKPlayerView playerView;
    /**
     * Creation time, set to 0 once the first shown frame has been reported.
     */
    private long startTime;

    public CoverEditorV2Fragment() {
    }

    /**
     * Removes, in place, the first config with the matching image resource and returns the same
     * list. Breaking right after the remove keeps the for-each iterator from advancing over a
     * modified list, which would throw.
     */
    private static List<TextBubbleConfig> removeDefaultBubble(List<TextBubbleConfig> list) {
        for (TextBubbleConfig config : list) {
            if (config.imageResId == 2131296899) {
                list.remove(config);
                break;
            }
        }

        return list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.defaultEnabled = false;
        this.startTime = System.currentTimeMillis();
        // Registration makes onEvent receive keyboard-height events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent, since a view may only
        // have one parent when it is returned again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(2131689578, container, false);
            ButterKnife.bind(this, this.rootView);
            // Orientation 0 makes the list horizontal, and it is not reversed.
            this.mThubmList.setLayoutManager(new NpaLinearLayoutManager(this.getContext(), 0, false));
            // Freezing the layout blocks user scrolling of the thumbnail strip.
            this.mThubmList.setLayoutFrozen(true);
            this.mSeekBar.setOnCoverSeekBarChangeListener(new CoverSeekBar.OnCoverSeekBarChangeListener() {
                @Override
                public final void onStartTrackingTouch() {
                }

                @Override
                public final void onProgressChanged(float value) {
                    // The previous pending seek is cancelled first, so a burst of changes within
                    // 20 ms shows only the last value.
                    CoverEditorV2Fragment.this.cancelSeekUpdate();
                    // Short delay so that a burst of seeks only loads the latest frame
                    CoverEditorV2Fragment.this.seekDisposable = Observable.timer(20L, TimeUnit.MILLISECONDS).subscribeOn(RxSchedulers.BACKGROUND).observeOn(RxSchedulers.BACKGROUND).subscribe(new Consumer() {
                        @Override
                        public final void accept(Object ignored) {
                            // The player may not be attached yet when the timer fires, so the
                            // frame is skipped in that case.
                            if (CoverEditorV2Fragment.this.playerView != null) {
                                CoverEditorV2Fragment.this.showFrame(value);
                            }

                        }
                    });
                }

                @Override
                public final void onStopTrackingTouch() {
                }
            });
            this.mEditor.setEditorMode(ImageEditor.EditorMode.MOVE);
            this.mTextBubbleListView.setLayoutManager(new NpaLinearLayoutManager(this.getContext(), 0, false));
            this.mTextBubbleListView.addItemDecoration(new SpacingItemDecoration(0, GifshowApplication.getAppContext().getResources().getDimensionPixelSize(2131231073), false));
            TextBubbleAdapter bubbleAdapter = new TextBubbleAdapter();
            bubbleAdapter.listener = new TextBubbleAdapter.OnBubbleClickListener() {
                @Override
                public final void onClick(View view, TextBubbleConfig config, int position) {
                    // This special entry does not place text; it swaps the list for all selectable
                    // bubbles, without the default one, and recomputes the widths.
                    if (config.imageResId == 2131296963) {
                        CoverEditorV2Fragment.this.textBubbles = CoverEditorV2Fragment.removeDefaultBubble(CoverEditorV2Fragment.this.bubbleStore.getSelectableBubbles());
                        CoverEditorV2Fragment.this.updateBubbleWidths();
                        ((TextBubbleAdapter) CoverEditorV2Fragment.this.mTextBubbleListView.getAdapter()).setList(CoverEditorV2Fragment.this.textBubbles);
                        CoverEditorV2Fragment.this.mTextBubbleListView.getAdapter().notifyDataSetChanged();
                    } else {
                        // The chosen bubble goes to the recent list, and any existing text moves
                        // into the new bubble, except the placeholder string, which becomes empty.
                        // The editor is cleared first, so it never holds more than one text
                        // element.
                        CoverEditorV2Fragment.this.bubbleStore.markRecentlyUsed(config);
                        String text = "";
                        TextElement element = CoverEditorV2Fragment.this.getTextElement();
                        if (element != null) {
                            text = element.text;
                        }

                        if (GifshowApplication.getAppContext().getString(2131165465).equals(text)) {
                            text = "";
                        }

                        CoverEditorV2Fragment.this.mEditor.clearAll();
                        // Setting this flag keeps the keyboard-closing handler from deleting the
                        // element that was just added.
                        CoverEditorV2Fragment.this.textChanged = true;
                        CoverEditorV2Fragment.this.mEditor.addTextElement(text, config, true, false);
                    }

                }
            };
            this.textBubbles = removeDefaultBubble(this.bubbleStore.getVisibleBubbles());
            this.updateBubbleWidths();
            bubbleAdapter.setList(this.textBubbles);
            this.mTextBubbleListView.setAdapter(bubbleAdapter);
            this.mEditor.setOnCreateDefaultText(new ImageEditor.DefaultTextListener() {
                @Override
                public final void onDefaultTextNeeded() {
                    // The first bubble and the placeholder string make up the default text.
                    // Nulling the listener means only the first request is served.
                    CoverEditorV2Fragment.this.bubbleStore.markRecentlyUsed((TextBubbleConfig) CoverEditorV2Fragment.this.textBubbles.get(0));
                    CoverEditorV2Fragment.this.mEditor.clearAll();
                    CoverEditorV2Fragment.this.mEditor.addTextElement(CoverEditorV2Fragment.this.getString(2131165465), (TextBubbleConfig) CoverEditorV2Fragment.this.textBubbles.get(0), false, false);
                    CoverEditorV2Fragment.this.mEditor.defaultTextListener = null;
                }
            });
        } else if (this.rootView.getParent() != null && this.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }

        // Runs on both fresh and reused views, so the seek bar always shows the stored progress.
        this.mSeekBar.setProgress(this.progress);
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Saves the bubble order, including recent use recorded through markRecentlyUsed.
        this.bubbleStore.persistOrder();
        this.cancelSeekUpdate();
        this.cancelFrameLoad();
        if (this.thumbsDisposable != null && !this.thumbsDisposable.isDisposed()) {
            this.thumbsDisposable.dispose();
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.refreshThumbs();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.refreshThumbs();
        }

    }

    public final void setProgress(float value) {
        // The refresh runs only on a real change and once views exist, since refreshThumbs touches
        // the bound list and editor.
        if (this.progress != value) {
            this.progress = value;
            if (this.rootView != null) {
                this.refreshThumbs();
            }
        }

    }

    public final void setEditorVisibility(int visibility) {
        if (this.mEditor != null) {
            this.mEditor.setVisibility(visibility);
        }

    }

    /**
     * Example: progress 0.25 of a video length of 8.0 gives 2.0. The result is 0 when there is no
     * player, and it is never negative.
     */
    public final double getCurrentTime() {
        return this.getPlayer() != null ? Math.max(0.0D, this.progress * this.getPlayer().getVideoLength()) : 0.0D;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(TextInputFragment.KeyboardHeightEvent event) {
        // A negative height means the keyboard is hidden. The editor moves back, and an untouched
        // element with empty text is removed.
        if (event.height < 0) {
            this.mEditor.setTranslationY(0.0F);
            TextElement element = this.getTextElement();
            if (!this.textChanged && element != null && StringUtils.isEmpty((CharSequence) element.text)) {
                this.mEditor.clearAll();
            }
        } else {
            // With the keyboard shown, the value passed is the editor's bottom on screen minus the
            // keyboard height; for a top of 600, a height of 400 and a keyboard of 300, that is
            // 700.
            this.textChanged = false;
            int[] location = new int[2];
            this.mEditor.getLocationOnScreen(location);
            this.mEditor.adjustTranslation(location[1] + this.mEditor.getHeight() - event.height);
        }

    }

    private void showFrame(float value) {
        // Progress is stored before getCurrentTime runs, because that method reads it.
        if (this.getPlayer() != null && value <= 1.0F) {
            this.progress = value;
            final double time = this.getCurrentTime();
            // Cancelling the older decode stops a slow earlier frame from overwriting a newer one
            // in the editor.
            this.cancelFrameLoad();
            this.frameDisposable = Observable.fromCallable(new Callable() {
                @Override
                public final Object call() {
                    return CoverEditorV2Fragment.this.getPlayer().getFrameAtTime(time);
                }
            }).doOnNext(new ActionConsumer() {
                @Override
                public final void onResult(Object result) {
                    Bitmap bitmap = (Bitmap) result;
                    CoverEditorV2Fragment.this.currentFrame = bitmap;
                }
            }).subscribeOn(RxSchedulers.BACKGROUND).observeOn(RxSchedulers.MAIN).subscribe(new Consumer() {
                @Override
                public final void accept(Object result) {
                    Bitmap bitmap = (Bitmap) result;
                    CoverEditorV2Fragment.this.mEditor.setEditingBitmap(bitmap);
                }
            });
            long now = System.currentTimeMillis();
            // startTime is cleared after the first report, so only the first shown frame reports
            // the time elapsed since creation.
            if (this.startTime > 0L && now > this.startTime) {
                if (this.getActivity() instanceof GifshowActivity) {
                    ((GifshowActivity) this.getActivity()).notifyPageState(1);
                }

                LogReporter.logDuration("cover_editor_show_cover", now - this.startTime, this);
                this.startTime = 0L;
            }
        }

    }

    private void cancelSeekUpdate() {
        if (this.seekDisposable != null && !this.seekDisposable.isDisposed()) {
            this.seekDisposable.dispose();
        }

    }

    private void cancelFrameLoad() {
        if (this.frameDisposable != null && !this.frameDisposable.isDisposed()) {
            this.frameDisposable.dispose();
        }

    }

    /**
     * Widths are set after layout, because the measured width is only known then. Each
     * fitEditorWidth bubble gets 4/5 of the editor width, with the integer division first: 1003
     * gives 200 * 4 = 800. The listener removes itself after the first pass that finds a live
     * activity.
     */
    final void updateBubbleWidths() {
        this.mEditor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (CoverEditorV2Fragment.this.getActivity() != null && !CoverEditorV2Fragment.this.getActivity().isFinishing()) {
                    for (TextBubbleConfig config : CoverEditorV2Fragment.this.textBubbles) {
                        if (config.fitEditorWidth) {
                            config.width = CoverEditorV2Fragment.this.mEditor.getMeasuredWidth() / 5 * 4;
                        }
                    }

                    CoverEditorV2Fragment.this.mEditor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }

    /**
     * The editor is cleared before each text element is added, so its first element is taken as
     * the text element. The result is null when the editor is unbound or empty.
     */
    final TextElement getTextElement() {
        TextElement result = null;
        if (this.mEditor != null) {
            List<EditorElement> list = this.mEditor.getElements();
            if (list.size() > 0) {
                result = (TextElement) list.get(0);
            }
        }
        return result;
    }

    /**
     * Disposes any running thumbnail job and installs an empty adapter before starting over. Then
     * it sizes the editor to the video and streams the thumbnails in.
     */
    private void refreshThumbs() {
        if (this.thumbsDisposable != null && !this.thumbsDisposable.isDisposed()) {
            this.thumbsDisposable.dispose();
        }
        this.thumbAdapter = new ThumbAdapter();
        this.mThubmList.setAdapter(this.thumbAdapter);
        if (this.getPlayer() != null) {
            this.mEditor.setPreferWidth(this.getPlayer().getVideoWidth());
            this.mEditor.setPreferHeight(this.getPlayer().getVideoHeight());
        }
        // With no player, the strip stays empty and no frame is shown.
        if (this.getPlayer() == null) {
            return;
        }
        // Number of thumbnails needed to fill the list width, rounded up
        this.thumbsDisposable = Observable.fromCallable((Callable<Integer>) () -> {
            int availableWidth = ViewUtils.getScreenWidth(GifshowApplication.getAppContext()) - GifshowApplication.getAppContext().getResources().getDimensionPixelSize(2131231073) * 2;
            int thumbWidth = GifshowApplication.getAppContext().getResources().getDimensionPixelSize(2131230928);
            // Rounds the division up. For example, an available width of 1000 and a thumbnail
            // width of 120 give (1000 + 119) / 120 = 9.
            return (availableWidth + thumbWidth - 1) / thumbWidth;
        }).doOnNext(new ActionConsumer() {
            @Override
            public final void onResult(Object result) {
                CoverEditorV2Fragment.this.frameCount = ((Integer) result);
                CoverEditorV2Fragment.this.frameInterval = CoverEditorV2Fragment.this.getPlayer().getVideoLength() / (CoverEditorV2Fragment.this.frameCount - 1.0D);
            }
        }).flatMap(new Function() {
            @Override
            public final Object apply(Object count) {
                // Emits the indices 0 to count - 1; each index is multiplied by frameInterval to
                // get its frame time.
                return Observable.range(0, ((Integer) count).intValue());
            }
        }).map(new Function() {
            @Override
            public final Object apply(Object index) {
                Integer frameIndex = (Integer) index;
                return CoverEditorV2Fragment.this.getPlayer().getFrameAtTime(frameIndex.intValue() * CoverEditorV2Fragment.this.frameInterval);

            }
        }).map(new Function() {
            @Override
            public final Object apply(Object frame) {
                Bitmap bitmap = (Bitmap) frame;
                int thumbWidth = GifshowApplication.getAppContext().getResources().getDimensionPixelSize(2131230928);
                // Scales to the thumbnail width and keeps the aspect ratio with integer math: a
                // 720x1280 frame at a width of 120 becomes 120x213. The full-size frame is
                // recycled because only the scaled copy is kept.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, thumbWidth, bitmap.getHeight() * thumbWidth / bitmap.getWidth(), false);
                bitmap.recycle();
                return scaled;
            }
        }).subscribeOn(RxSchedulers.BACKGROUND).observeOn(RxSchedulers.MAIN).subscribe(new Consumer() {
            @Override
            public final void accept(Object thumb) {
                Bitmap bitmap = (Bitmap) thumb;
                // Thumbnails are appended in emission order on the main thread.
                CoverEditorV2Fragment.this.thumbAdapter.add(bitmap).notifyDataSetChanged();
            }
        });
        // The cover frame is shown again at the current progress with each refresh.
        this.showFrame(this.progress);
    }

    /**
     * The player is cached after the first successful lookup. It returns null, and tries again
     * next time, when the parent is not a VideoEditPreviewFragment.
     */
    final VideoSDKPlayerView getPlayer() {
        if (this.playerView != null) {
            return this.playerView;
        } else {
            if (this.getParentFragment() instanceof VideoEditPreviewFragment) {
                this.playerView = ((VideoEditPreviewFragment) this.getParentFragment()).playerView;
                return this.playerView;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns an empty string when there is no element, its text is null, or it still shows the
     * placeholder string.
     */
    public final String getText() {
        String emptyText = "";
        TextElement element;
        return (element = this.getTextElement()) != null && element.text != null && !element.text.equals(GifshowApplication.getAppContext().getString(2131165465)) ? element.text : emptyText;
    }

    /**
     * Shows one thumbnail bitmap in the item's ImageView.
     */
    static final class ThumbPresenter extends RecyclerPresenter {
        @Override
        protected final void onBind(Object model, Object cb) {
            Bitmap bitmap = (Bitmap) model;
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    static final class ThumbAdapter extends RecyclerPresenterAdapter<Bitmap> {
        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            return ViewUtils.inflate(parent, 2131689576);
        }

        @Override
        protected final RecyclerPresenter<Bitmap> createPresenter(int viewType) {
            return new ThumbPresenter();
        }
    }
}
