/*
 * Builds QR-scanner log reports and posts each one through LogReporter.postReport. Each public
 * method builds a fresh TaskDetailPackage, fills either its QR-code detail or, through
 * buildSharePackage, its share detail, and wraps it in a ReportParams made from two fixed integers
 * before posting. No state is kept between calls, so the methods can be called in any order and
 * from any caller.
 */
package com.velbeno.plugin.qrcode;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.QRCodeDetailPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.ShareDetailPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.log.ReportParams;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.log.LogHelper;

public final class QRCodeLogger {
    /**
     * Called whenever scanning starts again: from onResume, hideMask and the delayed restart after
     * a camera hit. Only media is set; routeType and qrcodeContent are left unset.
     */
    public static void logScanStart() {
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.qrcodeDetailPackage = new QRCodeDetailPackage();
        taskDetail.qrcodeDetailPackage.media = 1;
        ReportParams reportParams = new ReportParams(1, 44);
        reportParams.taskDetailPackage = taskDetail;
        LogReporter.postReport(reportParams);
    }

    /**
     * Camera and album results share the first argument 7 and differ only in media: 1 here, 2 in
     * logAlbumResult. A change to one should be made to the other too.
     */
    public static void logCameraResult(int routeType, String content) {
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.qrcodeDetailPackage = new QRCodeDetailPackage();
        taskDetail.qrcodeDetailPackage.media = 1;
        taskDetail.qrcodeDetailPackage.routeType = routeType;
        taskDetail.qrcodeDetailPackage.qrcodeContent = content;
        ReportParams reportParams = new ReportParams(7, 44);
        reportParams.taskDetailPackage = taskDetail;
        LogReporter.postReport(reportParams);
    }

    public static void logAlbumResult(int routeType, String content) {
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.qrcodeDetailPackage = new QRCodeDetailPackage();
        taskDetail.qrcodeDetailPackage.media = 2;
        taskDetail.qrcodeDetailPackage.routeType = routeType;
        taskDetail.qrcodeDetailPackage.qrcodeContent = content;
        ReportParams reportParams = new ReportParams(7, 44);
        reportParams.taskDetailPackage = taskDetail;
        LogReporter.postReport(reportParams);
    }

    /**
     * Uses the pair (9, 45) with media 1, unlike the (9, 44) pair that onDestroyView posts
     * directly.
     */
    public static void logCameraEvent() {
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.qrcodeDetailPackage = new QRCodeDetailPackage();
        taskDetail.qrcodeDetailPackage.media = 1;
        ReportParams reportParams = new ReportParams(9, 45);
        reportParams.taskDetailPackage = taskDetail;
        LogReporter.postReport(reportParams);
    }

    /**
     * The only method that attaches a ResultPackage, with domain 3. Its task detail carries a
     * share detail instead of a QR-code detail.
     */
    public static void logShareResult(int platformId) {
        ResultPackage resultPackage = new ResultPackage();
        resultPackage.domain = 3;
        ReportParams reportParams = new ReportParams(9, 46);
        reportParams.taskDetailPackage = buildSharePackage(platformId);
        reportParams.resultPackage = resultPackage;
        LogReporter.postReport(reportParams);
    }

    /**
     * The platform field stores the platform type of platformId (LogHelper.toPlatformType).
     */
    static TaskDetailPackage buildSharePackage(int platformId) {
        // Only shareDetailPackage is set here; qrcodeDetailPackage stays unset.
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.shareDetailPackage = new ShareDetailPackage();
        taskDetail.shareDetailPackage.platform = LogHelper.toPlatformType(platformId);
        return taskDetail;
    }
}
