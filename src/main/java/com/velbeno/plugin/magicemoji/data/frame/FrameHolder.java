/*
 * ObserverList specialised to FrameListener, which takes one int frame value.
 */
package com.velbeno.plugin.magicemoji.data.frame;

import com.velbeno.plugin.magicemoji.data.ObserverList;

public final class FrameHolder extends ObserverList<FrameListener> {
}
