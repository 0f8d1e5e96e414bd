package com.velbeno.gifshow.widget.adv;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

/**
 * What the overlay editor view asks of the screen hosting it: the playback state and project, which
 * action lies under a touch, and what to do when one is edited, released or deleted. The view
 * hands itself in through AdvEditorView.setAdvEditorMediator, so the host can drive the view back
 * through discard, refreshActions and setPlaybackTime.
 */
public abstract class AdvEditorMediator {
    AdvEditorView view;

    public abstract double getCurrentTime();

    public abstract double getVideoLength();

    /** The timeline's zoom; 0 when unknown. */
    public abstract float getZoom();

    public abstract EditorSdk2.VideoEditorProject getProject();

    /** Pushes the changed project to the player. */
    public abstract void sendChange();

    /** The overlay action under the view point, or null. */
    public abstract ActionRef hitTest(float x, float y);

    public abstract void onDeselect(ActionRef actionRef);

    public abstract void onEdit(ActionRef actionRef);

    public abstract void onDelete(ActionRef actionRef);

    public abstract void onEditingChanged(boolean isEditing);

    /** Drops what the view shows for the action. */
    public void discard(ActionRef actionRef) {
        if (view != null && actionRef != null) {
            view.discard(actionRef.id);
        }
    }

    /** Redraws the view after the given actions changed. */
    public void refreshActions(List<Long> actionIds) {
        if (view != null) {
            view.refresh();
        }
    }

    public void setPlaybackTime(double time) {
        if (view != null) {
            view.setPlaybackTime(time);
        }
    }
}
