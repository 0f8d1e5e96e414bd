package com.velbeno.gifshow.retrofit.tools;

/**
 * Web pages of the app's site that screens open in the web view: reporting a work, user or
 * message, the feedback form and the user agreement.
 */
public final class WebUrls {
    public static final String REPORT = WebApiTools.buildWebUrl("o/report", WebApiTools.WebType.KWAI_OVERSEA);

    public static final String URL_FEEDBACK = WebApiTools.buildWebUrl("o/feedback", WebApiTools.WebType.KWAI_OVERSEA);

    public static final String URL_PROTOCOL = WebApiTools.buildWebUrl("o/protocol", WebApiTools.WebType.KWAI_OVERSEA);
}
