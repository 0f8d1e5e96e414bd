/*
 * Gives a chain of nested presenters one shared EventBus. getRootEventBus climbs through
 * consecutive EventBusPresenter parents. It returns the bus of a ListItemPresenter found directly
 * above them, or else the bus owned by the topmost EventBusPresenter in the chain.
 */
package com.velbeno.gifshow.detail.presenter;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

import org.greenrobot.eventbus.EventBus;

public final class EventBusPresenter extends RecyclerPresenter<Photo> {
    private EventBus eventBus;

    public EventBusPresenter() {
        // Every instance owns a bus, but only the topmost one in a chain is handed out when no
        // ListItemPresenter sits above it.
        this.eventBus = new EventBus();
    }

    public final EventBus getRootEventBus() {
        Presenter parent;

        EventBusPresenter lastPresenter = this;
        while (true) {
            parent = lastPresenter.getParentPresenter();
            if (parent instanceof EventBusPresenter) {
                lastPresenter = (EventBusPresenter) parent;
            } else {
                return parent instanceof ListItemPresenter ? ((ListItemPresenter) parent).getEventBus() : lastPresenter.eventBus;
            }
        }
    }
}
