package com.velbeno.gifshow.activity.login;

import com.android.volley.Response;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.utility.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to text a verification code to a phone, and counts down the wait before the
 * next code may be asked for.
 */
public class CountdownController {
    private static final String REQUEST_MOBILE_CODE = "o/user/requestMobileCode";
    private CountDownTimer timer;

    /**
     * type tells the server what the code is for (sign-up, password reset, phone change...).
     */
    public void sendVerifyCode(GifshowActivity activity, String countryCode, String phone, int type,
            Response.Listener<ActionResponse> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobileCountryCode", countryCode);
        params.put("mobile", phone);
        params.put("type", String.valueOf(type));
        GsonRequestRunner runner = new GsonRequestRunner(activity);
        runner.showProgress = true;
        runner.sendRequest(REQUEST_MOBILE_CODE, ActionResponse.class, params, listener, errorListener);
    }

    /**
     * Ticks once a second from seconds down to 1, then finishes; a running countdown is replaced.
     */
    public void startCountdown(int seconds, final CountdownListener listener) {
        cancelCountdown();
        this.timer = new CountDownTimer(seconds, 1000) {
            @Override
            public void onTick(int remainingCount) {
                listener.onCountdownTick(remainingCount);
            }

            @Override
            public void onFinish() {
                listener.onCountdownFinished();
            }
        }.start();
    }

    public void cancelCountdown() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
