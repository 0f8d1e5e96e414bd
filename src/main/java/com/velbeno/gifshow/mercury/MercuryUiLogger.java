/*
 * Static helpers that record UI events through ErrorLogger.logEvent as ClientEventStat entries of
 * type 0, tagged by login state. The page, video-post and share helpers only build an action
 * string and hand it to logUiEvent.
 */
package com.velbeno.gifshow.mercury;

import android.text.TextUtils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.upload.UploadRequest;

/**
 * 一些UI相关的log方法
 */
public final class MercuryUiLogger {

    /**
     * 上报打开某个Mercury页面的事件
     *
     * @param url 页面地址
     */
    public static void openMercuryPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            logUiEvent("ks://mercury/ui/" + url);
        }
    }

    /**
     * 上报某个ui事件
     *
     * @param action 事件名称
     */
    public static void logUiEvent(String action) {
        ClientEventStat stat = new ClientEventStat();
        stat.action = action;
        stat.type = 0;
        // "login" when the current entity info holds a token, otherwise "logout".
        String tag = GifshowApplication.entityInfo.hasToken() ? "login" : "logout";
        ErrorLogger.logEvent(tag, 1, stat, null);
    }

    /**
     * 上报视频发布第一步点击下一步的数据
     *
     * @param type 视频上传类型
     */
    public static void logFirstNext(UploadRequest.PostVideoType type) {
        // The type's string form is appended, so each upload type gets its own action name.
        logUiEvent("photo_first_next_" + type);
    }

    /**
     * 上报视频发布第二步点击下一步的数据
     *
     * @param type 视频上传类型
     */
    public static void logSecondNext(UploadRequest.PostVideoType type) {
        logUiEvent("photo_second_next_" + type);
    }

    /**
     * 上报分享面板中，复制链接的数据
     *
     * @param type 分享的类型
     */
    public static void logShareCopyLink(String type) {
        logUiEvent(type + "_share_copy_link");
    }
}
