package com.velbeno.gifshow.upload;

import com.kuaishou.client.log.stat.packages.nano.ClientStat.ApiRequestStat;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.StringUtils;

import retrofit2.HttpException;

/**
 * Reports each request of an upload (cover, picture, music, publish) to the client log as an
 * ApiRequestStat: its host and path, how long it took since it was sent, and the error if any.
 */
public class UploadSession {

    public void reportSuccess(String host, String path, long sentAtMillis, UploadInfo info) {
        report(host, path, sentAtMillis, null, "");
    }

    public void reportFailure(String host, String path, long sentAtMillis, UploadInfo info, Throwable throwable) {
        report(host, path, sentAtMillis, throwable, "");
    }

    /** type 1 is a picture of an atlas, 2 its music; index is the picture's place. */
    public static void reportFileSuccess(int type, String host, String path, long sentAtMillis, UploadInfo info, int index) {
        report(host, path, sentAtMillis, null, "#" + type + "/" + index);
    }

    public static void reportFileFailure(int type, String host, String path, long sentAtMillis, UploadInfo info, int index, Throwable throwable) {
        report(host, path, sentAtMillis, throwable, "#" + type + "/" + index);
    }

    /** The transaction id a segmented publish carries: the upload's log session. */
    public static String buildSegmentInfo(UploadInfo info) {
        return StringUtils.emptyIfNull(info.getSessionId());
    }

    private static void report(String host, String path, long sentAtMillis, Throwable throwable, String part) {
        ApiRequestStat stat = new ApiRequestStat();
        stat.host = StringUtils.emptyIfNull(host);
        stat.url = StringUtils.emptyIfNull(path) + part;
        stat.requestCost = System.currentTimeMillis() - sentAtMillis;
        stat.httpCode = throwable instanceof HttpException ? ((HttpException) throwable).code() : 200;
        if (throwable instanceof KwaiException) {
            stat.errorCode = ((KwaiException) throwable).getErrorCode();
        }
        stat.errorMessage = throwable == null ? "" : StringUtils.emptyIfNull(throwable.getMessage());
        StatPackage statPackage = new StatPackage();
        statPackage.apiRequestStat = stat;
        GifshowApplication.getLogManager().logGenericEvent(statPackage);
    }
}
