package com.velbeno.gifshow.events;

/** Posted by the camera when a recording stops and when the capture finishes. */
public final class RecordEvents {
    public static final class Stop {
    }

    public static final class Finish {
    }
}
