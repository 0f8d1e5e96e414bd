package com.velbeno.gifshow.media.encode;

import com.velbeno.gifshow.media.model.EncodeConfig;

/** Encode configs a caller may tune for one job without touching the one the server sent. */
public final class EncodeConfigFactory {
    /** A new config with the defaults (540 x 960, 40 ms a frame, software encode). */
    public static EncodeConfig createDefault() {
        return new EncodeConfig();
    }
}
