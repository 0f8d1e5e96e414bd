/*
 * Immutable pairing of a notification message with an integer state.
 */
package com.velbeno.gifshow.notify;

public class NotifyEvent {
	public final NotifyMessage message;
	public final int state;

	public NotifyEvent(NotifyMessage message, int state) {
		this.message = message;
		this.state = state;
	}
}
