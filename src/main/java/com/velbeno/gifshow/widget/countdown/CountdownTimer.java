package com.velbeno.gifshow.widget.countdown;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.CountDownTimer;

import io.reactivex.Observable;

/**
 * Texts a verification code to a phone, and counts down the wait before the next code may be
 * asked for.
 */
public final class CountdownTimer {
    private CountDownTimer timer;

    public interface CountdownCallback {
        void onTick(int leftSeconds);

        void onFinish();
    }

    /** type tells the server what the code is for (sign-up, bind, phone change, device check...). */
    public static Observable<ActionResponse> sendCode(String countryCode, String phone, int type) {
        return GifshowApplication.getHttpsService().requireMobileCode(countryCode, phone, type).map(new ModelDataMapper<ActionResponse>());
    }

    /** Ticks once a second from seconds down to 1, then finishes; a running countdown is replaced. */
    public void startCountdown(int seconds, final CountdownCallback callback) {
        cancel();
        timer = new CountDownTimer(seconds, 1000) {
            @Override
            public void onTick(int remainingCount) {
                callback.onTick(remainingCount);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
