/*
 * Enumerates notification kinds and tags each with the UI elements it affects, title and/or
 * setting. getElements exposes that list per constant.
 */
package com.velbeno.gifshow.notify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum NotifyType {
	NEW_LIKE(NotifyMessage.Element.TITLE),
	NEW_MESSAGE(NotifyMessage.Element.TITLE),
	NEW_REPLY(NotifyMessage.Element.TITLE),
	NEW_FOLLOWER(NotifyMessage.Element.TITLE),
	NEW_FOLLOW_REQUEST(NotifyMessage.Element.TITLE),
	NEW_FRIEND(NotifyMessage.Element.TITLE),
	NEW_UPDATE,
	NEW_COMMENT(NotifyMessage.Element.TITLE),
	NEWS_GOSSIP(NotifyMessage.Element.TITLE),
	NEW_LIVE_MESSAGE,
	NEW_FEEDBACK(NotifyMessage.Element.TITLE, NotifyMessage.Element.SETTING),
	NEW_ACCOUNT_PROTECT(NotifyMessage.Element.TITLE, NotifyMessage.Element.SETTING),
	NEW_ACCOUNT_PROTECT_DIALOG,
	NEW_NOTICE(NotifyMessage.Element.TITLE),
	NEW_VERSION(NotifyMessage.Element.TITLE, NotifyMessage.Element.SETTING),
	NEW_BIND_PHONE(NotifyMessage.Element.TITLE, NotifyMessage.Element.SETTING),
	NEW_LAB_CONFIG(NotifyMessage.Element.TITLE, NotifyMessage.Element.SETTING),
	NEW_ALL(NotifyMessage.Element.TITLE, NotifyMessage.Element.SETTING),
	NEW_FANS_TOP_PROMOTE (NotifyMessage.Element.SETTING),
	NEW_PRIVATE_MESSAGE(NotifyMessage.Element.TITLE);

	/**
	 * Never null, because the constructor assigns a list on every path.
	 */
	List<NotifyMessage.Element> mElements;

	NotifyType(NotifyMessage.Element... elements) {
		if (elements != null && elements.length > 0) {
			// Arrays.asList yields a fixed-size list backed by the array, so add or remove on it
			// throws UnsupportedOperationException.
			mElements = Arrays.asList(elements);
		} else {
			// Constants declared without arguments, such as NEW_UPDATE, get an empty, growable
			// list.
			mElements = new ArrayList<>();
		}
	}

	public final List<NotifyMessage.Element> getElements() {
		// Returns the shared list itself rather than a copy.
		return mElements;
	}
}
