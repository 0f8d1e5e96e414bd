/*
 * Pairs a success flag with a message, both given to the constructor.
 */
package com.velbeno.gifshow.widget.reduce;

public class ReduceResult {
    public boolean success;
    public String message;

    public ReduceResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
