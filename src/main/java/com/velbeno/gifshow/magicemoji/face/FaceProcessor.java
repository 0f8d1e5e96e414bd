package com.velbeno.gifshow.magicemoji.face;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

/**
 * A filter that changes the faces the filters after it see.
 */
public interface FaceProcessor {
    FaceData2[] getProcessedFaces();
}
