package com.velbeno.gifshow.share;

/**
 * A login platform that signs in through a web page (WebAuthActivity): the page to open, how the
 * page's navigations are handled (0 loaded in place, 1 swallowed, 2 swallowed and the sign-in
 * checked), and whether the sign-in went through.
 */
public interface ShareAuthInfo {
    String getAuthUrl();

    int getAuthType();

    boolean isAuthSuccessful();
}
