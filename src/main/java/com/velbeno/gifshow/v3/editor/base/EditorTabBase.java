package com.velbeno.gifshow.v3.editor.base;

import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.v3.editor.EditorFragment;

/**
 * The part of a tab that is told when its panel is shown: the panel, whether it was just made,
 * and the kind of work being edited.
 */
public abstract class EditorTabBase {
    public void bindPanel(EditorFragment fragment, boolean forInit, EditorManager.Type type) {
    }
}
