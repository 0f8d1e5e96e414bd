package com.velbeno.gifshow.homepage.event;

/**
 * The home feed has got its first response (or the start's wait for it is over).
 */
public class HomeFeedEvent {
}
