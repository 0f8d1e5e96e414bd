/*
 * An empty marker interface that declares no methods for implementers.
 */
package com.velbeno.plugin.magicemoji.data.input;

public interface GestureInputListener {
}
