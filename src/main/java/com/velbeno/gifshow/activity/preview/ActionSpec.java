package com.velbeno.gifshow.activity.preview;

/**
 * One overlay of an edit as the encode and the upload describe it: its kind, its time, its place
 * (as fractions of the view it was laid on), and for a text its words and bubble.
 */
public class ActionSpec {
    public String type;
    public double start;
    public double duration;
    public float centerX;
    public float centerY;
    public float scale;
    public float rotation;
    public String text;
    public String bubbleName;
}
