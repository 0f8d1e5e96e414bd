/*
 * Hosts the advanced video editor: it reads the edit info passed as JSON in the intent, sets up an
 * EditorPresenter, builds the preview and overlay views, and starts a player controller that
 * prepares the project in the background. The activity is also the MvpHost/MvpView that the
 * presenters call back into for views, tab state, editor layout and the decoration gallery. The
 * presenter is attached before the intent is parsed, because an invalid edit info makes it finish
 * this activity at once. Playback is paused in onStop and restarted in onResume only if it was
 * playing, while back, save and tab buttons are delegated to the presenter.
 */
package com.velbeno.gifshow.activity.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kwai.video.editorsdk2.PreviewView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.adapter.DecorationAdapter;
import com.velbeno.gifshow.fragment.advedit.AdvEditPlayerController;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.model.EditInfo;
import com.velbeno.gifshow.mvp.holder.adapter.AdapterPresenterHolder;
import com.velbeno.gifshow.mvp.holder.editor.EditorPresenterHolder;
import com.velbeno.gifshow.mvp.presenter.AdapterPresenter;
import com.velbeno.gifshow.mvp.presenter.EditorPresenter;
import com.velbeno.gifshow.mvp.presenter.HolderPresenter;
import com.velbeno.gifshow.mvp.presenter.HostPresenter;
import com.velbeno.gifshow.mvp.presenter.PreviewPlayListener;
import com.velbeno.gifshow.mvp.presenter.PreviewProgressListener;
import com.velbeno.gifshow.mvp.view.MvpHost;
import com.velbeno.gifshow.mvp.view.MvpView;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.SerializationUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;
import com.velbeno.gifshow.widget.adv.AdvEditorMediator;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.model.decoration.GalleryItem;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class AdvEditorActivityV2 extends GifshowActivity implements MvpHost, MvpView {
    /**
     * Horizontal gap between gallery items, fixed in pixels once at class load from the
     * application context; setGalleryItems gives half of it to each side of every item.
     */
    private static final int GALLERY_SPACING = ViewUtils.dip2px(GifshowApplication.getAppContext(), 10.0f);
    private AdapterPresenterHolder adapterHolder;
    private DecorationAdapter galleryAdapter;
    private EditorPresenterHolder editorPresenterRef;
    AdvEditorView editorView;
    @BindView(2131493963)
    ViewGroup mPreviewContainer;
    @BindView(2131493208)
    RecyclerView mDecorationGallery;
    @BindView(2131494404)
    KwaiActionBar mActionBar;
    @BindView(2131493276)
    View mEditContentContainer;
    @BindView(2131493280)
    View mEditTabsContainer;
    PreviewView previewView;
    EditorPresenter presenter;
    @BindView(2131494047)
    View mRangeSkipUndoView;
    @BindView(2131494045)
    View mRangeSkipAddView;
    @BindView(2131494423)
    View mTopSectionView;
    @BindView(2131494025)
    AdvEditTimelineCoreView mTimeLineView;
    @BindView(2131494362)
    RecyclerView mTextRecyclerView;
    /**
     * Copied from the presenter near the end of onCreate; getPageId reads its page number.
     */
    UiMode uiMode;
    /**
     * Wall-clock time of the latest onResume.
     */
    long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(128);
        super.onCreate(savedInstanceState);
        setContentView(2131689532);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ButterKnife.bind(this);

        // setBarResources returns something whose setLeftClickListener hands back the bar, so the
        // right listener is assigned in the same chain; left goes to the presenter's back
        // handling, right saves.
        this.mActionBar.setBarResources(2131297343, 2131297360, 2131165278).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdvEditorActivityV2.this.presenter != null) {
                    AdvEditorActivityV2.this.presenter.handleBack();
                }
            }
        }).rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorPresenter editorPresenter = AdvEditorActivityV2.this.presenter;
                // Logs a CLICK_SAVE client event under the presenter's session id before saving,
                // so the click is recorded even if there is no project to save.
                ClientEvent clientEvent = new ClientEvent();
                clientEvent.action = 857;
                clientEvent.type = 1;
                clientEvent.name = "CLICK_SAVE";
                LogSession.EventBuilder eventBuilder = new LogSession.EventBuilder(7, 3);
                eventBuilder.clientEvent = clientEvent;
                eventBuilder.sessionId = editorPresenter.sessionId;
                GifshowApplication.getLogSession().log(eventBuilder);
                AdvEditPlayerController controller = editorPresenter.playerController;
                // Any edit in progress is finished and editing is stopped before the project is
                // read, so the save works on the final state.
                if (controller.editHandler != null) {
                    controller.editHandler.finishEditing();
                }
                editorPresenter.stopEditing();
                // With no project loaded, the user only gets a toast; otherwise the save
                // parameters are captured and a SaveTask runs asynchronously on the current
                // project.
                if (editorPresenter.playerController.getProject() == null) {
                    ToastUtil.alert(2131166057, new Object[0]);
                } else {
                    editorPresenter.saveParams = new EditorPresenter.SaveParams(editorPresenter.playerController.getProject());
                    editorPresenter.saveTask = editorPresenter.new SaveTask(editorPresenter.view.getActivity(),
                            editorPresenter.playerController.getProject());
                    editorPresenter.saveTask.execute(new Void[0]);
                }
            }
        };

        // Attached before parsing because the failure branch below calls the view's finish and
        // setTabVisible through this attachment.
        this.presenter = new EditorPresenter();
        this.presenter.attach(this);
        EditorPresenter editorPresenter = this.presenter;
        Intent intent = getIntent();
        // A missing or malformed videoInfo only prints the stack trace; editInfo then stays null
        // and the check below finishes the activity.
        try {
            String videoInfo = intent.getStringExtra("videoInfo");
            editorPresenter.editInfo = GsonHolder.GSON.fromJson(videoInfo, EditInfo.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Invalid or absent edit info ends the activity and returns early, so none of the layout,
        // player or child presenters below are set up.
        if (editorPresenter.editInfo != null && EditorPresenter.isValid(editorPresenter.editInfo)) {
            String timelineModel = intent.getStringExtra("timelineModel");
            // The serialized timeline model is optional and is applied only when the extra is
            // non-empty.
            if (!TextUtils.isEmpty(timelineModel)) {
                EditInfo editInfo = editorPresenter.editInfo;
                SerializationUtils.getInstance();
                editInfo.timelineModel = (EditorModel) SerializationUtils.deserialize(timelineModel);
            }
            String sessionId = intent.getStringExtra("video_make_session_id");
            if (!TextUtils.isEmpty(sessionId)) {
                editorPresenter.sessionId = sessionId;
            }
            // A fresh session id is generated only when neither the intent nor the presenter
            // supplied one, so all logs of one editing run share a single id.
            if (TextUtils.isEmpty(editorPresenter.sessionId)) {
                GifshowApplication.getLogSession();
                editorPresenter.sessionId = LogSession.newSessionId();
            }
            // Every TabInfo is added just before the loop, so as written each tab button gets
            // visibility 0 (shown); setTabVisible still hides every tab's content panel.
            editorPresenter.tabs.addAll(Arrays.asList(TabInfo.values()));
            for (TabInfo tabInfo : TabInfo.values()) {
                boolean hidden = !editorPresenter.tabs.contains(tabInfo);
                editorPresenter.view.setTabVisible(tabInfo, hidden ? 8 : 0);
            }
        } else {
            editorPresenter.view.finish();
            return;
        }
        this.uiMode = this.presenter.uiMode;

        // The top section gets what remains of the screen height after the status bar, three fixed
        // dimensions and a 20dp margin, truncated to int; for example, 1920 − 60 − (150 + 200 +
        // 100) − 60 = 1350 px at density 3.
        int h = (int) (ViewUtils.getScreenHeight(this) - ViewUtils.getStatusBarHeight((Context) this)
                - getResources().getDimension(2131230871) - getResources().getDimension(2131231234)
                - getResources().getDimension(2131231150) - ViewUtils.dip2px(GifshowApplication.getAppContext(), 20.0f));
        this.mTopSectionView.getLayoutParams().height = h;
        this.mTopSectionView.setLayoutParams(this.mTopSectionView.getLayoutParams());
        // The preview and overlay views must exist before the player controller below asks for the
        // preview view.
        addPreviewViews();
        // Lets the presenter receive EventBus events from here on.
        EventBus.getDefault().register(editorPresenter);
        AdvEditUtil.init();
        editorPresenter.playerController = new AdvEditPlayerController(editorPresenter.view.getActivity(),
                editorPresenter.view.getPreviewView(), editorPresenter.view.getTimelineView());
        editorPresenter.playerController.playListener = new PreviewPlayListener(editorPresenter);
        editorPresenter.playerController.progressListener = editorPresenter.progressListener = new PreviewProgressListener(editorPresenter);
        AdvEditPlayerController controller = editorPresenter.playerController;
        controller.editInfo = editorPresenter.editInfo;
        // A project carried in the edit info is reused and marked loaded; otherwise the player
        // starts from an empty project, and PrepareTask then prepares it in the background.
        if (controller.editInfo != null && controller.editInfo.project != null) {
            controller.player.mProject = controller.editInfo.project;
            controller.projectLoaded = true;
        } else {
            controller.player.mProject = new EditorSdk2.VideoEditorProject();
        }
        if (controller.player != null) {
            controller.player.setLoop(true);
        }
        // Playback is set to loop before preparation starts.
        controller.new PrepareTask().execute(new Void[0]);
        editorPresenter.saving = false;
        editorPresenter.startTime = System.currentTimeMillis();
        // Each child presenter is created and attached only once, to the holder, host and
        // editor-holder objects that this activity returns.
        if (editorPresenter.adapterPresenter == null) {
            editorPresenter.adapterPresenter = new AdapterPresenter();
            editorPresenter.adapterPresenter.attach(editorPresenter.view.getPresenterHolder());
            editorPresenter.adapterPresenter.bind(editorPresenter.editInfo.extraInfo);
        }
        if (editorPresenter.hostPresenter == null) {
            editorPresenter.hostPresenter = new HostPresenter();
            editorPresenter.hostPresenter.attach(editorPresenter.view.getMvpView());
            editorPresenter.hostPresenter.init();
        }
        if (editorPresenter.holderPresenter == null) {
            editorPresenter.holderPresenter = new HolderPresenter();
            editorPresenter.holderPresenter.attach(editorPresenter.view.getEditorPresenter());
            editorPresenter.holderPresenter.init();
        }
        long xOnCreateEndTime = System.currentTimeMillis();
        // The startup duration is logged only when the caller put a positive start time in the
        // intent and the clock has moved forward; for example, 1000 and 1350 log 350 ms.
        long xOnCreateStartTime = getIntent().getLongExtra("start_activity_time", 0L);
        if (xOnCreateStartTime > 0 && xOnCreateEndTime > xOnCreateStartTime) {
            LogReporter.logDuration("start_adveditorV2_activity", xOnCreateEndTime - xOnCreateStartTime, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditorPresenter editorPresenter = this.presenter;
        AdvEditPlayerController controller = editorPresenter.playerController;
        // Playback restarts only if it was playing when onStop ran, and the flag is cleared so a
        // later resume does not restart it again.
        if (controller.wasPlaying) {
            controller.player.play();
            controller.wasPlaying = false;
        }
        editorPresenter.soundPlayer.resume();
        this.resumeTime = System.currentTimeMillis();
        // Reports the page as shown to the page tracker, using the window's decor view.
        pageTracker.track(1, getWindow().getDecorView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        EditorPresenter editorPresenter = this.presenter;
        AdvEditPlayerController controller = editorPresenter.playerController;
        // Records whether the player was running before pausing it; onResume reads this flag to
        // decide whether to restart playback.
        controller.wasPlaying = controller.player.isPlaying();
        controller.player.pause();
        editorPresenter.soundPlayer.pause();
    }

    @Override
    public final String getUrl() {
        return "ks://new_adveditor";
    }

    @Override
    public final int getPageId() {
        // Depends on uiMode, which onCreate sets only when the edit info is valid.
        return this.uiMode.mPage;
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely by the presenter; super is never called, so the activity only
        // closes if the presenter decides to.
        if (this.presenter != null) {
            this.presenter.handleBack();
        }
    }

    /**
     * Each tab button opens the matching editor tab through the presenter.
     */
    @OnClick({2131494360})
    void openTextLayout(View v) {
        this.presenter.openTab(Action.Type.TEXT);
    }

    @OnClick({2131494259})
    void openStickerLayout(View v) {
        this.presenter.openTab(Action.Type.DECORATION);
    }

    @OnClick({2131494041})
    void openRangeDeleteLayout(View v) {
        this.presenter.openTab(Action.Type.FRAME_DELETE);
    }

    /**
     * The preview is added first and the editor overlay on top, both filling the container (-1);
     * the overlay stays hidden (8) until selectTab shows it. The getters call this method only
     * when their view is still null, so it normally runs once.
     */
    private void addPreviewViews() {
        this.previewView = new PreviewView(this);
        this.mPreviewContainer.addView(this.previewView, -1, -1);
        this.editorView = new AdvEditorView(this);
        this.editorView.setVisibility(8);
        this.mPreviewContainer.addView(this.editorView, -1, -1);
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after finish so that this activity's exit uses these transition animations.
        overridePendingTransition(2130837531, 2130837540);
    }

    @Override
    public final GifshowActivity getActivity() {
        return this;
    }

    @Override
    public final AdapterPresenterHolder getPresenterHolder() {
        return this.adapterHolder;
    }

    @Override
    public final void setEditorLayout(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // A taller-than-wide editor is centered horizontally and any other shape vertically; for
        // example, 720×1280 is centered horizontally.
        params.addRule(height > width ? 14 : 15, -1);
        getEditorView().setLayoutParams(params);
    }

    @Override
    public final void setMediator(AdvEditorMediator advEditorMediator) {
        getEditorView().setAdvEditorMediator(advEditorMediator);
    }

    @Override
    public final MvpHost getMvpView() {
        return this;
    }

    @Override
    public final EditorPresenterHolder getEditorPresenter() {
        return this.editorPresenterRef;
    }

    @Override
    public final PreviewView getPreviewView() {
        if (this.previewView == null) {
            addPreviewViews();
        }
        return this.previewView;
    }

    @Override
    public final AdvEditTimelineCoreView getTimelineView() {
        return this.mTimeLineView;
    }

    /**
     * Links each editor tab to its button id, its content panel id, the action type the presenter
     * opens, its label string and the editor mode set when selected; all three use MOVE.
     */
    public enum TabInfo {
        TEXT(R.id.v2_edit_text_tab, R.id.v2_edit_content_text, Action.Type.TEXT, 2131166743, AdvEditorView.EditorMode.MOVE),
        STICKER(R.id.v2_edit_decoration_tab, R.id.v2_edit_content_decoration, Action.Type.DECORATION, 2131165477, AdvEditorView.EditorMode.MOVE),
        RANGE_SKIP(R.id.v2_edit_range_delete_tab, R.id.v2_edit_content_range_delete, Action.Type.FRAME_DELETE, 2131165470, AdvEditorView.EditorMode.MOVE);

        public final int mButtonId;
        public final AdvEditorView.EditorMode mEditorMode;
        public final int mLayoutId;
        public final Action.Type mType;
        public final int mTabStringRes;

        private TabInfo(int buttonId, int layoutId, Action.Type type, int tabStringRes, AdvEditorView.EditorMode mode) {
            this.mButtonId = buttonId;
            this.mLayoutId = layoutId;
            this.mType = type;
            this.mTabStringRes = tabStringRes;
            this.mEditorMode = mode;
        }

        final View getTabButton(Activity activity) {
            return activity.findViewById(this.mButtonId);
        }

        final View getLayoutView(Activity activity) {
            return activity.findViewById(this.mLayoutId);
        }
    }

    @Override
    public final void setTabVisible(TabInfo tabInfo, int visibility) {
        ViewUtils.setVisibility(tabInfo.getTabButton(this), visibility, false);
        ViewUtils.setVisibility(tabInfo.getLayoutView(this), 8, false);
    }

    @Override
    public final void selectTab(TabInfo tabInfo) {
        for (TabInfo tab : TabInfo.values()) {
            tab.getTabButton(this).setSelected(tabInfo == tab);
            tab.getLayoutView(this).setVisibility(tabInfo == tab ? 0 : 8);
        }
        this.mEditContentContainer.requestLayout();
        if (getEditorView() != null) {
            getEditorView().setEditorMode(tabInfo.mEditorMode);
            getEditorView().setVisibility(0);
        }
    }

    @Override
    public final void setGalleryItems(List<GalleryItem> galleryItems) {
        if (this.galleryAdapter == null) {
            this.mDecorationGallery.setLayoutManager(new NpaLinearLayoutManager(this, 0, false));
            this.mDecorationGallery.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each side gets half the spacing, so neighbours are a full gap apart; at
                    // density 3, 30 px splits into 15 per side, and an odd pixel count loses one
                    // pixel to integer division.
                    outRect.left = AdvEditorActivityV2.GALLERY_SPACING / 2;
                    outRect.right = AdvEditorActivityV2.GALLERY_SPACING / 2;
                }
            });
            this.galleryAdapter = new DecorationAdapter(galleryItems);
            this.mDecorationGallery.setAdapter(this.galleryAdapter);
            return;
        }
        this.galleryAdapter.setItems(galleryItems);
        this.galleryAdapter.notifyDataSetChanged();
    }

    private AdvEditorView getEditorView() {
        if (this.editorView == null) {
            addPreviewViews();
        }
        return this.editorView;
    }

    /**
     * Ties a text key to the page id, task action and feature number used for this editor;
     * getPageId reports mPage from the chosen mode.
     */
    public enum UiMode {
        ALL("all", 26, 401, 3),
        SINGLE_EFFECT("single_effect", 37, 403, 1),
        WITHOUT_EFFECT("without_effect", 26, 401, 2);

        public final int mFeature;
        public final int mPage;
        public final int mTaskAction;
        public String mText;

        private UiMode(String text, int page, int taskAction, int feature) {
            this.mText = text;
            this.mPage = page;
            this.mTaskAction = taskAction;
            this.mFeature = feature;
        }

        /**
         * Matches the text against each mode's key; null or unknown text yields ALL, so this never
         * returns null.
         */
        public static UiMode fromText(String text) {
            if (text != null) {
                for (UiMode uiMode : values()) {
                    if (text.equals(uiMode.mText)) {
                        return uiMode;
                    }
                }
            }
            return ALL;
        }
    }
}
