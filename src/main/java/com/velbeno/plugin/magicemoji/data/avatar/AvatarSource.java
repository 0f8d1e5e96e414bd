/*
 * ObserverList specialised to AvatarListener, so avatar observers have their own concrete type.
 */
package com.velbeno.plugin.magicemoji.data.avatar;

import com.velbeno.plugin.magicemoji.data.ObserverList;

public final class AvatarSource extends ObserverList<AvatarListener> {
}
