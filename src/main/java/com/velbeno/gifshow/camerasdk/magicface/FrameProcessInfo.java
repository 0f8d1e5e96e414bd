/*
 * Plain holder for per-frame statistics: frame count and rate, current and original sizes, the
 * active lookup filter and magic face, camera and encoder flags, and several cost timings. @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.support.annotation.Keep;

@Keep
public class FrameProcessInfo {
    public int frameCount;
    public float fps;
    public int width;
    public int height;
    public int originalWidth;
    public int originalHeight;
    public String lookupFilter;
    public String magicFace;
    public boolean frontCamera;
    public boolean isRecording;
    public boolean hardwareEncode;
    public int fpsDuration;
    public long sdkCost;
    public long cropCost;
    public long beautyYuvCost;
    public long magicYuvCost;
    public long filterCost;
}
