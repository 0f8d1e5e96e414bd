package com.velbeno.gifshow.media.recorder;

/**
 * One camera preview frame on its way to the encoder: the pixels as the camera gave them, how to
 * turn them upright, and how many times the encoder writes it to fill missed frames.
 */
final class PreviewFrame {
    byte[] data;
    int format;
    int width;
    int height;
    int rotation;
    boolean mirror;
    int repeatCount;
    /** The effect filter applied to the frame and its parameters; none is applied when null. */
    Object filter;
    Object filterParams;
    int cameraOrientation;
}
