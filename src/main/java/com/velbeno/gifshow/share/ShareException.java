package com.velbeno.gifshow.share;

/**
 * A share that the target app or platform did not complete.
 */
public class ShareException extends com.velbeno.gifshow.account.ShareException {
    public ShareException(String detailMessage) {
        super(detailMessage);
    }
}
