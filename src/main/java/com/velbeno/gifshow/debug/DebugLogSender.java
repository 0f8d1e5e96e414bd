/*
 * Lets a user share the debug log. It finds or creates debug.log in a hidden .debug folder on
 * external storage, copies it in the background to a file named after the entity id, and deletes
 * the source. It then offers the copy through an Android send chooser. The folder depends on
 * AppEnv.IS_MERCURY, and each failure ends in a toast.
 */
package com.velbeno.gifshow.debug;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.env.AppEnv;
import com.velbeno.utility.io.IoUtils;

import java.io.File;
import java.io.IOException;

public final class DebugLogSender {
    private static final String debugDir;

    static {
        // Chosen once at class load; the path ends with a slash.
        if (AppEnv.IS_MERCURY) {
            debugDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mercury/.debug/";
        } else {
            debugDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gifshow/.debug/";
        }
    }

    private static File getDebugLogFile() {
        File dir = new File(debugDir);
        File logFile = new File(dir, "debug.log");
        // The mkdirs result is ignored. If the folder can't be made, createNewFile throws and only
        // the trace is printed, so isFile then returns false and the method gives null.
        dir.mkdirs();
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (!logFile.isFile()) {
            return null;
        }
        return logFile;
    }

    public static void sendDebugLog(final GifshowActivity gifshowActivity) {
        final File debugLogFile = getDebugLogFile();
        // Because getDebugLogFile creates the file when it is absent, this toast shows only when
        // the file could not be made; an empty log still goes on to be sent.
        if (debugLogFile == null || !debugLogFile.exists()) {
            ToastUtil.alert("\u6ca1\u6709\u4efb\u4f55\u65e5\u5fd7!");
            return;
        }
        // Example: entity id 123 gives 123_log.txt in the same folder as debug.log.
        final File file = new File(debugLogFile.getParent(), GifshowApplication.entityInfo.getId() + "_log.txt");
        new DialogUtil.DialogTask(gifshowActivity) {
            @Override
            protected final Object doInBackground(Object[] params) {
                IoUtils.copyFile(debugLogFile, file);
                // The source is deleted right after the copy, so the next send starts from a new,
                // empty log.
                IoUtils.deleteFile(debugLogFile.getPath());
                return null;
            }

            @Override
            public final void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Runs on the UI thread after the background copy; a missing copy ends in the
                // failure toast with no chooser.
                if (!file.exists()) {
                    ToastUtil.alert("\u53d1\u9001\u5931\u8d25!");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                intent.setType("text/html");
                try {
                    gifshowActivity.startActivity(Intent.createChooser(intent, "\u53d1\u9001\u65e5\u5fd7"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    ToastUtil.alert("\u53d1\u9001\u5931\u8d25!");
                }
            }
        }.executeOnExecutor(AsyncTask.BACKGROUND_EXECUTOR, new Void[0]);
    }
}
