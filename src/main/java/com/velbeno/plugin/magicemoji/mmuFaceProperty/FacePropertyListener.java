/*
 * Callback that receives a list of FacePropertySession.FaceAttributes.
 */
package com.velbeno.plugin.magicemoji.mmuFaceProperty;

import java.util.ArrayList;

public interface FacePropertyListener {
    void onFaceInfo(ArrayList<FacePropertySession.FaceAttributes> list);
}
