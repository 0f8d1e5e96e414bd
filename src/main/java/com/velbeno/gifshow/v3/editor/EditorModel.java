package com.velbeno.gifshow.v3.editor;

import android.view.View;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvActionManager;
import com.velbeno.gifshow.widget.adv.ITimelineView;
import com.velbeno.gifshow.widget.adv.QRangeView;
import com.velbeno.gifshow.widget.adv.SkipRangeAction;
import com.velbeno.gifshow.widget.adv.TextBubbleDrawable;
import com.velbeno.gifshow.widget.adv.model.ActionRangeViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the advanced editors keep of one video: the actions laid on it and their timeline ranges,
 * the sizes of the video and of the view that shows it, and the timeline's settings. View
 * coordinates times viewToVideoScale are video pixels.
 */
public class EditorModel implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public int videoWidth;
    public int videoHeight;
    public int viewWidth;
    public int viewHeight;
    public double viewToVideoScale = 1.0;
    /** Last id given to a text or decoration action. */
    public int actionCounter;
    /** Last id given to a time or filter effect. */
    public int effectIdCounter;
    public List<Action> actions = new ArrayList<>();
    public List<Action> secondaryActions = new ArrayList<>();
    /** The text and decoration ranges on the timeline. */
    public List<ActionRange> actionRanges = new ArrayList<>();
    /** The filter-effect ranges, oldest first. */
    public List<ActionRange> filterItems = new ArrayList<>();
    /** The time-effect ranges. */
    public List<ActionRange> timeEffects = new ArrayList<>();
    /** Ranges shown under both effect tabs. */
    private List<ActionRange> extraEffects = new ArrayList<>();
    public transient Map<Long, ActionRangeViewModel> rangeModels = new HashMap<>();
    /** Tells sub-assets apart by assetId, and other project parts by identity. */
    public final AdvEditUtil.SubAssetComparator assetTracker = new AssetTracker();
    public Timeline timeline = new Timeline();

    /**
     * A range model for each action the styles give a style, keyed by the action's owner. True when
     * there is any to show.
     */
    public boolean buildRangeModels(EditorSdk2.VideoEditorProject project, AdvActionManager.StyleProvider styles, ActionRangeViewModel.Splitter splitter) {
        applyRanges(project, styles, splitter, null);
        return !rangeModels.isEmpty();
    }

    /** As buildRangeModels, keeping the models of the owners in kept (ranges being drawn) as they are. */
    public void applyRanges(EditorSdk2.VideoEditorProject project, AdvActionManager.StyleProvider styles, ActionRangeViewModel.Splitter splitter, long[] kept) {
        Map<Long, ActionRangeViewModel> models = new HashMap<>();
        if (kept != null && rangeModels != null) {
            for (long owner : kept) {
                if (rangeModels.containsKey(owner)) {
                    models.put(owner, rangeModels.get(owner));
                }
            }
        }
        for (Action action : actions) {
            QRangeView.RangeViewModel.Style style = styles.getStyle(action);
            if (style != null && !models.containsKey(action.ownerId)) {
                models.put(action.ownerId, new ActionRangeViewModel(new AdvActionManager.ActionRangeModel(action.ownerId, style, action), style, splitter));
            }
        }
        rangeModels = models;
    }

    public List<ActionRange> getTimelineItems() {
        return actionRanges;
    }

    public List<ActionRange> getExtraEffects() {
        return extraEffects;
    }

    /** The spans cut out of the video (the model's cut actions), each as {"start", "duration"} in seconds. */
    public JSONArray getCutInfo() {
        JSONArray cuts = new JSONArray();
        for (Action action : actions) {
            if (action instanceof SkipRangeAction) {
                try {
                    cuts.put(new JSONObject().put("start", action.getStart()).put("duration", action.getDuration()));
                } catch (JSONException e) {
                    // Only NaN or infinite times are refused; such a cut is left out.
                }
            }
        }
        return cuts;
    }

    /** The text laid over the video at time (seconds), or null where there is none. */
    public String getExtraInfo(double time) {
        for (ActionRange range : actionRanges) {
            Action action = range.data;
            if (action != null && action.containsTime(time) && action.content instanceof TextBubbleDrawable) {
                return ((TextBubbleDrawable) action.content).text;
            }
        }
        return null;
    }

    /** A copy whose lists can change without changing this one's. */
    public EditorModel copy() {
        try {
            EditorModel copy = (EditorModel) super.clone();
            copy.actions = new ArrayList<>(actions);
            copy.secondaryActions = new ArrayList<>(secondaryActions);
            copy.actionRanges = copyRanges(actionRanges);
            copy.filterItems = copyRanges(filterItems);
            copy.timeEffects = copyRanges(timeEffects);
            copy.extraEffects = copyRanges(extraEffects);
            copy.rangeModels = rangeModels == null ? new HashMap<>() : new HashMap<>(rangeModels);
            copy.timeline = (Timeline) timeline.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<ActionRange> copyRanges(List<ActionRange> ranges) {
        List<ActionRange> copy = new ArrayList<>();
        for (ActionRange range : ranges) {
            copy.add(range.copy());
        }
        return copy;
    }

    private static final class AssetTracker implements AdvEditUtil.SubAssetComparator, Serializable {
        @Override
        public boolean compare(Object l, Object r) {
            if (l instanceof EditorSdk2.SubAsset && r instanceof EditorSdk2.SubAsset) {
                return ((EditorSdk2.SubAsset) l).assetId == ((EditorSdk2.SubAsset) r).assetId;
            }
            return l == r;
        }
    }

    /**
     * The timeline's settings: the frame strip's sizes, the video's length and how the timeline
     * reads the player.
     */
    public static class Timeline implements Serializable, Cloneable {
        public int videoWidth;
        public int videoHeight;
        public int frameWidth;
        public int frameHeight;
        public double duration;
        public double maxDuration;
        public double secondsPerFrame;
        /** Seconds shown per frame width: the zoom of the timeline. */
        public float scale = 1.0f;
        public boolean enabled;
        /** The project as last sent to the timeline, to skip refreshes that change nothing. */
        public String lastJson = "";
        public transient ITimelineView.TimeConverter timeConverter;
        public transient ITimelineView.PlayerStateProvider playerStateProvider;
        public transient View indicator;
        public transient ITimelineView.TimelineListener listener;

        public void setIndicator(View indicator, ITimelineView.TimelineListener listener) {
            this.indicator = indicator;
            this.listener = listener;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
