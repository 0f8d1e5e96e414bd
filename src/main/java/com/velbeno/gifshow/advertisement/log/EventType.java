package com.velbeno.gifshow.advertisement.log;

/** What happened to an ad, as the ad log reports it. */
public enum EventType {
    AD_SHOW,
    AD_CLICK,
    AD_SKIP,
    AD_CLOSE,
    AD_RESOURCES_FAIL
}
