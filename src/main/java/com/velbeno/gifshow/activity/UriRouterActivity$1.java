/*
 * Background task that turns an image shared from another app into a local JPEG and forwards it to
 * ShareActivity. doInBackground resolves the content uri to a file path and decodes a bitmap
 * scaled to the configured maximum size. It writes the bitmap as a JPEG at the configured quality
 * to a new temp file under the app files directory, shrinks the file to the configured size limit,
 * and records it in outputFile. onPostExecute reads the Boolean result: true starts ShareActivity
 * with that file, false shows a toast, and in both cases the router activity finishes.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.DialogUtil.DialogTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

final class UriRouterActivity$1 extends DialogTask {
    final UriRouterActivity activity;
    final Uri contentUri;
    /**
     * Set only on the success path, so onPostExecute reads it only when the result is true.
     */
    private File outputFile;

    final String sharePackage;

    UriRouterActivity$1(UriRouterActivity uriRouterActivity, GifshowActivity gifshowActivity, Uri uri, String sharePackage) {
        super(gifshowActivity);
        this.activity = uriRouterActivity;
        this.contentUri = uri;
        this.sharePackage = sharePackage;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return compressImageToFile();
    }

    @Override
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        super.onPostExecute(bool);
        // If the router is already finishing, nothing is started and no toast is shown.
        if (!this.activity.isFinishing()) {
            if (bool.booleanValue()) {
                Intent intent = new Intent(this.activity, ShareActivity.class);
                intent.putExtra("from_third_app", true);
                intent.putExtra("share_app_package", this.sharePackage);
                intent.putExtra("from_page", "from_third_app");
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.outputFile));
                this.activity.startActivity(intent);
            } else {
                ToastUtil.alertInPendingActivity(null, 2131165554, new Object[0]);
            }
            this.activity.finish();
        }
    }

    // Copies the shared image into a local JPEG file that ShareActivity can use.
    private Boolean compressImageToFile() {
        try {
            String resolveContentUri = FileUtil.resolveContentUri(this.activity.getContentResolver(), this.contentUri);
            if (resolveContentUri == null) {
                return false;
            }
            // The same configured maximum is used for both width and height.
            Bitmap bitmap = BitmapUtil.decodeScaledBitmap(resolveContentUri, AppPreferences.getImageMaxSize(), AppPreferences.getImageMaxSize(), false);
            if (bitmap == null) {
                return false;
            }
            File file = FileUtils.newTempFile(GifshowApplication.filesDir);
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, AppPreferences.getImageQuality(), outputStream)) {
                    throw new java.io.IOException("Bitmap compression failed");
                }
            }
            BitmapUtil.compressToFileSize(file, AppPreferences.getImageFileMaxSize());
            UriRouterActivity uriRouterActivity = this.activity;
            FileUtil.addPhotoContext(file, new File(resolveContentUri), null, -1);
            this.outputFile = file;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
