/*
 * Reports one page-load event for a tab: callers fill in the public fields, and reportStay sends
 * them once as an element event, then clears startTime so a later call does nothing until a new
 * start is recorded.
 */
package com.velbeno.gifshow.homepage.helper;

import android.text.TextUtils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.proto.log.page.client.nano.content.PageMessages;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.utility.Log;

public final class PageStatTracker {
    /**
     * startTime > 0 marks a pending report. endTime > 0 marks a finished load, and fallbackEndTime
     * is used when endTime is unset.
     */
    public boolean fromCache;
    public String name;
    public long startTime;
    public long endTime;
    public long fallbackEndTime;
    public final int tabIndex;

    public PageStatTracker(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public final void reportStay(int page) {
        if (this.startTime > 0) {
            Log.info("ttttttttt", toString());
            PageMessages.PageLoadPackage loadPackage = new PageMessages.PageLoadPackage();
            loadPackage.pageName = TextUtils.isEmpty(this.name) ? "" : this.name;
            loadPackage.fromCache = this.fromCache;
            loadPackage.hasActivityContext = GifshowApplication.hasActivityContext();
            // Example: start 1000 with end 0 and fallback 1800 gives an unfinished load with
            // duration 800; end 1500 instead gives a finished load with duration 500.
            if (this.endTime > 0) {
                loadPackage.finished = true;
                loadPackage.duration = this.endTime - this.startTime;
            } else {
                loadPackage.finished = false;
                loadPackage.duration = this.fallbackEndTime - this.startTime;
            }
            PageMessages.PageContentPackage contentPackage = new PageMessages.PageContentPackage();
            contentPackage.pageLoadPackage = loadPackage;
            ClientEvent.PagePackage pagePackage = new ClientEvent.PagePackage();
            // The page package carries type 2 and the tab index. The request takes the caller's
            // page and 51, and its value is the content package's string form.
            pagePackage.type = 2;
            pagePackage.index = this.tabIndex;
            LogManager logManager = GifshowApplication.getLogManager();
            LogManager.ElementRequest request = new LogManager.ElementRequest(page, 51);
            request.content = pagePackage;
            request.value = contentPackage.toString();
            logManager.logElementEvent(request);
            // Clearing startTime is what stops a duplicate report.
            this.startTime = 0;
        }
    }
}
