package com.velbeno.plugin.magicemoji.data.state;

import com.velbeno.plugin.magicemoji.data.DataComponent;
import com.velbeno.plugin.magicemoji.data.ObserverList;

/**
 * A component whose state changes its observers hear of.
 */
public interface StateProvider extends DataComponent {
    ObserverList<StateObserver> getStateObservable();
}
