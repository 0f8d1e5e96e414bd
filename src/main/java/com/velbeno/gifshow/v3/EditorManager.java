/*
 * Builds the row of editor buttons under a photo or video preview and switches between the editors
 * behind them. The constructor binds the views and fills the horizontal RecyclerView with the
 * models chosen for the Type. It then removes fragments that are not retained, creates one editor
 * per model by reflection into editorsMap, and fades the row in. Clicking an item opens its
 * editor: the row fades out, the shared container and the editor's sibling views are shown, and
 * the listener gets onShow. Preview taps and handleBack either close the editor through
 * closeCurrentEditor, which applies it, resumes playback and restores the row 200 ms later, or
 * toggle its sibling views with 300 ms fades. release() destroys every editor and tears down the
 * shared ThumbnailCache state.
 */
package com.velbeno.gifshow.v3;

import com.kwai.mercury.R;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.OnItemClickListener;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.ThumbnailCache;
import com.velbeno.gifshow.v3.editor.ThumbnailCache$2;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.v3.editor.cover.ProgressProvider;
import com.velbeno.gifshow.v3.widget.EditorsAdapter;
import com.velbeno.gifshow.v3.widget.MoreEditorsView;
import com.velbeno.gifshow.widget.PhotosPreviewView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorManager implements BaseFragment.EditorCallback {

    /**
     * Horizontal row of editor buttons. Its alpha also gates clicks: items respond only while it
     * is exactly 1, so taps during a fade or after a fade-out do nothing.
     */
    @BindView(R.id.editors_recycler_view) RecyclerView mEditorsRecyclerView;
    /**
     * Holds the editor panels. While any of its children is shown no new editor opens, and a
     * tap-to-dismiss editor closes only while this container is shown.
     */
    @BindView(R.id.container_other) ViewGroup mContainerOtherView;

    /**
     * Media kind being edited. It picks the item list, which view receives preview taps, and
     * whether closing an editor resumes video or photo playback.
     */
    public static enum Type {
        Picture,
        VIDEO,
        PHOTO_MOVIE
    }

    /**
     * Each constant pairs text and icon resource ids with the editor class built by reflection.
     * The two cover models share ids and class but are separate map keys, so a lookup must use the
     * key the current Type added.
     */
    public static enum EditorItemModel {
        MODEL_FILTER(R.string.editor_filter, R.drawable.editor_icon_filter, com.velbeno.gifshow.v3.editor.filter.FilterEditor.class),
        MODEL_CLIP(R.string.editor_clip, R.drawable.editor_icon_clip, com.velbeno.gifshow.v3.editor.testclip.ClipEditor.class),
        MODEL_VIDEO_COVER(R.string.editor_cover, R.drawable.editor_icon_cover, com.velbeno.gifshow.v3.editor.cover.CoverEditor.class),
        MODEL_MUSIC(R.string.editor_music, R.drawable.editor_icon_music, com.velbeno.gifshow.v3.editor.music.MusicEditorTab.class),
        MODEL_PHOTO_COVER(R.string.editor_cover, R.drawable.editor_icon_cover, com.velbeno.gifshow.v3.editor.cover.CoverEditor.class),
        MODEL_EFFECT(R.string.editor_effect, R.drawable.editor_icon_effect, com.velbeno.gifshow.v3.editor.effects.EffectsEditorTab.class),
        /**
         * Uses the same text and icon as MODEL_CLIP but is never a row item; addEditors creates it
         * only through MODEL_MORE, and only for videos of at least 3 seconds.
         */
        MODEL_CROP(R.string.editor_clip, R.drawable.editor_icon_clip, com.velbeno.gifshow.v3.editor.crop.CropEditorPlugin.class),
        MODEL_TEXT(R.string.editor_text, R.drawable.editor_icon_text, com.velbeno.gifshow.v3.editor.text.TextEditor.class),
        MODEL_DECORATION(R.string.editor_sticker, R.drawable.editor_icon_sticker, com.velbeno.gifshow.v3.editor.decoration.DecorationEditor.class),
        /**
         * Has no editor class, so it must never reach createEditor. It opens MoreEditorsView
         * instead, and addEditors replaces it with the crop, decoration and text editors that the
         * panel offers.
         */
        MODEL_MORE(2131166051, R.drawable.editor_icon_more, null);

        private int mTextId;
        private int mIconId;
        private Class<? extends BaseEditor> mEditorClass;

        private EditorItemModel(int textId, int iconId, Class<? extends BaseEditor> editorClass) {
            mTextId = textId;
            mIconId = iconId;
            mEditorClass = editorClass;
        }

        public final int getTextId() {
            return mTextId;
        }

        public final int getIconId() {
            return mIconId;
        }

        public final Class<? extends BaseEditor> getEditorClass() {
            return mEditorClass;
        }

    }

    /**
     * Set once in the constructor and never changed afterwards.
     */
    public Type type;
    /**
     * Supplies the preview view, root view, fragment manager and project. release() sets it to
     * null, after which the null-checked methods here do nothing.
     */
    EditorHost editorContext;
    /**
     * Gets onShow when an editor opens and onHide 200 ms after one closes.
     */
    Listener listener;
    private EditorsAdapter editorsAdapter;
    /**
     * Created on the first MODEL_MORE click, added to the host's root view and reused on later
     * clicks; null until then.
     */
    MoreEditorsView moreEditorsView;
    /**
     * The open editor, or null while the button row is showing. Tap, back and click handling all
     * branch on it first.
     */
    BaseEditor currentEditor;
    /**
     * One editor per model, filled by addEditors. A model with no entry, because instantiation
     * failed or because crop was skipped for a short video, opens nothing when chosen.
     */
    public Map<EditorItemModel, BaseEditor> editorsMap = new HashMap<EditorItemModel, BaseEditor>();
    /**
     * Siblings of the current editor's content view, without the content view and title bar.
     * collectOtherViews refills it before each open and each fade.
     */
    protected List<View> otherViews = new ArrayList<>();
    /**
     * Kept so that a fade-out already running is not started again.
     */
    private ValueAnimator fadeOutAnimator;
    /**
     * Kept so that a fade-in already running is not started again.
     */
    private ValueAnimator fadeInAnimator;

    /**
     * Tells the host when the editor row gives way to an editor (onShow) and when the row returns
     * after a close (onHide).
     */
    public static interface Listener {
        void onShow();
        void onHide();
    }

    /**
     * parent must contain both bound view ids, because the binding throws if either is missing.
     * For VIDEO and PHOTO_MOVIE the preview must be a VideoSDKPlayerView, since it is cast without
     * a check.
     */
    public EditorManager(View parent, Type type, EditorHost context, Listener listener) {
        this.type = type;
        ButterKnife.bind(this, parent);
        editorContext = context;
        if (editorContext != null) {
            // A Picture preview takes clicks itself. For video types the click goes to the
            // preview's parent, and the player also gets a single-tap gesture callback that runs
            // the same logic.
            if (this.type == Type.Picture) {
                editorContext.getPreviewView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // With no editor open and the More panel showing, collapse the panel and
                        // fade the row back in. With an editor open, close it if it dismisses on
                        // tap and its container is shown, otherwise toggle its sibling views
                        // according to its otherViewsVisible flag.
                        if (currentEditor == null && moreEditorsView != null && moreEditorsView.isShown()) {
                            hideMoreEditors();
                            fadeInEditors(250);
                        } else if (currentEditor != null) {
                            if (currentEditor.isDismissOnTap()) {
                                if (mContainerOtherView.isShown()) {
                                    closeCurrentEditor();
                                }
                            } else if (currentEditor.isOtherViewsVisible()) {
                                fadeOutOtherViews();
                            } else if (!currentEditor.isOtherViewsVisible()) {
                                fadeInOtherViews();
                            }
                        }
                    }
                });
            } else {
                ((ViewGroup) editorContext.getPreviewView().getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Same decision as the Picture click handler, for taps that land on the
                        // preview's parent.
                        if (currentEditor == null && moreEditorsView != null && moreEditorsView.isShown()) {
                            hideMoreEditors();
                            fadeInEditors(250);
                        } else if (currentEditor != null) {
                            if (currentEditor.isDismissOnTap()) {
                                if (mContainerOtherView.isShown()) {
                                    closeCurrentEditor();
                                }
                            } else if (currentEditor.isOtherViewsVisible()) {
                                fadeOutOtherViews();
                            } else if (!currentEditor.isOtherViewsVisible()) {
                                fadeInOtherViews();
                            }
                        }
                    }
                });
                ((VideoSDKPlayerView) editorContext.getPreviewView()).addSimpleGestureListener("preview1",
                        new VideoSDKPlayerView.SwipeGestureCallback() {
                    @Override
                    public final boolean onSingleTap() {
                        // Same decision again, for single taps detected by the player's gesture
                        // handling.
                        if (currentEditor == null && moreEditorsView != null && moreEditorsView.isShown()) {
                            hideMoreEditors();
                            fadeInEditors(250);
                        } else if (currentEditor != null) {
                            if (currentEditor.isDismissOnTap()) {
                                if (mContainerOtherView.isShown()) {
                                    closeCurrentEditor();
                                }
                            } else if (currentEditor.isOtherViewsVisible()) {
                                fadeOutOtherViews();
                            } else if (!currentEditor.isOtherViewsVisible()){
                                fadeInOtherViews();
                            }
                        }
                        // Returns whatever the callback's default onSingleTap returns, whichever
                        // branch ran above.
                        return super.onSingleTap();
                    }
                });
            }
        }

        mEditorsRecyclerView.setLayoutManager(
                new LinearLayoutManager(mEditorsRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        editorsAdapter = new EditorsAdapter();
        mEditorsRecyclerView.setAdapter(editorsAdapter);
        buildEditorItems(type);
        // The adapter shows the models in buildEditorItems order, so an adapter position maps to
        // its model through that same list.
        editorsAdapter.setItems(buildEditorItems(type));
        editorsAdapter.notifyDataSetChanged();
        // Every row click goes through itemClickListener, which opens editors or the More panel.
        editorsAdapter.onItemClickListener = itemClickListener;
        // Starts from an empty map before addEditors fills it.
        editorsMap = new HashMap<EditorItemModel, BaseEditor>();
        this.listener = listener;
        // Removes every fragment of the host's manager that is not retained, in one transaction,
        // before the new editors are created. Any failure here, including a null host, is printed
        // and ignored so construction continues.
        try {
            List<Fragment> fragments = editorContext.getFragmentManager().getFragments();
            FragmentTransaction transaction = editorContext.getFragmentManager().beginTransaction();
            // getFragments can return null when the manager has no fragments, so the loop is
            // skipped in that case.
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (!fragment.getRetainInstance()) {
                        transaction.remove(fragment);
                    }
                }
            }
            // Commits only when something was removed. commitAllowingStateLoss lets the commit go
            // through even after the host has saved its state.
            if (!transaction.isEmpty()) {
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // The editors are created before the row is faded in over 250 ms and its background is
        // checked.
        addEditors();
        resetEditors();

        // Video types hand their player to the shared ThumbnailCache. release() later clears
        // that shared state.
        if (this.type == Type.PHOTO_MOVIE|| this.type == Type.VIDEO) {
            ThumbnailCache cacheManager = ThumbnailCache.getInstance();
            cacheManager.player = (VideoSDKPlayerView) context.getPreviewView();
            cacheManager.player.setOnChangeListener(new ThumbnailCache$2(cacheManager));
        }
    }

    /**
     * Reads progress from the editor stored under MODEL_VIDEO_COVER. Returns 0 for Picture, when
     * that editor is absent or is not a CoverEditor, or when its cover provider is not a
     * ProgressProvider.
     */
    public final double getVideoCoverProgress() {
        if (type != Type.Picture) {
            BaseEditor coverEditor = editorsMap.get(EditorItemModel.MODEL_VIDEO_COVER);
            if (coverEditor instanceof com.velbeno.gifshow.v3.editor.cover.CoverEditor) {
                com.velbeno.gifshow.v3.editor.cover.CoverEditor videoCoverEditor =
                        (com.velbeno.gifshow.v3.editor.cover.CoverEditor) coverEditor;

                return videoCoverEditor.coverProvider instanceof ProgressProvider ?
                        videoCoverEditor.coverProvider.getProgress() : 0;
            }
        }
        return 0;
    }

    /**
     * List order is the button order in the row. PHOTO_MOVIE shows text and decoration directly,
     * while VIDEO reaches them, and crop, through MODEL_MORE placed last. Picture uses the photo
     * cover key rather than the video one.
     */
    private static List<EditorItemModel> buildEditorItems(Type type) {
        List<EditorItemModel> items = new ArrayList<EditorItemModel>();
        switch (type) {
        case PHOTO_MOVIE:
            items.add(EditorItemModel.MODEL_FILTER);
            items.add(EditorItemModel.MODEL_MUSIC);
            items.add(EditorItemModel.MODEL_VIDEO_COVER);
            items.add(EditorItemModel.MODEL_TEXT);
            items.add(EditorItemModel.MODEL_DECORATION);
            break;
        case Picture:
            items.add(EditorItemModel.MODEL_FILTER);
            items.add(EditorItemModel.MODEL_MUSIC);
            items.add(EditorItemModel.MODEL_PHOTO_COVER);
            break;
        case VIDEO:
            items.add(EditorItemModel.MODEL_FILTER);
            items.add(EditorItemModel.MODEL_MUSIC);
            items.add(EditorItemModel.MODEL_EFFECT);
            items.add(EditorItemModel.MODEL_VIDEO_COVER);
            items.add(EditorItemModel.MODEL_MORE);
            break;
        }
        return items;
    }

    /**
     * Creates editors from the same list the adapter shows, so each clickable model has a map
     * entry unless instantiation fails.
     */
    private void addEditors() {
        for (EditorItemModel item : buildEditorItems(type)) {
            if (item == EditorItemModel.MODEL_MORE) {
                // Crop needs a video of at least 3 seconds, and a missing host or a non-video
                // preview counts as long enough. Example: a 2.4 s video gets no crop editor, and
                // the More panel hides its crop entry by the same test.
                boolean isLargerThan3Seconds = true;
                if (editorContext != null && editorContext.getPreviewView() instanceof VideoSDKPlayerView) {
                    double length = ((VideoSDKPlayerView) editorContext.getPreviewView()).getVideoLength() ;
                    if (length < 3) {
                        isLargerThan3Seconds = false;
                    }
                }
                if (isLargerThan3Seconds) {
                    createEditor(EditorItemModel.MODEL_CROP);
                }

                createEditor(EditorItemModel.MODEL_DECORATION);
                createEditor(EditorItemModel.MODEL_TEXT);
            } else {
                createEditor(item);
            }
        }
    }

    /**
     * Needs a public no-argument constructor on the editor class. On an instantiation or access
     * error it prints the error and returns null without adding a map entry.
     */
    private BaseEditor createEditor(EditorItemModel item) {
        try {
            BaseEditor editor = item.getEditorClass().newInstance();
            // The editor calls back into closeEditor, showOtherViews and hideOtherViews on this
            // manager.
            editor.setCallback(this);
            editor.setHost(editorContext);
            editorsMap.put(item, editor);
            return editor;
        } catch (InstantiationException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Returns true when the back press was used. A tap-to-dismiss editor whose container is shown
     * is closed. Otherwise, if the editor's content view is shown, the editor first gets
     * onBackPressed and is closed only when it returns false; if that content is hidden, the
     * sibling views fade back in. With no editor open and the More button visible, the panel
     * collapses and the row fades in over 100 ms.
     */
    public final boolean handleBack() {
        boolean handled = true;
        if (currentEditor != null) {
            if (currentEditor.isDismissOnTap() && mContainerOtherView.isShown()) {
                closeCurrentEditor();
            } else if (!currentEditor.isDismissOnTap()  && currentEditor.getContentView() != null) {
                if (currentEditor.getContentView().findViewById(R.id.editor_content_view).isShown()) {
                    if (!currentEditor.onBackPressed()) {
                        closeCurrentEditor();
                    }
                } else {
                    fadeInOtherViews();
                }
            } else {
                // Reached by a tap-to-dismiss editor whose container is hidden, or by an editor
                // without a content view.
                fadeInOtherViews();
            }
        } else if (moreEditorsView != null && moreEditorsView.mMoreBtn.getVisibility() == View.VISIBLE) {
            hideMoreEditors();
            fadeInEditors(100);
        } else {
            handled = false;
        }
        return handled;
    }

    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public final void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
            final EditorsAdapter.ViewHolder vh = (EditorsAdapter.ViewHolder)holder;
            // Exact opacity check: a row that is still fading in, or faded out behind an open
            // editor, ignores clicks.
            if (mEditorsRecyclerView.getAlpha() == 1) {
                EditorItemModel item = editorsAdapter.getItem(position);
                if (item == EditorItemModel.MODEL_MORE) {
                    // Read before any layout change; the More panel later uses the clicked
                    // button's width as its own.
                    final int width = vh.container.getWidth();
                    if (editorsAdapter.getItemCount() > 0) {
                        // Scrolls to the end, where MODEL_MORE sits in the VIDEO list, before the
                        // last row child is hidden below.
                        mEditorsRecyclerView.scrollToPosition(editorsAdapter.getItemCount() - 1);
                    }
                    if (moreEditorsView == null) {
                        Context context = mEditorsRecyclerView.getContext();
                        moreEditorsView = new MoreEditorsView(context);
                        // Same 3-second test as addEditors, so the panel never offers crop when no
                        // crop editor exists.
                        boolean isLargerThan3Seconds = true;
                        if (editorContext != null && editorContext.getPreviewView() instanceof VideoSDKPlayerView) {
                            double length = ((VideoSDKPlayerView) editorContext.getPreviewView()).getVideoLength() ;
                            if (length < 3) {
                                isLargerThan3Seconds = false;
                            }
                        }
                        if (!isLargerThan3Seconds) {
                            moreEditorsView.mCropContainer.setVisibility(View.INVISIBLE);
                        }
                        moreEditorsView.setListener(new MoreEditorsView.MoreEditorsListener() {
                            @Override
                            public final void onEditorSelected(EditorItemModel item) {
                                // A panel choice opens an editor only when none is open and no
                                // child of the container is shown. The panel collapses in every
                                // case.
                                if (currentEditor == null) {
                                    boolean bottomShown = false;
                                    for (int i = 0; i < mContainerOtherView.getChildCount(); i++) {
                                        if (mContainerOtherView.getChildAt(i).isShown()) {
                                            bottomShown = true;
                                            break;
                                        }
                                    }
                                    if (!bottomShown) {
                                        BaseEditor editor = editorsMap.get(item);
                                        if (editor != null) {
                                            editor.host = editorContext;
                                            editor.onEnter();
                                            // Set before collectOtherViews, because that method
                                            // reads currentEditor to find the sibling views.
                                            currentEditor = editor;
                                            collectOtherViews();
                                            for (View view : otherViews) {
                                                view.setAlpha(1);
                                                view.setVisibility(View.VISIBLE);
                                            }
                                            if (listener != null) {
                                                listener.onShow();
                                            }
                                            fadeOutEditors(100);
                                            mContainerOtherView.setVisibility(View.VISIBLE);
                                            mContainerOtherView.setAlpha(1);
                                        }
                                    }
                                }


                                hideMoreEditors();
                            }

                            @Override
                            public final void onMoreShown() {
                                // Restores the last row child that was hidden when the panel
                                // opened, and brings the row back only if no editor has taken
                                // over.
                                if (mEditorsRecyclerView.getChildCount() > 0) {
                                    mEditorsRecyclerView.getChildAt(mEditorsRecyclerView.getChildCount() - 1).setVisibility(View.VISIBLE);
                                }
                                if (currentEditor == null) {
                                    fadeInEditors(250);
                                }
                            }

                            @Override
                            public final void onMoreHidden() {
                                moreEditorsView.setVisibility(View.GONE);
                            }
                        });
                        // The panel is as wide as the clicked button, 262 dp tall, anchored
                        // bottom-right with an 18 dp bottom margin in the host's root view.
                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(width, ViewUtils.dip2px(context, 262));
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        layoutParams.setMargins(0, 0, 0, ViewUtils.dip2px(context, 18));
                        editorContext.getRootView().addView(moreEditorsView, layoutParams);
                    }
                    // Runs on every open, not only the first: the panel and its button are shown
                    // again and the filter container is reset to opaque, then faded in from 0.
                    moreEditorsView.setVisibility(View.VISIBLE);
                    moreEditorsView.mMoreBtn.setVisibility(View.VISIBLE);
                    moreEditorsView.suppressCallback = false;
                    moreEditorsView.mFilterContainer.clearAnimation();
                    moreEditorsView.mFilterContainer.setAlpha(1);
                    ObjectAnimator.ofFloat(moreEditorsView.mFilterContainer, "alpha", 0, 1).start();
                    if (mEditorsRecyclerView.getChildCount() > 0) {
                        // Hides the last row child while the panel is open; onMoreShown makes it
                        // visible again.
                        mEditorsRecyclerView.getChildAt(mEditorsRecyclerView.getChildCount() - 1).setVisibility(View.GONE);
                    }
                    // The row fades out over 250 ms, which also blocks clicks through the alpha
                    // gate.
                    fadeOutEditors(250);
                } else {
                    // Same opening path as the panel's onEditorSelected: the editor enters and
                    // becomes current, its siblings are reset to opaque and visible, the listener
                    // gets onShow, the row fades out over 100 ms and the container is shown.
                    boolean bottomShown = false;
                    if (currentEditor == null) {
                        for (int i = 0; i < mContainerOtherView.getChildCount(); i++) {
                            if (mContainerOtherView.getChildAt(i).isShown()) {
                                bottomShown = true;
                                break;
                            }
                        }
                        if (!bottomShown) {
                            BaseEditor editor = editorsMap.get(item);
                            if (editor != null) {
                                editor.host = editorContext;
                                editor.onEnter();
                                // Assigned before collectOtherViews, which needs the new editor's
                                // content view.
                                currentEditor = editor;
                                collectOtherViews();
                                for (View otherView : otherViews) {
                                    otherView.setAlpha(1);
                                    otherView.setVisibility(View.VISIBLE);
                                }
                                if (listener != null) {
                                    listener.onShow();
                                }
                                fadeOutEditors(100);
                                mContainerOtherView.setVisibility(View.VISIBLE);
                                mContainerOtherView.setAlpha(1);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Does nothing until the panel has been created once.
     */
    public final void hideMoreEditors() {
        if (moreEditorsView != null) {
            moreEditorsView.collapse();
        }
    }

    /**
     * Copies the project's filter effect names, music and effect into the log event, plus the edit
     * duration when a timer exists. Does nothing without a host, project or video context. Empty
     * values become empty arrays, never null.
     */
    public final void fillEditorParams(ClientContent.EditPackage videoEvent) {
        if (editorContext != null && editorContext.getProject() != null
                && editorContext.getProject().videoContext != null) {
            VideoContext mVideoContext = editorContext.getProject().videoContext;
            JSONArray filterList = mVideoContext.getFilters();
            if (filterList != null && filterList.length() > 0) {
                List<String> filterName = new ArrayList<>();
                // An entry that fails to parse is printed and skipped. Example: one filter with
                // effectName "a" and one without effectName give filterNames ["a"].
                for (int i = 0; i < filterList.length(); i++) {
                    try {
                        JSONObject item = filterList.getJSONObject(i);
                        if (item != null) {
                            filterName.add(item.getString("effectName"));
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    videoEvent.filterNames = filterName.toArray(new String[filterName.size()]);
                }
            } else {
                videoEvent.filterNames = new String[]{};
            }
            List<String> music = new ArrayList<>();
            // The project holds a single music value, so musicNames has zero or one entries.
            if (!TextUtils.isEmpty(mVideoContext.getMusic())) {
                music.add(mVideoContext.getMusic());
            }
            videoEvent.musicNames =  music.toArray(new String[music.size()]);

            if (!TextUtils.isEmpty(mVideoContext.getEffect())) {
                videoEvent.effectNames = new String[]{mVideoContext.getEffect()};
            } else {
                videoEvent.effectNames = new String[]{};
            }
            // Without a timer, editDuration keeps whatever value the event already had.
            if (editorContext.getProject().editTimer != null) {
                videoEvent.editDuration = editorContext.getProject().editTimer.getDuration();
            }
        }
    }

    /** Where the video cover was picked, in seconds of the video; 0 without a video cover. */
    public final double getCoverTime() {
        if (editorContext != null && editorContext.getPreviewView() instanceof VideoSDKPlayerView) {
            // Uses the length minus 0.5 s, never below 0. Example: progress 0.5 on a 10.5 s video
            // gives 0.5 × 10 = 5 s, and any video of 0.5 s or less gives 0.
            return getVideoCoverProgress() * Math.max(0.0d, ((VideoSDKPlayerView) editorContext.getPreviewView()).getVideoLength() - 0.5d);
        }
        return 0;
    }

    /**
     * True unless the adapter's selected item is one of the two cover models.
     */
    public final boolean isNotCoverSelected() {
        return editorsAdapter.getItem(editorsAdapter.selectedPosition) != EditorManager.EditorItemModel.MODEL_PHOTO_COVER
             && editorsAdapter.getItem(editorsAdapter.selectedPosition) != EditorManager.EditorItemModel.MODEL_VIDEO_COVER;
    }

    /**
     * Drops the host and listener, destroys every editor and empties the map, then clears the
     * shared ThumbnailCache: both frame caches are evicted, pending keys are cleared, its executor
     * gets shutdownNow, which interrupts running tasks, and the shared instance is set to null.
     * This happens for Picture as well.
     */
    public final void release() {
        editorContext = null;
        listener = null;
        if (editorsMap != null) {
            for (BaseEditor e : editorsMap.values()) {
                e.destroy();
            }
        }
        editorsMap.clear();

        ThumbnailCache cacheManager = ThumbnailCache.getInstance();
        cacheManager.frameCache.evictAll();
        if (cacheManager.smallFrameCache != null) {
            cacheManager.smallFrameCache.evictAll();
        }
        cacheManager.pendingKeys.clear();
        cacheManager.executor.shutdownNow();
        ThumbnailCache.instance = null;
    }

    /**
     * Disables the row at once, fades its alpha from 1 to 0, and sets it INVISIBLE when the fade
     * ends or is cancelled. INVISIBLE keeps its layout space.
     */
    private void fadeOutEditors(long duration) {
        mEditorsRecyclerView.setVisibility(View.VISIBLE);
        mEditorsRecyclerView.setEnabled(false);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mEditorsRecyclerView, "alpha", 1, 0).setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {

            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                mEditorsRecyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                mEditorsRecyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Shows and enables the row at once, then fades its alpha from 0 to 1. Clicks still pass the
     * alpha gate only after the fade ends.
     */
    final void fadeInEditors(long duration) {
        mEditorsRecyclerView.setVisibility(View.VISIBLE);
        mEditorsRecyclerView.setEnabled(true);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mEditorsRecyclerView, "alpha", 0, 1).setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                mEditorsRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                mEditorsRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Compares the preview's bottom edge on screen with the screen height. Example: a top of 300
     * px and a height of 1620 px on a 1920 px screen reach 1920, so the bar gets its drawable; any
     * shorter preview leaves it transparent.
     */
    public final void updateBackground() {
        if (editorContext != null) {
            View container = editorContext.getPreviewView();
            if (container != null) {
                int[] location = new int[2];
                container.getLocationOnScreen(location);
                int containerTop = location[1];
                // The preview reaches the bottom of the screen, so the editor bar needs its own background
                if (container.getHeight() + containerTop >= ViewUtils.getScreenHeight(GifshowApplication.getAppContext())) {
                    mEditorsRecyclerView.setBackgroundResource(R.drawable.editor_bar_background);
                } else {
                    mEditorsRecyclerView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Used at construction and 200 ms after each close: the row is faded back in over 250 ms and
     * its background is checked again.
     */
    private void resetEditors() {
        mEditorsRecyclerView.setEnabled(false);
        fadeInEditors(250);
        updateBackground();
    }

    /**
     * Resumes looped video playback, or photo playback when the preview is a PhotosPreviewView. It
     * then applies and clears the current editor and marks no item selected. If onApply throws,
     * the error is printed and the editor stays current.
     */
    private void closeCurrentEditor() {

        if (type != Type.Picture) {
            ((VideoSDKPlayerView) editorContext.getPreviewView()).setLoop(true);
            ((VideoSDKPlayerView) editorContext.getPreviewView()).play();
        } else {
            if (editorContext.getPreviewView() instanceof PhotosPreviewView)
                ((PhotosPreviewView) editorContext.getPreviewView()).startPlay();
        }

        // The row reset and onHide run 200 ms later, after the editor has been applied in the same
        // call below.
        mEditorsRecyclerView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                resetEditors();
                if (listener != null) {
                    listener.onHide();
                }
            }
        }, 200);

        try {
            if (currentEditor != null) {
                currentEditor.onApply();
                currentEditor = null;
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // -100 marks that no editor item is selected
        if(editorsAdapter != null)
            editorsAdapter.selectedPosition = -100;
    }

    /**
     * Called by editors through the callback set in createEditor.
     */
    @Override
    public final void closeEditor() {
        closeCurrentEditor();
    }

    /**
     * Lets an editor fade its sibling views back in.
     */
    @Override
    public final void showOtherViews() {
        fadeInOtherViews();
    }

    /**
     * Lets an editor fade its sibling views out.
     */
    @Override
    public final void hideOtherViews() {
        fadeOutOtherViews();
    }

    /**
     * Without an editor or a content view the list keeps its old contents. Otherwise it is rebuilt
     * from the children of editor_content_view's parent, minus the content view and title bar; if
     * editor_content_view is not found, the list ends up empty.
     */
    final void collectOtherViews() {
        if (currentEditor != null && currentEditor.getContentView() != null) {
            View editorView = currentEditor.getContentView();
            otherViews.clear();
            View contentView = editorView.findViewById(R.id.editor_content_view);
            View titleBar = editorView.findViewById(R.id.editor_title_bar);
            if (contentView != null) {
                ViewGroup container = (ViewGroup) contentView.getParent();
                if (container.getChildCount() > 0) {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View childView = container.getChildAt(i);
                        if (childView != contentView && childView != titleBar) {
                            otherViews.add(childView);
                        }
                    }
                }
            }
        }
    }

    /**
     * A call is ignored while a fade-out is running. The fade is 300 ms and linear, and views
     * become GONE only when it ends while they are still meant hidden, not when it is cancelled.
     */
    private void fadeOutOtherViews() {
        if (!(fadeOutAnimator != null && fadeOutAnimator.isRunning())) {
            // The flag is cleared before the fade starts, so onAnimationEnd can tell whether a
            // later fade-in has reversed the request in the meantime.
            if (currentEditor != null) currentEditor.otherViewsVisible = false;
            collectOtherViews();
            fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
            fadeOutAnimator.setInterpolator(new LinearInterpolator());
            fadeOutAnimator.setDuration(300);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    for (View view : otherViews) {
                        view.setAlpha((Float) animation.getAnimatedValue());
                    }
                }
            });
            fadeOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animation) {

                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    if (currentEditor != null && currentEditor.otherViewsVisible) {
                        return;
                    }
                    for (View view : otherViews) {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animation) {

                }

                @Override
                public final void onAnimationRepeat(Animator animation) {

                }
            });
            fadeOutAnimator.start();
        }
    }

    /**
     * Ignored while a fade-in is running. It marks the sibling views visible and shows the
     * container even without editor content. Only when the editor has a content view and the host
     * has a root view are the siblings made VISIBLE and faded from 0 to 1 over 300 ms, linearly.
     */
    private void fadeInOtherViews() {
        if (!(fadeInAnimator != null && fadeInAnimator.isRunning())) {
            if (currentEditor != null) currentEditor.otherViewsVisible = true;
            collectOtherViews();
            mContainerOtherView.setVisibility(View.VISIBLE);
            if (editorContext != null && editorContext.getRootView() != null) {
                View target = currentEditor != null ? currentEditor.getContentView() : null;
                if (target != null) {
                    fadeInAnimator = ValueAnimator.ofFloat(0, 1);
                    fadeInAnimator.setInterpolator(new LinearInterpolator());
                    fadeInAnimator.setDuration(300);
                    // Made VISIBLE before the fade starts, because a finished fade-out may have
                    // left them GONE and alpha alone would not show them.
                    for (View view : otherViews) {
                        view.setVisibility(View.VISIBLE);
                    }
                    fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            for (View view : otherViews) {
                                view.setAlpha((Float) animation.getAnimatedValue());
                            }
                        }
                    });
                    // A fade-out that is still running keeps updating alpha, but its end sees the
                    // flag set and leaves the views visible.
                    fadeInAnimator.start();
                }
            }
        }
    }
}
