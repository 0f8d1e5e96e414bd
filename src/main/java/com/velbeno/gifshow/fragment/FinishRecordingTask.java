/*
 * Background task that finishes the m4a file of an AudioRecorderFragment. doInBackground returns
 * the output file, or null if finishing failed. onPostExecute then reports the file and closes the
 * dialog.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.builder.AudioProcessor;
import com.velbeno.gifshow.util.ProgressTask;

import java.io.File;
import java.io.IOException;

final class FinishRecordingTask extends ProgressTask {
    final AudioRecorderFragment fragment;

    FinishRecordingTask(AudioRecorderFragment fragment, GifshowActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return FinishRecordingTask.finishM4a(((AudioProcessor[]) params));
    }

    private static File finishM4a(AudioProcessor... params) {
        // Only the first processor is used, and an empty array throws. On an IOException the
        // processor is released, the error is logged and null is returned.
        AudioProcessor soundQuaver = params[0];
        File result;
        try {
            soundQuaver.finish();
            result = soundQuaver.outputFile;
        } catch (IOException e) {
            soundQuaver.release();
            StatLogger.logException("finishm4a", e);
            result = null;
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        File file = (File) result;
        super.onPostExecute(file);
        // A null or empty file is not reported; File.length also returns 0 for a missing file.
        if (fragment.recordListener != null && file != null && file.length() > 0) {
            fragment.recordListener.onProgress(file.getAbsolutePath(), fragment.duration);
        }

        try {
            // dismiss can throw IllegalStateException, for example after the host has saved its
            // state; the exception is printed and ignored.
            fragment.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
