package com.velbeno.gifshow.account.login;

/**
 * A login platform of another service whose friends are suggested without binding it to the
 * account (unlike a BindableLoginPlatform). No platform of this build is one.
 */
public interface ThirdPartyLoginPlatform {
}
