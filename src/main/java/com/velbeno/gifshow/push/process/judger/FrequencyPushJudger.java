/*
 * Rate-limits pushes using the times of the last two accepted pushes, which are kept in
 * AppPreferences. canHandle reports true when a push arrives too soon. handle returns that
 * verdict, and when the push is allowed it moves the newer time into the older slot and stores now
 * as the newer.
 */
package com.velbeno.gifshow.push.process.judger;

import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.util.AppPreferences;

import java.util.concurrent.TimeUnit;

public final class FrequencyPushJudger
    implements PushJudger
{

    /**
     * Window used when the stored interval is not positive: one hour.
     */
    private static final long defaultLimitMillis;
    /**
     * Minimum gap after the latest push: five minutes.
     */
    private static final long minIntervalMillis;

    public FrequencyPushJudger()
    {
    }

    @Override
    public final boolean handle(PushMessage pushMessage)
    {
        if (canHandle(pushMessage))
        {
            return true;
        } else
        {
            // Example: with accepted pushes at 0:00 and 0:10 and a one hour limit, a push at 0:30
            // is refused because only 30 minutes have passed since 0:00. A push at 1:05 passes and
            // leaves the stored times at 0:10 and 1:05.
            AppPreferences.setFirstPushTime(AppPreferences.getSecondPushTime());
            AppPreferences.setSecondPushTime(System.currentTimeMillis());
            return false;
        }
    }

    @Override
    public final boolean canHandle(PushMessage pushMessage)
    {
        long firstPushTime = AppPreferences.getFirstPushTime();
        long secondPushTime = AppPreferences.getSecondPushTime();
        long limitMillis = AppPreferences.getPushInterval();
        // A zero or negative stored interval falls back to the one hour default.
        if (limitMillis <= 0L)
        {
            limitMillis = defaultLimitMillis;
        }
        // Too soon after the older of the two last pushes, or after the latest one
        if (System.currentTimeMillis() - firstPushTime < limitMillis || System.currentTimeMillis() - secondPushTime < minIntervalMillis)
        {
            return true;
        } else
        {
            return false;
        }
    }

    static 
    {
        minIntervalMillis = TimeUnit.MINUTES.toMillis(5L);
        defaultLimitMillis = TimeUnit.HOURS.toMillis(1L);
    }
}
