/*
 * Background task that copies the app's private gdata directory into the given location and then
 * deletes the original, which moves its contents. The copy must finish before forceDelete runs; an
 * exception in either step is printed, stops the rest, and the task still returns null.
 */
package com.velbeno.gifshow.util;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;

public final class GdataCacheTask extends AsyncTask<Void, Void, Void> {
    final File file;
    final Context context;

    public GdataCacheTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            File gdataDir = context.getDir("gdata", Context.MODE_PRIVATE);
            FileUtils.copyDirectory(gdataDir, file);
            FileUtils.forceDelete(gdataDir);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
