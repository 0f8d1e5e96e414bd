package com.velbeno.gifshow.model;

/**
 * What a server action does (ActionRouter): open a web page, redirect inside the app, report back
 * to the server, or call back into a web page's script.
 */
public enum ActionType {
    WEB,
    INNER_REDIRECT,
    REPORT,
    JS_CALLBACK
}
