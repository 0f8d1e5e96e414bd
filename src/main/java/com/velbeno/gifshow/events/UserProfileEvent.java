package com.velbeno.gifshow.events;

/**
 * The user's own profile fields were changed; the self profile page loads them again.
 */
public class UserProfileEvent {
}
