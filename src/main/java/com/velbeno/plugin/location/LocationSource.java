/*
 * Empty interface that LocationTracker implements; it declares no methods.
 */
package com.velbeno.plugin.location;

public interface LocationSource {
}
