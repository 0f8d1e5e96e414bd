/*
 * Buffers log lines on a dedicated background thread, writes them to a debug file on external
 * storage, and lets an activity share that file. The constructor starts a HandlerThread and binds
 * a LogWriteHandler to its looper; that handler fills pendingLogs and appends batches to the file
 * returned by getLogFile. shareLog moves the current log into an export copy in the same directory
 * before sending it, so after a successful copy the next write starts a new debug.log.
 */
package com.velbeno.gifshow.debuglog;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;

import com.appbuild.config.BuildFlags;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FileLogger
{
    public final LogWriteHandler handler;
    /**
     * Lines waiting to be written; in the shown code this list is read and changed only inside
     * LogWriteHandler.handleMessage, so only on the handler thread.
     */
    final List<String> pendingLogs;

    public FileLogger()
    {
        HandlerThread thread = new HandlerThread("FileLogger");
        thread.start();

        handler = new LogWriteHandler(this, thread.getLooper());
        pendingLogs = new ArrayList<String>();

        // Initial flush request; while the list is still empty the handler writes nothing and
        // schedules no follow-up.
        handler.sendEmptyMessage(2);
    }

    public static void shareLog(final BaseActivity activity)
    {
        final File logFile = getLogFile();
        if (logFile != null && logFile.exists())
        {
            // The export name joins the entity id with _log.txt and the file sits beside
            // debug.log.
            final File exportFile = new File(logFile.getParent(), App.entityInfo.getId() + "_log.txt");
            new ProgressTask(activity)
            {
                @Override
                protected final Object doInBackground(Object... params)
                {
                    FileUtil.deleteFile(exportFile.getPath());
                    long size = logFile.length();
                    FileUtil.copyFile(logFile, exportFile);
                    // The original is deleted only when the copy is at least as long as the size
                    // measured before copying; otherwise the incomplete export is removed and the
                    // log is kept.
                    if (exportFile.exists() && exportFile.length() >= size)
                        FileUtil.deleteFile(logFile.getPath());
                    else
                        FileUtil.deleteFile(exportFile.getPath());
                    return null;
                }

                @Override
                public final void onPostExecute(Object result)
                {
                    super.onPostExecute(result);
                    // A missing export means the copy in doInBackground did not succeed.
                    if (!exportFile.exists())
                        ToastUtil.alert("发送失败!");
                    else
                    {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(exportFile));
                        intent.setType("text/html");
                        try
                        {
                            // Any exception from starting the chooser is reported with the same
                            // failure toast.
                            activity.startActivity(Intent.createChooser(intent, "发送日志"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            ToastUtil.alert("发送失败!");
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        else
        {
            ToastUtil.alert("没有任何日志!");
            StatLogger.logEvent("ks://debug_log", "debug_log_empty");
        }
    }

    private static final String debugDirPath;

    /**
     * Creates the directory and an empty debug.log when needed; returns null and logs diagnostics
     * about the parent when the path is still not a regular file, for example when creation failed
     * or a directory of that name exists.
     */
    static File getLogFile()
    {
        File parent = new File(debugDirPath);
        File sub = new File(parent, "debug.log");
        parent.mkdirs();
        if (!sub.exists())
            try
            {
                sub.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        if (!sub.isFile())
        {
            StatLogger.logEvent("ks://debug_log", "create_file_failed", "parent_path", parent.getPath(), "parent_is_directory", parent.isDirectory(), "parent_can_write", parent.canWrite());
            return null;
        }
        return sub;
    }

    static
    {
        // The directory is chosen once, when the class is initialized, from the build flag.
        if (BuildFlags.isMercury)
        {
            debugDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mercury/.debug/";
        } else {
            debugDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gifshow/.debug/";
        }
    }
}
