/*
 * Value object for a notification of one type with an adjustable count. The count defaults to one.
 * Equality and hashing compare both type and count, so two messages of the same type with
 * different counts are unequal.
 */
package com.velbeno.gifshow.notify;

public final class NotifyMessage {
	public final NotifyType type;

	public int count;

	public NotifyMessage(NotifyType type) {
		this(type, 1);
	}

	public NotifyMessage(NotifyType type, int count) {
		this.type = type;
		this.count = count;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NotifyMessage message = (NotifyMessage) o;

		return count == message.count && type == message.type;
	}

	@Override
	public final int hashCode() {
		int result = count;
		// A null type adds 0, so hashing does not throw when the type is missing.
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}

	public static enum Element {
		SETTING, TITLE
	}
}
