package com.velbeno.gifshow.util;

/**
 * Told how far an upload body has been written (bytes written of the total); true stops the
 * upload.
 */
public interface CancelCheck {
    boolean matches(int written, int total);
}
