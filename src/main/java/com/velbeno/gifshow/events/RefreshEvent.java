package com.velbeno.gifshow.events;

/**
 * Carries no data; asks the screens that listen to reload.
 */
public class RefreshEvent {
}
