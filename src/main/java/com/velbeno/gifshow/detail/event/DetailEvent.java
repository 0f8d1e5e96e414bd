package com.velbeno.gifshow.detail.event;

/** Something the detail page did, by code: 4 back pressed on the list of works, 5 left the long picture. */
public final class DetailEvent {
    public final int action;

    public DetailEvent(int action) {
        this.action = action;
    }
}
