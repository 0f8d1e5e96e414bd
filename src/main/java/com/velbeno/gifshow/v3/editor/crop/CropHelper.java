package com.velbeno.gifshow.v3.editor.crop;

import android.content.Context;
import android.view.View;

import com.kwai.mercury.R;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;
import com.velbeno.gifshow.widget.adv.AdvTimeLineView;
import com.velbeno.gifshow.widget.adv.SkipRangeAction;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

/**
 * The cut panel's work: each cut is a deleted range of the project and a SkipRangeAction of the
 * model, and the timeline and the player are refreshed after each change.
 */
public final class CropHelper {
    /** The longest span one cut takes, in seconds (one frame when the frame length is known). */
    static final double MAX_CUT = 0.5d;

    final Context context;
    public final VideoSDKPlayerView playerView;
    public final AdvEditTimelineCoreView timelineHost;
    final View contentView;
    public final EditorModel timelineCore;

    public CropHelper(Context context, VideoSDKPlayerView playerView, AdvEditTimelineCoreView timelineHost,
            View contentView, EditorModel timelineCore) {
        this.context = context;
        this.playerView = playerView;
        this.timelineHost = timelineHost;
        this.contentView = contentView;
        this.timelineCore = timelineCore;
    }

    private EditorSdk2.TimeRange[] deletedRanges() {
        EditorSdk2.VideoEditorProject project = playerView.getVideoProject();
        return project == null || project.deletedRanges == null ? new EditorSdk2.TimeRange[0] : project.deletedRanges;
    }

    /**
     * Gives the timeline the video and its player, and the model one cut action for each deleted
     * range it does not hold yet.
     */
    public void initTimeline() {
        AdvTimeLineView timeline = timelineHost.getTimeLineView();
        timeline.setVideoInfo(playerView.getVideoLength(), playerView.getVideoWidth(), playerView.getVideoHeight());
        timeline.setPlayer(playerView.getPlayer());
        for (EditorSdk2.TimeRange range : deletedRanges()) {
            boolean held = false;
            for (Action action : timelineCore.actions) {
                held |= action instanceof SkipRangeAction && ((SkipRangeAction) action).timeRange == range;
            }
            if (!held) {
                timelineCore.actions.add(new SkipRangeAction(range.hashCode(), Action.Type.FRAME_DELETE,
                        ++timelineCore.actionCounter, range.start, range.duration, range));
            }
        }
        refreshTimeline();
    }

    public int getDeletedRangeCount() {
        return deletedRanges().length;
    }

    /** Cuts up to MAX_CUT seconds from time on; nothing is cut at the very end. */
    public void addSkipRange(double time) {
        EditorSdk2.VideoEditorProject project = playerView.getVideoProject();
        double length = Math.min(MAX_CUT, playerView.getVideoLength() - time);
        if (project == null || length <= 0) {
            ToastUtil.alert(R.string.editor_no_room);
            return;
        }
        EditorSdk2.TimeRange range = EditorSdk2Utils.createTimeRange(time, length);
        project.deletedRanges = AdvEditUtil.addTimeRange(project.deletedRanges, range);
        timelineCore.actions.add(new SkipRangeAction(range.hashCode(), Action.Type.FRAME_DELETE,
                ++timelineCore.actionCounter, time, length, range));
        refreshTimeline();
    }

    public void refreshTimeline() {
        playerView.sendChangeToPlayer();
        timelineHost.getTimeLineView().relayout();
    }
}
