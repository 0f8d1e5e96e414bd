/*
 * Gives DialogUtil's builders, options dialogs, resource-id and text dialogs, and its no-space
 * dialog the names its callers use. Some names forward identical arguments to the same call, such
 * as showMessageDialog and createNegativeDialog. Two-button forms that take no cancel id get
 * CANCEL as their second button.
 */
package com.velbeno.gifshow.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.widget.alert.AlertDialog;

/**
 * The dialogs of DialogUtil, which this one takes over, under the names its callers use. Ids of
 * -1 leave a title or a button out.
 */
public class DialogHelper extends DialogUtil {
    /**
     * The second-button label for every two-button form here that is not given a cancel id.
     */
    private static final int CANCEL = R.string.settings_cancel;

    public static AlertDialog.AlertDialogBuilder newBuilder(GifshowActivity activity) {
        return createBuilder(activity);
    }

    public static Dialog createItemsDialog(int[] resIds, Context context, DialogInterface.OnClickListener listener) {
        return createOptionsDialog(resIds, context, listener);
    }

    public static AlertDialog showMessageDialog(GifshowActivity activity, int msgId, DialogInterface.OnClickListener listener) {
        // Puts -1 in the title slot, so the dialog shows only the message.
        return showResDialog(activity, -1, msgId, listener);
    }

    public static AlertDialog createNegativeDialog(GifshowActivity activity, int msgId, DialogInterface.OnClickListener listener) {
        return showResDialog(activity, -1, msgId, listener);
    }

    public static AlertDialog showConfirmDialog(GifshowActivity activity, int titleId, int msgId, int okId, DialogInterface.OnClickListener listener) {
        return showResDialogIcons(activity, titleId, msgId, okId, CANCEL, listener);
    }

    public static AlertDialog createTwoButtonDialog(GifshowActivity activity, int titleId, int msgId, int okId, DialogInterface.OnClickListener listener) {
        return showResDialogIcons(activity, titleId, msgId, okId, CANCEL, listener);
    }

    public static AlertDialog createTwoButtonDialog(GifshowActivity activity, int msgId, int okId, DialogInterface.OnClickListener listener) {
        // The same as the titled form above, with -1 in place of the title id.
        return showResDialogIcons(activity, -1, msgId, okId, CANCEL, listener);
    }

    public static AlertDialog showAlertDialog(GifshowActivity activity, String title, String msg, int okId, int cancelId, DialogInterface.OnClickListener listener) {
        return showTextDialogIcons(activity, title, msg, okId, cancelId, listener);
    }

    /**
     * A two-button dialog; the icon is not shown, since the dialog has no place for one.
     */
    public static AlertDialog createDialogWithIcon(GifshowActivity activity, String title, String msg, int okId, int cancelId, int iconId, DialogInterface.OnClickListener listener) {
        // iconId is accepted for callers' sake but not passed on.
        return showTextDialogIcons(activity, title, msg, okId, cancelId, listener);
    }

    public static void showClearCacheDialog(GifshowActivity activity) {
        // Clearing the cache is offered through the no-space dialog of DialogUtil.
        showNoSpaceDialog(activity);
    }

    /**
     * Clears the caches behind a progress dialog, then runs onDone.
     */
    public static void runClearCacheTask(GifshowActivity activity, Runnable onDone) {
        // The message is set on the task before it is started. The empty Void array is passed
        // because the task takes no parameters.
        new DialogRunTask(activity, onDone).setMessage(R.string.clearing_cache).execute(new Void[0]);
    }
}
