/*
 * Checks for a newer app version in a cancelable ProgressTask started by
 * SettingsFragment.checkUpgrade. requestUpgrade sends device details to the checkupdate endpoint.
 * If the reply allows an upgrade, it hands the version fields to UpdateManager and returns true;
 * otherwise it shows a toast. Any exception is logged and shown, and the result is false.
 */
package com.velbeno.gifshow.fragment;

import android.os.Build;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.core.ApiRequest;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UpdateManager;

import org.json.JSONObject;

final class SettingsFragment$2 extends ProgressTask
{
    final SettingsFragment fragment;


    SettingsFragment$2(SettingsFragment settingsfragment, BaseActivity baseactivity)
    {
        super(baseactivity);
        fragment = settingsfragment;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return requestUpgrade();
    }

    private Boolean requestUpgrade()
    {
        String mark = App.defaultPlatform;
        // For SDK level 23 the data string starts check_upgrade&SDK23& and is followed by the
        // region and the model, joined by &.
        String data = String.format("check_upgrade&%s&%s&%s", "SDK" + Build.VERSION.SDK_INT, App.defaultRegion, App.defaultModel);
        try
        {
            ApiRequest request = ApiManager.getInstance().newRequest("n/system/checkupdate");
            request.useToken = true;
            JSONObject result = request.putParams(new String[]{"mark", "data", "token", "sdk"},
                    new String[]{mark, data, App.entityInfo.getToken(), "SDK" + Build.VERSION.SDK_INT}).execute();
            // A missing ver_code gives -1, force_update counts only when it is exactly 1, and
            // use_market is true when absent.
            int newCode = result.optInt("ver_code", -1);
            if (result.optBoolean("can_upgrade"))
            {
                boolean forceUpdate = result.optInt("force_update", 0) == 1;
                boolean useMarket = result.optBoolean("use_market", true);
                // The fourth argument is !forceUpdate, so it is false exactly when the server
                // sends force_update as 1.
                UpdateManager.startUpdate((BaseActivity) fragment.getActivity(),
                        newCode,
                        result.optString("ver"),
                        !forceUpdate,
                        useMarket,
                        result.optString("ver_title"),
                        result.optString("ver_msg"),
                        result.optString("download_url"));
                return true;
            }
            // Reached only when can_upgrade is false or absent.
            ToastUtil.info(R.string.mv);
        }
        catch (Exception exception)
        {
            StatLogger.logError("checkupgrade", exception);
            ErrorHandler.showError(fragment.getActivity(), exception);
        }
        return false;
    }
}
