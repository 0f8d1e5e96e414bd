/*
 * A two-way link ties the view to its mediator: setAdvEditorMediator sets the mediator's view
 * field, so the host can call discard, refresh and setPlaybackTime on it. The view keeps a list of
 * actions and at most one selected content, which is the only thing it draws. A touch down either
 * starts dragging that content or asks the mediator to hit-test. Moves shift the content's centre,
 * and the touch up tells the gesture listener and the mediator to push the change. While attached,
 * the view also listens on the EventBus for typed text meant for it.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.v3.editor.GestureListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the video preview where a text or sticker action is edited. The selected action's
 * content is drawn here (the player hides its rendered copy meanwhile) and can be dragged in MOVE
 * mode. A touch elsewhere asks the mediator which action lies there and hands it over for editing;
 * a touch on nothing ends the editing. Time, length and project come from the mediator.
 */
public class AdvEditorView extends View {
    /**
     * Only MOVE lets a touch on the selected content drag it; under NONE every touch down goes to
     * hit-testing.
     */
    public enum EditorMode {
        NONE,
        MOVE
    }

    public interface StickerListener {
        void onStickerAdded(StickerDrawable drawable);
    }

    /** Told when playback enters or leaves a deleted (cut) range. */
    public interface PreviewOverlay {
        void onEnterDeletedRange();

        void onLeaveDeletedRange();
    }

    public StickerListener stickerListener;
    public PreviewOverlay previewOverlay;
    /**
     * Actions found by content identity in findAction, and by action id or source id in discard.
     */
    public final List<Action> actions = new ArrayList<>();
    private AdvEditorMediator mediator;
    private GestureListener gestureListener;
    private EditorMode editorMode = EditorMode.MOVE;
    /**
     * The content being edited and drawn; null means no editing is under way.
     */
    private ActionContent selected;
    /**
     * Read by getCurrentTime only when there is no mediator.
     */
    private double playbackTime;
    private double minRangeDuration;
    private boolean rangesVisible = true;
    private float lastX;
    private float lastY;
    /**
     * Decided on touch down and kept for the whole gesture, so move and up events know whether a
     * drag is running.
     */
    private boolean dragging;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdvEditorView(Context context) {
        this(context, null);
    }

    public AdvEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdvEditorMediator(AdvEditorMediator mediator) {
        // The old mediator's back-link is cleared only if it still points here, so a mediator
        // already moved to another view keeps that link.
        if (this.mediator != null && this.mediator.view == this) {
            this.mediator.view = null;
        }
        this.mediator = mediator;
        if (mediator != null) {
            mediator.view = this;
        }
    }

