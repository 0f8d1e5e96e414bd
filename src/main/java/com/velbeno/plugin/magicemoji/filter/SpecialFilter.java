/*
 * An empty marker interface that declares no methods for implementers.
 */
package com.velbeno.plugin.magicemoji.filter;

public interface SpecialFilter {
}
