/*
 * Shared contract of the push judgers, each deciding on one PushMessage through handle and
 * canHandle.
 */
package com.velbeno.gifshow.push.process.judger;

import com.velbeno.gifshow.push.message.PushMessage;

public interface PushJudger
{
    boolean handle(PushMessage pushMessage);

    boolean canHandle(PushMessage pushMessage);
}
