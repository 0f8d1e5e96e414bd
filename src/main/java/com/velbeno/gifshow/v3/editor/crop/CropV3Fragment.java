/*
 * Crop panel that cuts ranges out of the video at the playhead and undoes the last cut, through a
 * CropHelper that holds the timeline and the player. CropEditorPlugin sets editorController and
 * calls initCropHelper. onCreateView binds the views, registers on the EventBus, builds the helper
 * and attaches a SkipRangePresenter. AdvancedSkipRangeEvent messages, handled on the main thread,
 * drive adding and undoing cuts. The preview listener is kept on the player under the
 * "CropV3Fragment" key while the panel is visible, and onDismiss passes the user's choice to the
 * player host.
 */
package com.velbeno.gifshow.v3.editor.crop;

import com.kwai.mercury.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.velbeno.gifshow.events.AdvancedSkipRangeEvent;
import com.velbeno.gifshow.mvp.contract.SkipRangeContract;
import com.velbeno.gifshow.mvp.presenter.SkipRangePresenter;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.PlayerHost;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;
import com.velbeno.gifshow.widget.adv.AdvTimeLineView;
import com.velbeno.gifshow.widget.adv.SkipRangeAction;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CropV3Fragment extends EditorFragment implements SkipRangeContract.SkipRangeView, AdvTimeLineView.VideoPlayTimeGetter {
    @BindView(R.id.id_range_skip_add)
    View mRangeSkipAddView;
    @BindView(R.id.id_range_skip_undo)
    View mRangeSkipUndoView;
    @BindView(R.id.timeline_view)
    AdvEditTimelineCoreView mTimeLineView;
    private View rootView;
    private SkipRangePresenter presenter;
    CropHelper cropHelper;
    PlayerHost editorController;

    /**
     * When playback starts, this listener asks the editor callback to hide the other views.
     */
    private PreviewEventListener previewListener = new PreviewEventListener() {
        @Override
        public final void onPlay(PreviewPlayer previewPlayer) {
            CropV3Fragment.this.editorCallback.hideOtherViews();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is inflated once and kept across view recreations. A reused view is first
        // removed from its old parent, because a view can have only one parent and adding it again
        // would throw.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.crop_adv_edit_timeline_activity_v3, viewGroup, false);
        } else if (this.rootView.getParent() != null && (this.rootView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        bindViews(this.rootView);
        // ButterKnife fills the three @BindView fields through CropV3Fragment_ViewBinding.
        // initCropHelper below needs mTimeLineView to be non-null.
        ButterKnife.bind(this, this.rootView);
        // EventBus throws when the same subscriber registers twice, so each view recreation checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mTimeLineView.setVideoProgressGetter(this);
        initCropHelper();
        this.presenter = new SkipRangePresenter();
        this.presenter.attachView(this);
        this.presenter.bindClickListeners();
        if (this.cropHelper != null) {
            // Undo is enabled only when at least one deleted range exists.
            this.mRangeSkipUndoView.setEnabled(this.cropHelper.getDeletedRangeCount() > 0);
        }
        bindViews(this.rootView);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The EventBus is unregistered here and again in onDestroy. Both calls are guarded by
        // isRegistered, so whichever runs second does nothing.
        this.presenter.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onHideStateChanged(boolean hide) {
        VideoSDKPlayerView player;
        super.onHideStateChanged(hide);
        // Without a player host or a player there is nothing to attach to, so the change is
        // ignored.
        if (this.editorController == null || (player = this.editorController.getPlayer()) == null) {
            return;
        }
        // When shown, the listener is attached and playback paused, so the panel opens on a still
        // frame. When hidden, auto pause after time effects is turned off and the listener
        // removed, so later playback no longer hides other views.
        if (!hide) {
            player.setPreviewEventListener("CropV3Fragment", this.previewListener);
            player.pause();
        } else if (player.getPlayer() != null) {
            player.getPlayer().setAutoPauseAfterTimeEffect(false);
            player.setPreviewEventListener("CropV3Fragment", null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.cropHelper != null) {
            CropHelper cropHelper = this.cropHelper;
            // Tears down the helper: the timeline view is released and the listener under the
            // "CropHelper" key is cleared. This fragment's own listener is cleared further down.
            if (cropHelper.timelineHost != null && cropHelper.timelineHost.getTimeLineView() != null) {
                cropHelper.timelineHost.getTimeLineView().release();
            }
            if (cropHelper.playerView != null) {
                cropHelper.playerView.setPreviewEventListener("CropHelper", null);
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.editorController != null && this.editorController.getPlayer() != null) {
            this.editorController.getPlayer().setPreviewEventListener("CropV3Fragment", null);
        }
    }

    @Override
    public final void onDismiss(boolean confirmed) {
        super.onDismiss(confirmed);
        if (this.editorController != null) {
            // applyChanges receives the user's choice unchanged, and the log records it as save or
            // cancel.
            this.editorController.applyChanges(confirmed);
        }
        EditorLogger.logAction(1, confirmed ? "save" : "cancel", "");
    }

    @Override
    public final boolean isPanelShown() {
        if (this.mTimeLineView != null) {
            // isShown is true only while the timeline and all its ancestors are visible and
            // attached to a window.
            return this.mTimeLineView.isShown();
        }
        return false;
    }

    final void initCropHelper() {
        // Called from CropEditorPlugin.setup and from onCreateView. It does nothing until both the
        // player host and the bound timeline exist, and each successful call replaces the helper
        // with a new one.
        if (this.editorController == null || this.mTimeLineView == null) {
            return;
        }
        this.cropHelper = new CropHelper(getContext(), this.editorController.getPlayer(), this.mTimeLineView, this.editorController.getContentView(), this.editorController.getEditorState());
        this.cropHelper.initTimeline();
        this.mRangeSkipUndoView.setEnabled(this.cropHelper.getDeletedRangeCount() > 0);
        this.editorController.getPlayer().setPreviewEventListener("CropV3Fragment", this.previewListener);
    }

    @Override
    public final double getCurrentTime() {
        // Returns 0.0 when no player host is set.
        return this.editorController == null ? 0.0d : this.editorController.getPlayer().getPlayer().getCurrentTime();
    }

    @Override
    public final View getAddButton() {
        // These two getters hand the buttons to the SkipRangeContract view.
        return this.mRangeSkipAddView;
    }

    @Override
    public final View getRollbackButton() {
        return this.mRangeSkipUndoView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdvancedSkipRangeEvent advancedSkipRangeEvent) {
        switch (advancedSkipRangeEvent.type) {
            case ADD:
                // ADD cuts a range at the current playhead time, then enables undo once at least
                // one deleted range exists.
                this.cropHelper.addSkipRange(getCurrentTime());
                this.mRangeSkipUndoView.setEnabled(this.cropHelper.getDeletedRangeCount() > 0);
                EditorLogger.logAction(1, "cutRanges", "cut");
                return;
            case ROLLBACK:
                CropHelper cropHelper = this.cropHelper;
                // ROLLBACK drops the last entry of deletedRanges, then the matching timeline
                // action. Example: with ranges [A, B] and actions [skipA, skipB], removing B
                // leaves [A]. skipA is still contained and passed over, skipB is not, so index 1
                // is removed.
                if (cropHelper.playerView.getVideoProject() != null && cropHelper.playerView.getVideoProject().deletedRanges != null && cropHelper.playerView.getVideoProject().deletedRanges.length > 0) {
                    cropHelper.playerView.getVideoProject().deletedRanges = AdvEditUtil.removeAt(cropHelper.playerView.getVideoProject().deletedRanges, cropHelper.playerView.getVideoProject().deletedRanges.length - 1);
                    // Find the first skip action whose range is no longer deleted and drop it
                    int index = -1;
                    boolean found = false;
                    for (Action action : cropHelper.timelineCore.actions) {
                        index++;
                        if ((action instanceof SkipRangeAction) && !AdvEditUtil.containsRange(cropHelper.playerView.getVideoProject().deletedRanges, ((SkipRangeAction) action).timeRange, cropHelper.timelineCore.assetTracker, true)) {
                            found = true;
                            break;
                        }
                    }
                    // found guards the removal. If every skip action is still covered, the loop
                    // leaves index at the last position, and that action must not be removed.
                    if (found && index >= 0 && index < cropHelper.timelineCore.actions.size()) {
                        cropHelper.timelineCore.actions.remove(index);
                    }
                }
                // The timeline is refreshed and the undo button updated even when there was
                // nothing to roll back.
                cropHelper.refreshTimeline();
                this.mRangeSkipUndoView.setEnabled(this.cropHelper.getDeletedRangeCount() > 0);
                EditorLogger.logAction(1, "cutRanges", "revoke_cut");
                return;
            default:
                return;
        }
    }
}
