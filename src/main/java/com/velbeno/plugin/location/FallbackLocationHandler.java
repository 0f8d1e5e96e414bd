/*
 * Keeps a reference to its LocationTracker; implements a marker interface declaring no methods.
 */
package com.velbeno.plugin.location;

final class FallbackLocationHandler implements LocationUpdateHandler {
    final LocationTracker tracker;

    FallbackLocationHandler(LocationTracker locationTracker) {
        this.tracker = locationTracker;
    }
}
