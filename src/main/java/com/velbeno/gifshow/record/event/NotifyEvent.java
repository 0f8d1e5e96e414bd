/*
 * Empty final class with no fields; the type itself is the message.
 */
package com.velbeno.gifshow.record.event;

public final class NotifyEvent {
}
