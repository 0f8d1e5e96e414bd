package com.velbeno.gifshow.http.api;

import com.velbeno.gifshow.retrofit.error.AccountRestrictionHandler;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.ResponseWrapper;

/**
 * The account handling of a Volley answer: its code, message and url go through the same
 * AccountRestrictionHandler as a Retrofit answer (phone binding, verification or appeal page).
 */
public final class AccountActionRouter {
    private AccountActionRouter() {
    }

    public static void handleAccountCode(int errorCode, String errorMessage, String errorUrl) {
        try {
            new AccountRestrictionHandler().accept(new ResponseWrapper<Object>(null, errorCode, errorMessage, errorUrl, 0L, 0L));
        } catch (KwaiException e) {
            // The caller fails the request with its own error.
        }
    }
}
