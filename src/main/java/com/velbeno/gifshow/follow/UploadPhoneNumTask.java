/*
 * Uploads the device's line-1 phone number from doRun of a BaseTask, but only when the user has a
 * token. The number is compared with the copy stored under "phone_num" in the app-folder
 * preferences and is sent only if it differs or forceUpload is set. It is sent Base64-encoded from
 * its UTF-8 bytes through addDevicePhone, and the preference is written only after that call
 * returns.
 */
package com.velbeno.gifshow.follow;

import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.utility.async.BaseTask;

public final class UploadPhoneNumTask extends BaseTask {
    /**
     * When true, the number is sent even if it equals the stored copy.
     */
    private boolean forceUpload;

    public UploadPhoneNumTask(boolean force) {
        this.forceUpload = force;
    }

    @Override
    protected final void doRun() {
        String phoneNum = ((TelephonyManager) GifshowApplication.getInstance()
                .getSystemService("phone")).getLine1Number();
        // TextUtils.isEmpty covers both a null and an empty number, so a device that reports none
        // skips everything.
        if (!TextUtils.isEmpty(phoneNum) && GifshowApplication.entityInfo.hasToken()) {
            SharedPreferences preferences = GifshowApplication.getPreferences(GifshowApplication.appFolderName);
            if (!phoneNum.equals(preferences.getString("phone_num", "")) || this.forceUpload) {
                try {
                    GifshowApplication.getApiService()
                            .addDevicePhone(new org.apache.commons.codec.binary.Base64().encodeToString(phoneNum.getBytes("utf-8"))).blockingFirst();
                    preferences.edit().putString("phone_num", phoneNum).apply();
                } catch (Exception e) {
                    ErrorLogger.logException("errorWhenUploadPhoneNum", e);
                }
            }
        }
    }
}
