/*
 * Each time the home screen is displayed, this module checks in the background whether the version
 * stored in shared preferences differs from App.defaultLimit. If it does, it runs the upgrade
 * hooks, reports encrypted app info to the server, and stores App.defaultLimit, so the work
 * happens once per change. Builds where App.isGooglePlay() is true skip it entirely.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.UpgradeHandler;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppInfoUtil;
import com.velbeno.gifshow.util.AppInfoUtil$1;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CheckVersionUpgradeModule extends InitModule {
    @Override
    public final void onHomeActivityDisplayed() {
        super.onHomeActivityDisplayed();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                reportAppInfoOnUpgrade();
            }
        });
    }

    static void reportAppInfoOnUpgrade() {
        if (App.isGooglePlay()) {
            return;
        }
        try {
            SharedPreferences pref = App.getInstance().getSharedPreferences(App.appFolderName, Context.MODE_PRIVATE);
            // The stored value defaults to 0 when nothing is saved, so a fresh install also counts
            // as a version change.
            int previousVersionCode = pref.getInt("version_code", 0);

            if (previousVersionCode != App.defaultLimit) {
                // Both UpgradeHandler hooks run before the report. If either throws, the outer
                // catch skips storing the version, so the upgrade path runs again on the next
                // display.
                UpgradeHandler.onVersionChanged();
                UpgradeHandler.onVersionChanged(App.getInstance());
                try {
                    // 版本更新后上报加密的应用信息
                    AppInfoUtil.AppInfo info = AppInfoUtil.getAppInfo();
                    HashMap<String, String> map = new HashMap<String, String>();
                    SecretKeySpec key = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    // The AppInfo is serialized to JSON, encrypted with the cipher above, and
                    // Base64-encoded with NO_WRAP so the parameter value has no line breaks.
                    map.put("info", Base64.encodeToString(cipher.doFinal(new Gson().toJson(info).getBytes()), Base64.NO_WRAP));
                    new AppInfoUtil$1(ApiEndpoints.systemAppInfo, map).send();
                } catch (IllegalBlockSizeException e) {
                  e.printStackTrace();
                } catch (InvalidKeyException e) {
                  e.printStackTrace();
                } catch (BadPaddingException e) {
                  e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                  e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                  e.printStackTrace();
                }
                // This line is reached even when encryption fails, because those exceptions are
                // caught inside, so a failed report is not retried. A runtime failure while
                // sending lands in the outer catch instead and leaves the stored version
                // unchanged.
                pref.edit().putInt("version_code", App.defaultLimit).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
