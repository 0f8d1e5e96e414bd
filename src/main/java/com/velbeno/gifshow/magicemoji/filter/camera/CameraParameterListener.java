package com.velbeno.gifshow.magicemoji.filter.camera;

/**
 * A filter that takes the camera's parameters (jp.co.cyberagent.android.gpuimage.a.b).
 */
public interface CameraParameterListener {
    void setCameraParameter(jp.co.cyberagent.android.gpuimage.a.b parameter);
}
