/*
 * Callback that receives one int frame value through onFrame.
 */
package com.velbeno.plugin.magicemoji.data.frame;

public interface FrameListener {
    void onFrame(int frame);
}
