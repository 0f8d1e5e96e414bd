/*
 * ObserverList specialised to TimeListener for start and stop notifications.
 */
package com.velbeno.plugin.magicemoji.data.timeline;

import com.velbeno.plugin.magicemoji.data.ObserverList;

public final class Timeline extends ObserverList<TimeListener> {
}
