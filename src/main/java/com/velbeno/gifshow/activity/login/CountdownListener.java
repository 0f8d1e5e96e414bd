package com.velbeno.gifshow.activity.login;

/**
 * Progress of the wait before another verification code may be requested.
 */
public interface CountdownListener {
    void onCountdownTick(int secondsLeft);

    void onCountdownFinished();
}
