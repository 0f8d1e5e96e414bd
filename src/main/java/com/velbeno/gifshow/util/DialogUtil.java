/*
 * Builds the app's alert, confirm, option and progress dialogs. Each alert goes through
 * createBuilder, whose create() registers the dialog with the GifshowActivity and returns null
 * instead of throwing. The show helpers form a chain: the resource-id variants turn ids into
 * strings, then defaults for icons and text color are filled in, ending at buildTextDialog.
 * showNoSpaceDialog uses the static currentDialog to avoid a second storage-full dialog while one
 * is recorded. DialogTask wraps background work in a ProgressDialogFragment that it shows before
 * the work and dismisses after it.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.widget.alert.AlertDialog;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Log;

public abstract class DialogUtil {
    /**
     * Storage-full dialog recorded by showNoSpaceDialog. It is reset to null when that dialog is
     * cancelled, when its positive button is clicked, or when its clear-cache task finishes or is
     * cancelled.
     */
    static AlertDialog currentDialog;

    /**
     * Returns a builder whose create() builds the dialog and registers it through addDialog. If
     * either step throws, the stack trace is printed and create() returns null, so callers must
     * handle a null dialog.
     */
    public static AlertDialog.AlertDialogBuilder createBuilder(final GifshowActivity activity) {
        return new AlertDialog.AlertDialogBuilder(activity) {
            @Override
            public final AlertDialog create() {
                AlertDialog alertDialog = null;
                try {
                    alertDialog = build();
                    activity.addDialog(alertDialog);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    alertDialog = null;
                }
                return alertDialog;
            }
        };
    }

    /**
     * Builds a non-cancelable dialog with a title, a message, an OK button wired to posListener
     * and a cancel button with no listener. Returns null when context is null.
     */
    public static AlertDialog buildConfirmDialog(GifshowActivity context, String title, String msg, DialogInterface.OnClickListener posListener, final DialogInterface.OnClickListener negListener) {
        AlertDialog alertDialog = null;
        if (context == null) {
            // The NullPointerException is created only to give the log a stack trace; nothing is
            // thrown.
            com.velbeno.utility.Log.e("@", "Context cannot be left empty.", new NullPointerException());
        } else {
            AlertDialog.AlertDialogBuilder builder = createBuilder(context);
            builder.setTitle(title).setMessage(msg);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.confirm_dialog_cancel, null);
            builder.setPositiveButton(R.string.confirm_dialog_ok, posListener);

            alertDialog = builder.create();
        }
        return alertDialog;
    }

    /**
     * -1 means "no string": a titleId of -1 gives a null title, which buildTextDialog then leaves
     * unset.
     */
    private static String getStringOrNull(Activity activity, int resId) {
        return resId == -1 ? null : activity.getString(resId);
    }

    /**
     * Entry point of the resource-id chain. Each level fills in one default and delegates, ending
     * at buildTextDialog with a null negative listener.
     */
    public static AlertDialog showResDialog(GifshowActivity context, int titleId, int msgId, DialogInterface.OnClickListener posListener) {
        return showTextDialog(context, getStringOrNull(context, titleId), getStringOrNull(context, msgId), posListener);
    }

    public static AlertDialog showResDialogIcons(GifshowActivity context, int titleId, int msgId, int okIcon, int cancelIcon, DialogInterface.OnClickListener posListener) {
        return showTextDialogIcons(context, getStringOrNull(context, titleId), getStringOrNull(context, msgId), okIcon, cancelIcon, posListener);
    }

    public static AlertDialog showResDialogFull(GifshowActivity context, int titleId, int msgId, int okIcon, int cancelIcon, int textColor, DialogInterface.OnClickListener posListener) {
        return showTextDialogFull(context, getStringOrNull(context, titleId), getStringOrNull(context, msgId), okIcon, cancelIcon, textColor, posListener);
    }

    public static AlertDialog showTextDialog(GifshowActivity context, String title, String msg, DialogInterface.OnClickListener posListener) {
        // Fixed okIcon and cancelIcon values are supplied here; because the cancelIcon value is
        // not -1, dialogs built through this path get a negative button.
        return showTextDialogIcons(context, title, msg, 2131166233, 2131165360, posListener);
    }

    public static AlertDialog showTextDialogIcons(GifshowActivity context, String title, String msg, int okIcon, int cancelIcon, DialogInterface.OnClickListener posListener) {
        return showTextDialogFull(context, title, msg, okIcon, cancelIcon, AlertDialog.DEFAULT_COLOR, posListener);
    }

    public static AlertDialog showTextDialogFull(GifshowActivity context, String title, String msg, int okIcon, int cancelIcon, int textColor, DialogInterface.OnClickListener posListener) {
        // The negative listener is always null on this path, so the negative button only closes
        // the dialog through the builder's own handling.
        AlertDialog alertDialog = buildTextDialog(context, title, msg, okIcon, cancelIcon, textColor, posListener, null);
        return alertDialog;
    }

    /**
     * Sets the title only when it is non-empty and the negative button only when cancelIcon is not
     * -1; the positive button is always set. Unlike buildConfirmDialog, the dialog is cancelable.
     * Returns null for a null context or when create() fails.
     */
    public static AlertDialog buildTextDialog(GifshowActivity context, String title, String msg, int okIcon, int cancelIcon, int textColor, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
        AlertDialog alertDialog = null;
        if (context == null) {
            com.velbeno.utility.Log.e("@", "Context cannot be left empty.", new NullPointerException());
        } else {
            AlertDialog.AlertDialogBuilder builder = createBuilder(context);
            builder.setMessage(msg);
            builder.setCancelable(true);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (cancelIcon != -1) {
                builder.setNegativeButton(cancelIcon, negListener);
            }
            builder.setPositiveButton(okIcon, textColor, posListener);

            alertDialog = builder.create();
        }
        return alertDialog;
    }

    /**
     * Adds one OptionItem per resource id, in array order, and forwards item clicks to listener
     * unchanged. An empty array gives a dialog without items, and a null listener fails only when
     * an item is clicked.
     */
    public static Dialog createOptionsDialog(int[] resIds, Context context, final DialogInterface.OnClickListener listener) {

        OptionDialogBuilder optionDialogBuilder = new OptionDialogBuilder(context);

        for (int i = 0; i < resIds.length; i++) {
            optionDialogBuilder.items.add(new OptionDialogBuilder.OptionItem(resIds[i]));
        }

        optionDialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                listener.onClick(dialog, which);
            }
        };
        return optionDialogBuilder.create();

    }

    /**
     * synchronized on the class, so the null check and the later assignment of currentDialog are
     * not interleaved between concurrent callers.
     */
    public static synchronized void showNoSpaceDialog(final GifshowActivity activity) {

        // While a dialog is recorded, a further call is only logged.
        if (currentDialog != null) {
            Log.d("@", "ENOSPC dialog exists");
        } else {
            DialogInterface.OnCancelListener cancle = new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    currentDialog =null;
                }
            };
            AlertDialog.AlertDialogBuilder builder = createBuilder(activity)
                    .setTitle(R.string.no_space_title)
                    .setMessage(R.string.no_space_message)
                    .setCancelable(true);
            builder.setPositiveButton(2131165760,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currentDialog = null;
                        }
                    });
            // The clear-cache button starts a cancelable DialogRunTask. Its finish callback clears
            // currentDialog once the cleanup ends or is cancelled.
            builder.setNegativeButton(R.string.clear_cache,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogTask task = new DialogRunTask(activity, new Runnable() {
                                @Override
                                public void run() {
                                    currentDialog = null;
                                }
                            }).setMessage(R.string.clearing_cache);
                            task.cancelable = true;
                            // setProgress(0, 1) runs before execute, while progressDialog is still
                            // null, so it only stores the values. onPreExecute then sees a total
                            // of 1 and shows the dialog at 0 of 1.
                            task.setProgress(0, 1).execute(new Void[0]);
                        }
                    });
            builder.setOnCancelListener(cancle);
            // build() is called here instead of create(), so this dialog is not passed to
            // addDialog, and an exception from it propagates to the caller.
            currentDialog = builder.build();
            currentDialog.show();
        }
    }

    /**
     * AsyncTask whose life cycle drives a ProgressDialogFragment. onPreExecute creates the
     * fragment from the stored message, cancelable flag and progress values. Progress updates
     * reach it on the main thread. onPostExecute or onCancelled dismisses it and drops the
     * reference, and cancelling the dialog cancels the task through onCancel.
     */
    public static abstract class DialogTask<A, K> extends AsyncTask<A, Integer, K> implements DialogInterface.OnCancelListener {

        /**
         * Passed to setCancelOnTouchOutside when onPreExecute builds the fragment.
         */
        public boolean indeterminate;
        public ProgressDialogFragment progressDialog;

        /**
         * Only updates with at least two values, read as value then total, reach the dialog: {3,
         * 10} shows 3 of 10, while {3} is dropped.
         */
        @Override
        protected final void onProgressUpdate(Integer... values) {
            Integer[] arrint = values;
            super.onProgressUpdate(arrint);
            if (this.progressDialog != null && arrint != null && arrint.length > 1) {
                this.progressDialog.updateProgress(arrint[0], arrint[1]);
            }
        }

        CharSequence message;
        public int progressValue;
        /**
         * Total for the initial progress; onPreExecute sets progress and max only when it is above
         * 0.
         */
        private int progressTotal;
        public boolean cancelable;
        public GifshowActivity context;


        /**
         * context must be non-null, because the default please_wait message is read from it right
         * away.
         */
        public DialogTask(GifshowActivity context) {
            this.context = context;
            this.message = this.context.getString(com.kwai.mercury.R.string.please_wait);
            this.cancelable = true;
        }

        public final DialogTask<A, K> setMessage(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        /**
         * Before the dialog exists, this only stores the values for onPreExecute. Afterwards it
         * also posts them to the main thread unless the task is cancelled, so it can be called
         * from the background thread, as ProgressListener does.
         */
        public final DialogTask<A, K> setProgress(int value, int total) {
            this.progressValue = value;
            this.progressTotal = total;
            if (this.progressDialog != null) {
                Integer[] values = {value, total};
                if (this.cancelled.get()) {
                    return this;
                }
                // Posts the progress update to the main thread.
                AsyncTask.handler.obtainMessage(2, new AsyncTask.AsyncTaskResult(this, values)).sendToTarget();
            }
            return this;
        }
        /**
         * Called when the fragment is dismissed; null means nothing is forwarded.
         */
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Registered only for cancelable tasks; a user cancel of the dialog cancels the task.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            this.cancel();
        }

        @Override
        public void onPostExecute(K k) {
            // Any Throwable from dismiss() is ignored. The reference is dropped, so onCancelled does not
            // repeat it.
            super.onPostExecute(k);
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Throwable ignored) {

                }
                progressDialog = null;
            }
        }

        /**
         * Mirrors onPostExecute, so the dialog closes whichever way the task ends.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Throwable ignored) {

                }
                progressDialog = null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // A fresh fragment is created for each run, so message and progress set before execute
            // are applied here.
            progressDialog = new ProgressDialogFragment();
            progressDialog.setCancelable(this.cancelable);
            if (this.cancelable) {
                progressDialog.setOnCancelListener(this);
            }
            progressDialog.setCancelOnTouchOutside(indeterminate);

            // The wrapper reads dismissListener when the dismiss happens, so a listener assigned
            // after show still takes effect.
            progressDialog.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            };
            if (message != null) {
                progressDialog.setTitle(message.toString());
            }
            if (this.progressTotal > 0) {
                progressDialog.setProgressAndMax(this.progressValue, this.progressTotal);
            }

            // If showing fails, progressDialog becomes null, so later updates and dismissals skip
            // the dialog while the task keeps running.
            try {
                progressDialog.show(context.getSupportFragmentManager(), "runner");
            } catch (Exception ex) {
                progressDialog = null;
                ThrowableExtension.printStackTrace(ex);
            }
        }

        /**
         * Hands the error and this task's activity to ErrorHandler.
         */
        public final void showError(Throwable ex) {
            ErrorHandler.handleError(context, ex);
        }
    }

}
