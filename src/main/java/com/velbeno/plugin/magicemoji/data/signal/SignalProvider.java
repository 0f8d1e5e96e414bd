package com.velbeno.plugin.magicemoji.data.signal;

import com.velbeno.plugin.magicemoji.data.DataComponent;
import com.velbeno.plugin.magicemoji.data.ObserverList;

/**
 * A component that sends signals to its observers.
 */
public interface SignalProvider extends DataComponent {
    ObserverList<SignalObserver> getSignalObservable();
}
