/*
 * Declares an empty, final event class with no fields or behaviour.
 */
package com.velbeno.gifshow.events;

public final class EncodeEvent {
}
