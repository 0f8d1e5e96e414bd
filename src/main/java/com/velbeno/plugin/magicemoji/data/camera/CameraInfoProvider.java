/*
 * A data component that reports the camera's facing as an int.
 */
package com.velbeno.plugin.magicemoji.data.camera;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface CameraInfoProvider extends DataComponent {
    int getCameraFacing();
}
