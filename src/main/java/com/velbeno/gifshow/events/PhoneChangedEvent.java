package com.velbeno.gifshow.events;

/**
 * The account's bound phone changed: the country code and the new number.
 */
public class PhoneChangedEvent {
    public final String countryCode;
    public final String phone;

    public PhoneChangedEvent(String countryCode, String phone) {
        this.countryCode = countryCode;
        this.phone = phone;
    }
}
