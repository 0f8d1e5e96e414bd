package com.velbeno.gifshow.record.seek;

/**
 * A move of the camera panels' seek bar (LiveSeekBar): a progress change, or the end of a drag
 * (trackingStopped, with the final progress).
 */
public final class SeekBarChangeEvent {
    public final int progress;
    public final int max;
    public final boolean fromUser;
    public final boolean trackingStopped;

    public SeekBarChangeEvent(int progress, int max, boolean fromUser, boolean trackingStopped) {
        this.progress = progress;
        this.max = max;
        this.fromUser = fromUser;
        this.trackingStopped = trackingStopped;
    }
}
