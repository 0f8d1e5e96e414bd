/*
 * Marker type for anything the registry stores and looks up by interface.
 */
package com.velbeno.plugin.magicemoji.data;

public interface DataComponent {
}
