/*
 * Probes one host for one ApiType on its own thread with a speed-test request. When the reply's
 * result is 1 and no probe for that type has won yet, it stores that host as the type's current
 * one in IdcManager's preferences. Each probe, successful or not, is reported to StatLogger with
 * its elapsed time.
 */
package com.velbeno.gifshow.core;

import com.velbeno.gifshow.core.ApiManager.ApiType;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.Log;

import org.json.JSONObject;

final class SpeedTestThread extends Thread {
    final String host;
    final ApiType type;
    final IdcManager owner;

    SpeedTestThread(IdcManager manager, String host, ApiType type) {
        this.owner = manager;
        this.host = host;
        this.type = type;
    }

    @Override
    public final void run() {
        long beginTime = System.currentTimeMillis();
        boolean isFast = false;
        try {
            int result = 0;
            ApiRequest request = ApiManager.getInstance().newRequest("n/system/speed")
                    .addParams(new String[]{"op"}, new String[]{"test"});
            // Setting the host sends the same request to the host being measured.
            request.host = this.host;
            JSONObject jsonRet = request.execute();
            result = jsonRet.optInt("result", 0);
            if (result == 1) {
                // only the first host to answer for this type is stored
                synchronized (this.owner.fastTypes) {
                    // Holding the shared set's lock makes the check and the add one step, so among
                    // parallel probes for a type only the first to get here writes CurrentIdc and
                    // reports is_fastidc true.
                    if (!this.owner.fastTypes.contains(this.type)) {
                        this.owner.fastTypes.add(this.type);
                        this.owner.preferences.edit().putString(IdcManager.getCurrentIdcKey(type), this.host).apply();
                        isFast = true;
                    }
                }
            }
            StatLogger.logEvent("ks://app", "testspeed", 
                    "tsp_code", jsonRet.optString("tsp_code"),
                    "result", result, 
                    "cost", System.currentTimeMillis() - beginTime, 
                    "host", this.host, 
                    "is_fastidc", String.valueOf(isFast));
        } catch (Exception e) {
            // Any exception from the request or reading its reply is logged with class name and
            // message as the reason.
            String reason = e.getClass().getName() + ":" + e.getMessage();
            Log.logError();
            StatLogger.logException("testspeed", e, 
                    "reason", reason, 
                    "cost", System.currentTimeMillis() - beginTime);
        }
    }
}
