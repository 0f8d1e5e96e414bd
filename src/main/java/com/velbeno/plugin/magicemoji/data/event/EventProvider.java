package com.velbeno.plugin.magicemoji.data.event;

import com.velbeno.plugin.magicemoji.data.DataComponent;
import com.velbeno.plugin.magicemoji.data.ObserverList;

/**
 * A component that posts effect events to its observers.
 */
public interface EventProvider extends DataComponent {
    ObserverList<EventObserver> getEventObservable();
}
