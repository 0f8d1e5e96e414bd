package com.velbeno.plugin.qrcode.handler;

/** Receives the content of a code that the scan screen shows as it is. */
public interface CountryCallback {
    void onResult(String content);
}
