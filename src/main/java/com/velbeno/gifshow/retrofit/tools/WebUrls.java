package com.velbeno.gifshow.retrofit.tools;

/**
 * Web pages of the app's site that screens open in the web view: reporting a work, user or
 * message, the feedback form, the page a share links to and the user agreement.
 */
public final class WebUrls {
    public static final String REPORT = WebApiTools.buildWebUrl("o/report", WebApiTools.WebType.KWAI_OVERSEA);

    public static final String URL_FEEDBACK = WebApiTools.buildWebUrl("o/feedback", WebApiTools.WebType.KWAI_OVERSEA);

    /** The web page a shared tag, place, music or magic face opens to. */
    public static final String PAGE_SHARE = WebApiTools.buildWebUrl("o/page/share", WebApiTools.WebType.KWAI_OVERSEA);

    public static final String URL_PROTOCOL = WebApiTools.buildWebUrl("o/protocol", WebApiTools.WebType.KWAI_OVERSEA);
}
