/*
 * Records head-image share outcomes as ClientStat.ShareStatPackage events sent through
 * ErrorLogger. The three helpers fix the status code: success 2, cancel 3, failure 4.
 * HeadImageShareTask also calls logEvent directly with status 1 before the platform hand-off.
 */
package com.velbeno.gifshow.account;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.utility.StringUtils;

final class ShareLogger {
    static void logSuccess(String userId, String platformName, String url, String text) {
        logEvent(userId, 2, platformName, url, null, text);
    }

    static void logFailure(String userId, String platformName, String errorMessage, String url, String text) {
        logEvent(userId, 4, platformName, url, errorMessage, text);
    }

    static void logCancel(String userId, String platformName, String url, String text) {
        logEvent(userId, 3, platformName, url, null, text);
    }

    /**
     * Source and content type are fixed for every event from this class. The platform name is
     * turned into a code by SharePlatforms.getPlatformCode.
     */
    static void logEvent(String userId, int shareType, String platformName, String url, String reason, String recoCaption) {
        ClientStat.ShareStatPackage event = new ClientStat.ShareStatPackage();
        event.source = 0;
        event.status = shareType;
        event.contentType = 5;
        event.platform = SharePlatforms.getPlatformCode(platformName);
        event.url = StringUtils.emptyIfNull(url);
        event.reason = StringUtils.emptyIfNull(reason);
        event.userId = StringUtils.emptyIfNull(userId);
        // Unlike the other string fields, which go through emptyIfNull, a null caption is replaced
        // by "_".
        if (recoCaption == null) {
            recoCaption = "_";
        }
        event.caption = recoCaption;
        ErrorLogger.log(event);
    }
}
