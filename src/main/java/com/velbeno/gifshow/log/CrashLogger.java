/*
 * Records uncaught exceptions. On a crash it stops launch tracking and sends an error event with a
 * one-line stack trace. It then writes a timestamped stack trace to a file in a diagnosis folder,
 * and finally passes the crash to the handler that was the default when the instance was created.
 * The folder is chosen once, when the class loads. It tries a folder under external storage picked
 * by a config flag, then the app's external files dir, then an internal private dir, and keeps the
 * first writable one.
 */
package com.velbeno.gifshow.log;

import android.content.Context;
import android.os.Environment;

import com.kuaishou.client.log.event.proto.nano.ClientEvents;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.LaunchTracker;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public final class CrashLogger implements Thread.UncaughtExceptionHandler {
    /**
     * Absolute path that ends in a slash, so a file name can be appended directly; it is fixed for
     * the life of the class.
     */
    private static final String logDir;

    static {
        StringBuilder path = new StringBuilder();
        Context context = GifshowApplication.getInstance();
        File file = new File(Environment.getExternalStorageDirectory(), AppConfig.isMercury ? "mercury" : "gifshow");
        if (!FileUtil.isDirWritable(file)) {
            file = context.getExternalFilesDir(null);
            if (!FileUtil.isDirWritable(file)) {
                // A null app external dir is reported as a caught exception before the internal
                // dir is tried.
                if (file == null) {
                    Bugly.postCatchedException(new Throwable("App private external storage dir is null."));
                }
                file = context.getDir("gdata", 0);
                // If even the internal dir is not writable, a caught exception is reported, but
                // that dir's path is still used.
                if (!FileUtil.isDirWritable(file)) {
                    Bugly.postCatchedException(new Throwable("Internal storage dir is not available."));
                }
            }
        }
        path.append(file.getAbsolutePath()).append("/.diagnosis/");
        logDir = path.toString();
    }
    /**
     * Captured when the instance is created, which is before it can be set as the default, so the
     * crash can be handed on at the end of uncaughtException.
     */
    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        LaunchTracker launchTracker = GifshowApplication.getLaunchTracker();
        if (launchTracker != null) {
            launchTracker.onLaunchStop();
        }
        ClientEvents.ClientErrorEvent errorEvent = new ClientEvents.ClientErrorEvent();
        errorEvent.stackTrace = stackTraceToString(throwable);
        errorEvent.type = 1;
        ErrorLogger.logErrorEvent(errorEvent);
        File dir = new File(logDir);
        // The file is written only if the folder exists or can be created; opening the stream
        // truncates the file, so it holds only the latest crash.
        if (dir.exists() || dir.mkdirs()) {
            PrintStream printStream = null;
            try {
                printStream = new PrintStream(logDir + "last_crash_log.txt");
                printStream.println(HexUtils.dateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                throwable.printStackTrace(printStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (printStream != null) {
                    printStream.close();
                }
            }
        }
        // Runs after local logging so the earlier handler still receives the crash.
        this.defaultHandler.uncaughtException(thread, throwable);
    }

    /**
     * Returns the stack trace on one line, with each newline and tab replaced by '#', e.g.
     * "E\n\tat A" becomes "E##at A". A null throwable gives an empty string.
     */
    private static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = null;
        try {
            writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            return writer.toString().replace("\n", "#").replace("\t", "#");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (Exception ignored) {
                }
            }

        }

    }
}
