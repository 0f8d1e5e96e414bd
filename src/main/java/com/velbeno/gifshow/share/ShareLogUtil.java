/*
 * Turns forward outcomes (started, failed, cancelled) into StatLogger events and, for ordinary
 * photos, into a server share log request. logForward, logForwardFailWithStep and
 * logForwardCancelWithStep each lowercase the target and pick a shape by photo: a live stream adds
 * author and stream ids, a null photo logs only the account id and link, and any other photo logs
 * a media type and also calls sendShareLog. logForwardFail and logForwardCancel delegate with the
 * CLIENTSHARE step, and buildPhotoUrl gives the event's page URL for the same three cases.
 */
package com.velbeno.gifshow.share;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志封装类
 */
public final class ShareLogUtil {
    /** Which side shared: the client through a platform's app, or the server. */
    public enum ForwardStep {
        CLIENTSHARE,
        SERVERSAHRE,
        /**
         * Used by ForwardLoginCallback when the platform login is cancelled or fails.
         */
        OAUTH
    }

    public static void logForward(Photo photo, String target, String url, ForwardStep step) {
        // target must not be null, since toLowerCase on null throws NullPointerException.
        target = target.toLowerCase();
        if (photo != null && photo.isLiveStream()) {
            StatLogger.logEvent(buildPhotoUrl(photo), "forward",
                    "platform", target, "type", step.name().toLowerCase(),
                    "userId", App.entityInfo.getId(), "link", url,
                    "authorId", photo.getUserId(), "liveStreamId", photo.getLiveStreamId());
        } else if (photo == null) {
            StatLogger.logEvent(buildPhotoUrl(photo), "forward",
                    "platform", target, "type", step.name().toLowerCase(),
                    "userId", App.entityInfo.getId(), "link", url);
        } else {
            // mtype is 1 for an image and 0 otherwise; this branch does not record the step.
            int mtype = photo.isImage() ? 1 : 0;
            StatLogger.logEvent(buildPhotoUrl(photo), "forward",
                    "platform", target, "mtype", mtype);
            // photo_info is the photo's cache key; no result or reason is sent for a started
            // forward.
            sendShareLog("share", target, photo.getCacheKey(), url, mtype, null, null);
        }
    }

    public static void logForwardFail(Photo photo, String target, String reason, String url) {
        // Without an explicit step, failures are logged at CLIENTSHARE.
        logForwardFailWithStep(photo, target, reason, url, ForwardStep.CLIENTSHARE, false);
    }

    public static void logForwardFailWithStep(Photo photo, String target, String reason, String url, ForwardStep step, boolean shareLinkFail) {
        target = target.toLowerCase();
        if (photo != null && photo.isLiveStream()) {
            StatLogger.logEvent(buildPhotoUrl(photo), "forward_fail",
                    "platform", target, "type", step.name().toLowerCase(),
                    "userId", App.entityInfo.getId(), "link", url, "reason", reason,
                    "authorId", photo.getUserId(), "liveStreamId", photo.getLiveStreamId());
        } else if (photo == null) {
            StatLogger.logEvent(buildPhotoUrl(photo), "forward_fail",
                    "platform", target, "type", step.name().toLowerCase(),
                    "userId", App.entityInfo.getId(), "link", url, "reason", reason);
        } else {
            // Unlike logForward, ordinary photos here log the step and reason, and the server
            // record carries result fail.
            int mtype = photo.isImage() ? 1 : 0;
            StatLogger.logEvent(buildPhotoUrl(photo), "forward_fail",
                    "platform", target, "mtype", mtype,
                    "reason", reason, "type", step.name().toLowerCase());
            sendShareLog("share", target, photo.getCacheKey(), url, mtype, "fail", reason);
        }
    }

    public static void logForwardCancel(Photo photo, String target, String url) {
        logForwardCancelWithStep(photo, target, url, ForwardStep.CLIENTSHARE, false);
    }

    public static void logForwardCancelWithStep(Photo photo, String target, String url, ForwardStep step, boolean shareLinkFail) {
        target = target.toLowerCase();
        if (photo != null && photo.isLiveStream()) {
            StatLogger.logEvent(buildPhotoUrl(photo), "forward_cancel",
                    "platform", target, "type", step.name().toLowerCase(),
                    "userId", App.entityInfo.getId(), "link", url,
                    "authorId", photo.getUserId(), "liveStreamId", photo.getLiveStreamId());
        } else if (photo == null) {
            StatLogger.logEvent(buildPhotoUrl(photo), "forward_cancel",
                    "platform", target, "type", step.name().toLowerCase(),
                    "userId", App.entityInfo.getId(), "link", url);
        } else {
            int mtype = photo.isImage() ? 1 : 0;
            StatLogger.logEvent(buildPhotoUrl(photo), "forward_cancel",
                    "platform", target, "mtype", mtype, "type", step.name().toLowerCase());
            // The server record carries result cancel and no reason.
            sendShareLog("share", target, photo.getCacheKey(), url, mtype, "cancel", null);
        }
    }

    private static String buildPhotoUrl(Photo photo) {
        if (photo != null && photo.isLiveStream()) {
            return String.format("ks://live/%s/%s/%s", photo.getUserId(), photo.getLiveStreamId(), photo.meta.expTag);
        } else if (photo == null) {
            return "ks://live_entry";
        } else {
            return String.format("ks://photo/%s/%s/%d/%s",
                    photo.getUserId(),
                    photo.getTitle(),
                    photo.type,
                    photo.meta.expTag);
        }
    }

    /**
     * Builds the udata parameters: action cs plus the given source, target, photo info and type as
     * a decimal string, e.g. type 1 becomes "1"; share_url, result and reason are added only when
     * non-empty.
     */
    private static void sendShareLog(final String source, final String target, final String photoInfo, final String shareUrl,
                                     final int type, final String result, final String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "cs");
        params.put("source", source);
        params.put("target", target);
        params.put("photo_info", photoInfo);
        if (!StringUtils.isEmpty(shareUrl))
            params.put("share_url", shareUrl);
        params.put("type", String.valueOf(type));
        if (!StringUtils.isEmpty(result))
            params.put("result", result);
        if (!StringUtils.isEmpty(reason))
            params.put("reason", reason);
        // No listener or error listener is passed, so nothing in this class reacts to the reply or
        // to a failure.
        new JsonRequest<ActionResponse>("n/system/udata", params, null, null) {
        }.send();
    }
}
