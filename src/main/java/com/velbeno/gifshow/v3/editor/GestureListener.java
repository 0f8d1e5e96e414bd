package com.velbeno.gifshow.v3.editor;

import com.velbeno.gifshow.widget.adv.EditorElement;

/** What the ImageEditor tells its host about touches on its elements. */
public interface GestureListener {
    void onElementChanged();

    /** A tap on the editor with the given selection; true when the host handled it. */
    boolean checkVisibility(EditorElement selected);
}
