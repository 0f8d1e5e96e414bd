/*
 * Status values for a live stream, parsed from an encoded string with HIDDEN as the fallback.
 */
package com.velbeno.gifshow.plugin.impl.live;

import com.velbeno.utility.HexUtils;

public enum LiveStreamStatus {
    HIDDEN,
    BANNED,
    LOCKED,
    AVAILABLE;

    public static LiveStreamStatus parseFrom(String value) {
        // Any exception from decoding or from valueOf, such as a null or unknown name, yields
        // HIDDEN instead of propagating.
        try {
            return valueOf(HexUtils.decode(value));
        } catch (Exception e) {
            return HIDDEN;
        }
    }
}
