/*
 * Album-picker callback registered by openAlbum. On every result it posts a report and re-enables
 * the album button that openAlbum disabled. Only an OK result starts the decode task $5$1 with the
 * returned intent.
 */
package com.velbeno.plugin.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.QRCodeDetailPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.log.ReportParams;
import com.velbeno.gifshow.log.LogReporter;

final class QRCodeScanFragment$5 implements ActivityResultCallback {
    final View view;
    final QRCodeScanFragment fragment;

    QRCodeScanFragment$5(QRCodeScanFragment qRCodeScanFragment, View view) {
        this.fragment = qRCodeScanFragment;
        this.view = view;
    }

    @Override
    public final void onResult(int resultCode, Intent intent) {
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.qrcodeDetailPackage = new QRCodeDetailPackage();
        taskDetail.qrcodeDetailPackage.media = 2;
        ReportParams reportParams = new ReportParams(1, 44);
        reportParams.taskDetailPackage = taskDetail;
        LogReporter.postReport(reportParams);
        // The button is re-enabled before the result check, so a cancelled pick also lets the user
        // open the picker again.
        this.view.setEnabled(true);
        // Any other code stops here without decoding.
        if (resultCode == Activity.RESULT_OK) {
            // The host activity is cast to BaseActivity for the task's progress UI. The empty Void
            // array matches doInBackground's unused params.
            new QRCodeScanFragment$5$1(this, (BaseActivity) this.fragment.getActivity(), intent).execute(new Void[0]);
        }
    }
}
