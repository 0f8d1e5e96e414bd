package com.velbeno.gifshow.activity.login;

/**
 * A third-party sign-in that did not succeed, with the platform's reason.
 */
public class SSOLoginFailedException extends Exception {
    public SSOLoginFailedException(String message) {
        super(message);
    }
}
