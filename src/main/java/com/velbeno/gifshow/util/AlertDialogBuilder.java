package com.velbeno.gifshow.util;

import android.content.DialogInterface;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.widget.alert.AlertDialog;

/**
 * The dialogs and progress tasks of DialogUtil, which this one takes over, under the names its
 * callers use. Ids of -1 leave a title or a button out.
 */
public class AlertDialogBuilder extends DialogHelper {

    public static AlertDialog.AlertDialogBuilder create(GifshowActivity activity) {
        return createBuilder(activity);
    }

    public static AlertDialog show(GifshowActivity activity, String title, String msg, int okId, int cancelId, DialogInterface.OnClickListener listener) {
        return showTextDialogIcons(activity, title, msg, okId, cancelId, listener);
    }

    public static AlertDialog show(GifshowActivity activity, int titleId, int msgId, int okId, int cancelId, DialogInterface.OnClickListener listener) {
        return showResDialogIcons(activity, titleId, msgId, okId, cancelId, listener);
    }

    public static AlertDialog showDialog(GifshowActivity activity, int titleId, int msgId, int okId, int cancelId, DialogInterface.OnClickListener listener) {
        return showResDialogIcons(activity, titleId, msgId, okId, cancelId, listener);
    }

    /** A task that shows a progress dialog over its activity while it runs. */
    public abstract static class ActivityAsyncTask extends DialogUtil.DialogTask {
        public ActivityAsyncTask(GifshowActivity activity) {
            super(activity);
        }

        /** A failure of the background work, shown on the task's own activity. */
        protected void handleException(Throwable error) {
            showError(error);
        }
    }

    /** As ActivityAsyncTask, typed; the progress it reports is the dialog's (value, total). */
    public abstract static class ProgressTask<A, P, K> extends DialogUtil.DialogTask<A, K> {
        public ProgressTask(GifshowActivity activity) {
            super(activity);
        }
    }
}
