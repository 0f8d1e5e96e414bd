/*
 * A share error that keeps its message in a public field and returns that field from getMessage.
 */
package com.velbeno.gifshow.plugin.impl.authorize;

import com.velbeno.gifshow.account.ShareException;

public class TecentShareException extends ShareException {
    public String mErrorMessage;

    public TecentShareException(String errorMessage) {
        super(errorMessage);
        this.mErrorMessage = errorMessage;
    }

    @Override
    public String getMessage() {
        return this.mErrorMessage;
    }
}
