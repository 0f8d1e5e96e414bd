package com.velbeno.gifshow.magicemoji.expressiondetect;

/**
 * An expression a face must show: head angle ranges ({min, max} in degrees, null for any) and
 * the least mouth and eye openings (0 for any).
 */
public class Expression {
    public float[] yawRange;
    public float[] rollRange;
    public float[] pitchRange;
    public float mouthRatio;
    public float leftEyeRatio;
    public float rightEyeRatio;
}
