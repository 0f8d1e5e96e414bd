/*
 * Adds picture capture that takes a file name to CameraSession.
 */
package com.kwai.camerasdk.videoCapture;

public interface PictureModeCameraSession extends CameraSession {

    void takePicture(String fileName);
}
