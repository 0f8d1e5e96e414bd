/*
 * Turns a Throwable into user feedback: a toast chosen by error kind, a relogin dialog, or a
 * no-space dialog. Both entry points first take an error code and message from a KwaiException, or
 * from one wrapped as the cause of a RuntimeException. They then test cases in a fixed order, and
 * the first match wins. Code 109 goes to showReloginPrompt, which clears the static
 * showErrorDialog flag after showing its dialog; the dialog's relogin button calls restartToLogin
 * to log out and restart at home with login on top. Any failure while reporting is caught and
 * logged.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.widget.alert.DialogIconStyle;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class ErrorHandler {
    /**
     * Starts true and is cleared once a relogin dialog is shown, which stops later dialogs and
     * changes how handleErrorInPendingActivity treats code 109.
     */
    public static boolean showErrorDialog = true;

    /**
     * A null error or a direct KwaiException with code 13 produces nothing, and an error that
     * matches no case below is also silent.
     */
    public static void handleError(final Context activity, Throwable error) {
        int errorCode = 0;
        Throwable th = error;
        ToastUtil.ToastMaker toastMaker = ToastUtil.buildToastMaker();
        if (th != null && (!(th instanceof KwaiException) || ((KwaiException) th).mErrorCode != 13)) {
            String message = th.getMessage();
            if (th instanceof KwaiException) {
                errorCode = ((KwaiException) th).mErrorCode;
            } else if ((th instanceof RuntimeException) && (th.getCause() instanceof KwaiException)) {
                errorCode = ((KwaiException) th.getCause()).mErrorCode;
                message = th.getCause().getMessage();
            }
            try {
                // showReloginPrompt runs first with no view; when it shows a dialog (a direct
                // KwaiException with code 109) no toast follows.
                if (!showReloginPrompt(th, null)) {
                    if (th instanceof KwaiException) {
                        // Codes 63, 64 and 705 and an empty server message stay silent; for a
                        // direct KwaiException the text is mErrorMessage, not getMessage.
                        if (!(errorCode == 63 || errorCode == 64 || errorCode == 705 || TextUtils.isEmpty(((KwaiException) th).mErrorMessage))) {
                            ToastUtil.alert(((KwaiException) th).mErrorMessage, toastMaker);
                        }
                    } else if ((th instanceof RuntimeException) && (th.getCause() instanceof KwaiException)) {
                        if (!(errorCode == 63 || errorCode == 705 || errorCode == 64 || TextUtils.isEmpty(message))) {
                            ToastUtil.alert(message, toastMaker);
                        }
                    } else if (HttpUtil.isNetworkError(th)) {
                        ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.network_failed_message), toastMaker);
                    } else if (th instanceof JSONException) {
                        ToastUtil.info(GifshowApplication.getInstance().getString(R.string.data_incomplete), toastMaker);
                    } else if ((th instanceof CacheManager.NoMoreDiskSpaceException) || ((th.getClass().getSimpleName().equalsIgnoreCase("ErrnoException") && message != null && message.contains("ENOSPC")) || (message != null && message.contains("No space left on device")))) {
                        // The LRU cache is trimmed first; the dialog is used only when the context
                        // is a GifshowActivity and trimming still leaves no free space, otherwise
                        // a toast is shown.
                        CacheManager.getInstance().trimLru(false);
                        if (activity == null || !(activity instanceof GifshowActivity) || CacheManager.getInstance().hasFreeSpace()) {
                            ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.no_more_disk_space), toastMaker);
                        } else {
                            final GifshowActivity gifshowActivity = (GifshowActivity) activity;
                            // runOnUiThread lets the dialog be shown even when this code runs off
                            // the main thread; a failure while showing it is only printed.
                            gifshowActivity.runOnUiThread(new Runnable() {
                                public final void run() {
                                    try {
                                        DialogUtil.showNoSpaceDialog(gifshowActivity);
                                    } catch (Throwable e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            });
                        }
                    } else if (message != null && message.contains("EROFS")) {
                        ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.error_readonly_filesystem), toastMaker);
                    } else if ((message != null && message.contains("ENOENT")) || (th instanceof FileNotFoundException) || (message != null && message.contains("No such file or directory"))) {
                        ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.error_no_such_file), toastMaker);
                    }
                }
            } catch (Throwable e) {
                Log.d("@", "fail to handle exception", e);
            }
        }
    }

    /**
     * Same order of cases as handleError, but it shows messages through the pending-activity toast
     * calls, does not skip code 13, uses getMessage for a direct KwaiException, and ends with a
     * fallback toast for any unmatched error.
     */
    public static void handleErrorInPendingActivity(final Context activity, final Throwable error) {
        if (error != null) {
            int errorCode = 0;
            String message = error.getMessage();
            if (error instanceof KwaiException) {
                errorCode = ((KwaiException) error).mErrorCode;
            } else if ((error instanceof RuntimeException) && (error.getCause() instanceof KwaiException)) {
                errorCode = ((KwaiException) error.getCause()).mErrorCode;
                message = error.getCause().getMessage();
            }
            try {
                // Code 109 while the flag is set skips every toast and schedules the relogin
                // prompt instead; once the flag is clear, 109 falls through to the normal toasts.
                if (errorCode != 109 || !showErrorDialog) {
                    if (error instanceof KwaiException) {
                        if (!(errorCode == 63 || errorCode == 64 || errorCode == 705 || TextUtils.isEmpty(message))) {
                            ToastUtil.alertInPendingActivity(null, R.string.error_unknown, message);
                        }
                    } else if ((error instanceof RuntimeException) && (error.getCause() instanceof KwaiException)) {
                        if (!(errorCode == 63 || errorCode == 64 || errorCode == 705 || TextUtils.isEmpty(message))) {
                            ToastUtil.alertInPendingActivity(null, R.string.error_unknown, message);
                        }
                    } else if (HttpUtil.isNetworkError(error)) {
                        ToastUtil.alertInPendingActivity(null, R.string.network_failed_message, new Object[0]);
                    } else if (error instanceof JSONException) {
                        ToastUtil.infoInPendingActivity(null, R.string.data_incomplete, new Object[0]);
                    } else if ((error instanceof CacheManager.NoMoreDiskSpaceException) || ((error.getClass().getSimpleName().equalsIgnoreCase("ErrnoException") && message != null && message.contains("ENOSPC")) || (message != null && message.contains("No space left on device")))) {
                        CacheManager.getInstance().trimLru(false);
                        if (activity == null || !(activity instanceof GifshowActivity) || CacheManager.getInstance().hasFreeSpace()) {
                            ToastUtil.alertInPendingActivity(null, R.string.no_more_disk_space, new Object[0]);
                        } else {
                            final GifshowActivity gifshowActivity = (GifshowActivity) activity;
                            gifshowActivity.runOnUiThread(new Runnable() {
                                public final void run() {
                                    try {
                                        DialogUtil.showNoSpaceDialog(gifshowActivity);
                                    } catch (Throwable e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            });
                        }
                    } else if (message == null || !message.contains("EROFS")) {
                        ToastUtil.alertInPendingActivity(null, HttpUtil.isNetworkConnected() ? R.string.server_error : R.string.network_failed_message, new Object[0]);
                    } else {
                        ToastUtil.alertInPendingActivity(null, R.string.error_readonly_filesystem, new Object[0]);
                    }
                } else if (showErrorDialog) {
                    // The prompt runs on the main thread 300 ms later; showReloginPrompt checks
                    // the flag again then, so a dialog shown in the meantime prevents a second
                    // one.
                    AppUtils.postOnMainThreadDelayed(new Runnable() {
                        public final void run() {
                            ErrorHandler.showReloginPrompt(error, null);
                        }
                    }, 300L);
                }
            } catch (Throwable e) {
                Log.d("@", "fail to handle exception", e);
            }
        }
    }

    /**
     * Returns true only when it showed the dialog, which needs a direct KwaiException with code
     * 109, the flag set, and a GifshowActivity as the current activity. When a view is passed,
     * code 109 also turns a text view inside it into a relogin button, even if no dialog was
     * shown.
     */
    public static boolean showReloginPrompt(Throwable error, View adapterView) {
        int errorCode = 0;
        if (error instanceof KwaiException) {
            errorCode = ((KwaiException) error).mErrorCode;
        }
        Activity activity = GifshowApplication.getCurrentActivity();
        boolean showDialog = errorCode == 109 && showErrorDialog && activity != null && (activity instanceof GifshowActivity);
        if (showDialog) {
            // The dialog body is the error's own message; declining or cancelling does nothing.
            DialogUtil.buildTextDialog((GifshowActivity) activity, GifshowApplication.getInstance().getString(R.string.dialog_login_title), error.getMessage(), R.string.relogin, R.string.no_thanks, DialogIconStyle.DIALOG_ICON, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    ErrorHandler.restartToLogin();
                }
            }, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public final void onCancel(DialogInterface dialog) {
                }
            });
            // While the flag stays false, later 109 errors show no dialog here and go to the
            // normal toast cases in handleErrorInPendingActivity.
            showErrorDialog = false;
        }
        if (adapterView != null && errorCode == 109) {
            try {
                // A missing view or a non-TextView throws here and is caught below, leaving the
                // view unchanged.
                TextView mTextView = (TextView) adapterView.findViewById(2131495887);
                mTextView.setText(R.string.relogin);
                mTextView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        ErrorHandler.restartToLogin();
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return showDialog;
    }

    /**
     * Logs the user out, then starts home and, if the login plugin builds an intent, login on top
     * of it. The current activity must be a GifshowActivity because of the cast.
     */
    static void restartToLogin() {
        GifshowApplication.entityInfo.logout();
        List<Intent> intents = new ArrayList<>();
        GifshowActivity activity = (GifshowActivity) GifshowApplication.getCurrentActivity();
        Intent homeIntent = new Intent(activity, NewHomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing home activity and finishes the screens
        // above it.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intents.add(homeIntent);
        if (PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(activity, 3, null, null) != null) {
            intents.add(PluginLoader.getPlugin(LoginPlugin.class).buildLoginIntent(activity, 3, null, null));
        }
        try {
            // getActivities starts the intents as one back stack with the last one, login, on top;
            // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
            PendingIntent pi = PendingIntent.getActivities(GifshowApplication.getCurrentActivity(), 1, intents.toArray(new Intent[intents.size()]), PendingIntent.FLAG_ONE_SHOT);
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            // Start the activities directly when the pending intent can no longer be sent
            for (int i = 0; i < intents.size(); i++) {
                GifshowApplication.getCurrentActivity().startActivity(intents.get(i));
            }
        }
    }
}
