package com.velbeno.gifshow.events;

/**
 * Carries no data; tells that something new (news, notices) has arrived.
 */
public class NewEvent {
}
