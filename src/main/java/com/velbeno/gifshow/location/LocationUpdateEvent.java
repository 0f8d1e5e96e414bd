package com.velbeno.gifshow.location;

/**
 * Posted on the EventBus when the device location has been found again, so that screens waiting
 * for a location (the nearby feed) reload.
 */
public class LocationUpdateEvent {
}
