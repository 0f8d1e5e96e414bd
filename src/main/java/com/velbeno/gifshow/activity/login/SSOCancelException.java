package com.velbeno.gifshow.activity.login;

/**
 * The user left a third-party sign-in screen without signing in.
 */
public class SSOCancelException extends Exception {
    public SSOCancelException() {
        super("cancelled");
    }
}
