package com.velbeno.gifshow.model;

/**
 * The place an advertisement is shown in; the ad cache keeps its inventory per place.
 */
public enum AdType {
    DISCOVERY,
    FOLLOW,
    NEARBY,
    SEARCH
}
