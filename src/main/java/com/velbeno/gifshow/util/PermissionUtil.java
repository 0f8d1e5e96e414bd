package com.velbeno.gifshow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.kwai.mercury.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velbeno.utility.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Runtime permissions through RxPermissions: checks, requests whose answers arrive as
 * Observables, and the way to the app's page in the system settings. A request with
 * guideToSettings set offers that page when the user has turned the permission down for good.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the platform would explain the permission before asking again. */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** The answer for one permission. */
    public static Observable<Permission> request(Activity activity, String permission) {
        return requestPermission(new RxPermissions(activity), activity, permission, false);
    }

    public static Observable<Permission> requestPermission(Activity activity, String permission) {
        return request(activity, permission);
    }

    /** The answer for one permission, asked only when it is not granted yet. */
    public static Observable<Permission> checkPermission(Activity activity, String permission) {
        if (hasPermission(activity, permission)) {
            return Observable.just(new Permission(permission, true, false));
        }
        return request(activity, permission);
    }

    public static Observable<Permission> requestPermission(RxPermissions requester, final Activity activity, String permission, final boolean guideToSettings) {
        return requester.requestEach(permission).doOnNext(new Consumer<Permission>() {
            @Override
            public void accept(Permission answer) {
                if (guideToSettings && !answer.granted && !answer.shouldShowRequestPermissionRationale) {
                    showSettingsGuide(activity);
                }
            }
        });
    }

    /** True when every permission is granted. */
    public static Observable<Boolean> requestPermissions(Activity activity, String[] permissions) {
        return new RxPermissions(activity).request(permissions);
    }

    /** As above; logCodes name the permissions, by index, in the callers' logs. */
    public static Observable<Boolean> requestPermissions(Activity activity, String[] permissions, int[] logCodes) {
        return requestPermissions(activity, permissions);
    }

    /** Opens the app's page in the system settings, where permissions are turned on. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e("PermissionUtil", "no settings page", e);
        }
    }

    private static void showSettingsGuide(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_denied_settings)
                .setPositiveButton(R.string.permission_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
