package com.velbeno.gifshow.media.player;

/** A player error reported only by its what/extra codes. */
public class UnknownMediaPlayerException extends Exception {
    public final int what;
    public final int extra;

    public UnknownMediaPlayerException(int what, int extra) {
        super("media player error " + what + "/" + extra);
        this.what = what;
        this.extra = extra;
    }
}