    public GestureListener getGestureListener() {
        return gestureListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setEditorMode(EditorMode editorMode) {
        this.editorMode = editorMode;
    }

    public EditorSdk2.VideoEditorProject getProject() {
        return mediator != null ? mediator.getProject() : null;
    }

    public double getDuration() {
        return mediator != null ? mediator.getVideoLength() : 0;
    }

    public double getCurrentTime() {
        return mediator != null ? mediator.getCurrentTime() : playbackTime;
    }

    /** The shortest range a text or sticker may take; 0 leaves the default to the caller. */
    public double getMinRangeDuration() {
        return minRangeDuration;
    }

    public void setPlaybackTime(double time) {
        playbackTime = time;
        invalidate();
    }

    public void setRangesVisible(boolean visible) {
        rangesVisible = visible;
        invalidate();
    }

    public void addAction(Action action) {
        // contains uses equals, so adding the same action twice leaves a single entry.
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    public ActionContent getSelectedContent() {
        return selected;
    }

    /**
     * Tells the mediator that editing started or stopped, but unlike clearSelection it never calls
     * onDeselect.
     */
    public void selectContent(ActionContent content) {
        selected = content;
        if (mediator != null) {
            mediator.onEditingChanged(content != null);
        }
        invalidate();
    }

    public void showSticker(StickerDrawable drawable) {
        selectContent(drawable);
    }

    public void showText(TextBubbleDrawable drawable) {
        selectContent(drawable);
    }

    public void updateText(TextBubbleDrawable drawable) {
        selectContent(drawable);
    }

    /** Ends editing; the mediator shows the action's rendered copy again. */
    public void clearSelection() {
        if (selected == null) {
            return;
        }
        // The lookup must happen before selected is cleared, because it matches actions by that
        // content.
        Action action = findAction(selected);
        selected = null;
        if (mediator != null) {
            if (action != null && action.source != null) {
                mediator.onDeselect(action.source);
            }
            // Sent even when no owning action or source was found, so the host always learns that
            // editing ended.
            mediator.onEditingChanged(false);
        }
        invalidate();
    }

    /**
     * Drops the selection quietly, without telling the mediator.
     */
    public void detachContent(ActionContent content) {
        if (selected == content) {
            selected = null;
        }
        invalidate();
    }

    /** The action's edit was written to its sub asset; the view stops drawing it. */
    public void onActionApplied(Action action) {
        if (action != null && action.content == selected) {
            selected = null;
        }
        invalidate();
    }

    void discard(long actionId) {
        // Walks backwards so that remove(i) does not skip the next entry; every matching action is
        // removed, not only the first.
        for (int i = actions.size() - 1; i >= 0; i--) {
            Action action = actions.get(i);
            if (action.actionId == actionId || (action.source != null && action.source.id == actionId)) {
                if (action.content == selected) {
                    selected = null;
                }
                actions.remove(i);
            }
        }
        invalidate();
    }

    public void replaceAssetId(long oldId, long newId) {
        for (Action action : actions) {
            if (action.content != null && action.content.assetId == oldId) {
                action.content.assetId = newId;
            }
        }
    }

    public void refresh() {
        invalidate();
    }

    public int getContentHeight() {
        return getHeight();
    }

    /** Moves the view up so the edited content's bottom stays above screen row y. */
    public void offsetTo(int y) {
        if (selected == null) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The screen location already includes the current translation, so subtracting it gives
        // the untranslated top.
        float top = location[1] - getTranslationY();
        float bottom = top + selected.getDisplayBounds().bottom;
        // The view only ever moves up: with a top of 200 and a content bottom of 500 (row 700), y
        // = 600 gives -100, while y = 800 gives 0.
        setTranslationY(Math.min(0f, y - bottom));
    }

    public void resetOffset() {
        setTranslationY(0f);
    }

    private Action findAction(ActionContent content) {
        for (Action action : actions) {
            if (action.content == content) {
                return action;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Hiding ranges hides the edited content and its frame; the frame is the axis-aligned box,
        // so it encloses rotated content.
        if (rangesVisible && selected != null) {
            selected.draw(canvas);
            RectF box = selected.getDisplayBounds();
            canvas.drawRect(box, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // A drag starts only on a touch inside the selected content, tested against its
                // rotation and scale.
                dragging = selected != null && editorMode == EditorMode.MOVE && selected.contains(x, y);
                if (!dragging) {
                    ActionRef hit = mediator != null ? mediator.hitTest(x, y) : null;
                    if (hit != null) {
                        // hit can only be non-null when a mediator exists, so mediator is set
                        // here.
                        mediator.onEdit(hit);
                    } else {
                        clearSelection();
                    }
                }
                // Returning true claims the gesture, so the view receives the later move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moving by the change since the last event keeps the content at the same
                    // offset from the finger.
                    selected.centerX += x - lastX;
                    selected.centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only a finished drag is reported; taps that only select or deselect push
                    // nothing.
                    dragging = false;
                    if (gestureListener != null) {
                        gestureListener.onElementChanged();
                    }
                    if (mediator != null) {
                        mediator.sendChange();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Text typed in the input dialog for this view goes to the edited text. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextInputFragment.TextChangeEvent event) {
        // Input events carry the hashCode of the view they are meant for, so text typed for
        // another view is ignored.
        if (event.monitorId == hashCode() && selected instanceof TextBubbleDrawable) {
            ((TextBubbleDrawable) selected).setText(event.text);
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so a detached view stops getting text
        // events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
