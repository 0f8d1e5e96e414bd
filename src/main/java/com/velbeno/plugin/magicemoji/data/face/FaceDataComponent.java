package com.velbeno.plugin.magicemoji.data.face;

import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.plugin.magicemoji.data.DataComponent;

/**
 * Shares the faces of each frame with the chain's components.
 */
public interface FaceDataComponent extends DataComponent {
    void applyFaces(FaceData2[] faces);
}
