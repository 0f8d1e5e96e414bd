package com.velbeno.gifshow.magicemoji;

/**
 * A filter with a running scene that stops and goes on with the camera (pause/resume) or at the
 * user's request (pauseManually/resumeManually).
 */
public interface ThreeDSceneListener {
    void pause();

    void resume();

    void pauseManually();

    void resumeManually();
}
