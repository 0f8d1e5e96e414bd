/*
 * ObserverList specialised to PoseListener, the observer type that receives PoseData.
 */
package com.velbeno.plugin.magicemoji.data.pose;

import com.velbeno.plugin.magicemoji.data.ObserverList;

public final class PoseSource extends ObserverList<PoseListener> {
}
