package com.velbeno.plugin.googlepay;

/**
 * Outcome of one billing call: the billing response code (0 is OK, negative codes are the app's
 * own) and a message.
 */
public class IabResult {
    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message == null || message.trim().length() == 0 ? IabHelper.getResponseDesc(response)
                : message + " (" + IabHelper.getResponseDesc(response) + ")";
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "billing result: " + message;
    }
}
