/*
 * Sets up native crash capture into a folder under the app's files directory. When home is created
 * in the main process, it reports and removes the dump files left there. Both steps are skipped in
 * the protect process on KitKat. The folder is kept in a static field set in onAttachContext and
 * read later by the background listing in onHomeCreate.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.breakpad.NativeCrashHandler;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.Log;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.Callable;

public class NativeCrashHandlerInitModule extends AppInitTask {
    /**
     * Set only by onAttachContext in processes that pass its check; onHomeCreate reads it on the
     * background scheduler.
     */
    static File crashLogDir;

    @Override
    public final void onAttachContext(GifshowApplication context) {
        // Skipped only when both hold: the process name ends with the protect suffix and the
        // release is exactly KitKat.
        if (!(NetworkUtils.getProcessName(context).endsWith(GifshowApplication.protectProcessSuffix) && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)) {
            crashLogDir = new File(GifshowApplication.filesDir, "appdata/.native_crash_log");
            // The handler is started only if the folder exists or was just created, and an
            // exception from init is reported through Bugly so start-up continues.
            if (crashLogDir.exists() || crashLogDir.mkdirs()) {
                try {
                    NativeCrashHandler.init(context, crashLogDir.getAbsolutePath());
                } catch (Exception e) {
                    Bugly.postCatchedException(e);
                }
            }
        }
    }

    @Override
    public final void onHomeCreate(NewHomeActivity newHomeActivity, Bundle savedInstance) {
        if (!(NetworkUtils.getProcessName(newHomeActivity).endsWith(GifshowApplication.protectProcessSuffix) && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) && NetworkUtils.isMainProcess(newHomeActivity)) {
            Observable.fromCallable(new Callable<File[]>() {
                @Override
                public File[] call() {
                    // Keeps only files whose path ends in ".dmp".
                    return crashLogDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return file.getPath().endsWith(".dmp");
                        }
                    });
                }
            }).subscribeOn(RxSchedulers.BACKGROUND).subscribe(new Consumer<File[]>() {
                @Override
                public void accept(File[] dumpFiles) {
                    // A null array skips both the reports and the folder cleanup.
                    if (dumpFiles != null) {
                        for (File fileItem : dumpFiles) {
                            // Each dump is logged by file name with type 4 before it is deleted.
                            ClientStat.FilePackage fileParams = new ClientStat.FilePackage();
                            fileParams.fileName = fileItem.getName();
                            fileParams.type = 4;
                            ErrorLogger.log(fileParams);
                            // A failed delete is only logged; cleanDirectory below removes
                            // whatever is left in the folder.
                            if (!fileItem.delete()) {
                                Log.e("NativeCrashHandlerInitModule", "Failed to delete log file. Force delete this file later.");
                            }
                        }
                        FileUtils.cleanDirectory(crashLogDir);
                    }
                }
            }, Functions.emptyConsumer());
        }
    }
}
