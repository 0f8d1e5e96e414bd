/*
 * Decodes a QR code from the image picked in the album. doInBackground loads the file named by the
 * result intent's data string into a bitmap, decodes it synchronously and recycles the bitmap.
 * onPostExecute then either dispatches the text as an album result or shows the unknown-code mask.
 * Cancelling the progress dialog posts a report instead.
 */
package com.velbeno.plugin.qrcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.QRCodeDetailPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.ReportParams;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.ProgressTask;

import java.io.File;

final class QRCodeScanFragment$5$1 extends ProgressTask<Void, String> {
    final Intent data;
    final QRCodeScanFragment$5 albumCallback;

    QRCodeScanFragment$5$1(QRCodeScanFragment$5 albumCallback, BaseActivity baseActivity, Intent intent) {
        super(baseActivity);
        this.albumCallback = albumCallback;
        this.data = intent;
    }

    @Override
    protected final String doInBackground(Void... params) {
        // The intent's data string is treated directly as a file path.
        Bitmap decodeBitmap = BitmapUtils.decodeBitmap(new File(this.data.getDataString()));
        String content = cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(decodeBitmap);
        // The bitmap is recycled as soon as decoding returns, so it must not be used after this
        // line.
        decodeBitmap.recycle();
        return content;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        TaskDetailPackage taskDetail = new TaskDetailPackage();
        taskDetail.qrcodeDetailPackage = new QRCodeDetailPackage();
        taskDetail.qrcodeDetailPackage.media = 2;
        // Same pair (9, 44) that onDestroyView posts, but with media 2 instead of 1.
        ReportParams reportParams = new ReportParams(9, 44);
        reportParams.taskDetailPackage = taskDetail;
        LogReporter.postReport(reportParams);
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null or empty result counts as no code found. showUnknownCode(null, true) shows the
        // fixed R.string.p0 text, not selectable, at the error size.
        if (TextUtils.isEmpty(result)) {
            this.albumCallback.fragment.showUnknownCode(null, true);
        } else {
            this.albumCallback.fragment.dispatchResult(true, result);
        }
    }
}
