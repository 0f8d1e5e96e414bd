/*
 * Callback pair that receives a long time value on start and on stop.
 */
package com.velbeno.plugin.magicemoji.data.timeline;

public interface TimeListener {
    void onStart(long time);

    void onStop(long time);
}
