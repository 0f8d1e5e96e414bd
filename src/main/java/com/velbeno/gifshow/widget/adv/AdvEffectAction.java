package com.velbeno.gifshow.widget.adv;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.adapter.AdvEffectAdapter;

/**
 * A filter (visual) or time effect of the editor timeline. It holds the effect's param as first
 * created; the get*(project) calls hand back the project's own param of the same id, so edits made
 * through them reach the project.
 */
public class AdvEffectAction extends Action {
    public final AdvEffectAdapter.AdvEffect.AdvEffectType effectType;
    /** Set while the effect is still being laid down (the user holds the effect button). */
    public boolean updating;
    private EditorSdk2.VisualEffectParam visualEffect;
    private EditorSdk2.TimeEffectParam timeEffect;

    public AdvEffectAction(long actionId, Type type, int layer, double start, double duration,
            EditorSdk2.VisualEffectParam visualEffect, EditorSdk2.TimeEffectParam timeEffect,
            AdvEffectAdapter.AdvEffect.AdvEffectType effectType) {
        super(actionId, type, actionId, layer, null, null, start, duration);
        this.visualEffect = visualEffect;
        this.timeEffect = timeEffect;
        this.effectType = effectType;
    }

    public final EditorSdk2.VisualEffectParam getVisualEffect(EditorSdk2.VideoEditorProject project) {
        if (visualEffect != null && project != null && project.visualEffects != null) {
            for (EditorSdk2.VisualEffectParam param : project.visualEffects) {
                if (param.id == visualEffect.id) {
                    visualEffect = param;
                    break;
                }
            }
        }
        return visualEffect;
    }

    public final EditorSdk2.VisualEffectParam getVisualEffectParam(EditorSdk2.VideoEditorProject project) {
        return getVisualEffect(project);
    }

    public final EditorSdk2.TimeEffectParam getTimeEffect(EditorSdk2.VideoEditorProject project) {
        if (timeEffect != null && project != null && project.timeEffect != null
                && project.timeEffect.id == timeEffect.id) {
            timeEffect = project.timeEffect;
        }
        return timeEffect;
    }

    public final EditorSdk2.TimeEffectParam getTimeEffectParam(EditorSdk2.VideoEditorProject project) {
        return getTimeEffect(project);
    }

    @Override
    public Action copy() {
        AdvEffectAction copy = new AdvEffectAction(actionId, type, layer, getStart(), getDuration(),
                visualEffect, timeEffect, effectType);
        copy.ownerId = ownerId;
        copy.enabled = enabled;
        return copy;
    }
}
