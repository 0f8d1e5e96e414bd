/*
 * Bridges Xiaomi push callbacks into the app. Notification clicks and pass-through messages carry
 * a JSON PushMessage in their content, which Gson parses before it is handed to PushBroadcaster;
 * on a parse or send error the stack trace is printed and the message is dropped. Register results
 * go through onMessageReceived, which forwards a successful token to PushRegisterSender under the
 * provider name xiaomi. The first register result on an instance is delayed by five seconds.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.content.Context;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.gifshow.push.process.PushBroadcaster;
import com.velbeno.gifshow.push.process.register.PushRegisterSender;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.async.BaseTask;

import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver
{

    /**
     * Stays true until this instance has seen its first register result.
     */
    private boolean mIsFirstMessage;

    public XiaomiPushReceiver()
    {
        mIsFirstMessage = true;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message)
    {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage)
    {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage)
    {
        try
        {
            // Clicked notifications take the same path as pass-through messages, and the second
            // argument is empty in both.
            PushMessage pushMessage = (new Gson()).fromJson(miPushMessage.getContent(), PushMessage.class);
            PushBroadcaster.send(pushMessage, "");
            return;
        }
        catch (Exception exception)
        {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage)
    {
        try
        {
            PushMessage pushMessage = (new Gson()).fromJson(miPushMessage.getContent(), PushMessage.class);
            PushBroadcaster.send(pushMessage, "");
            return;
        }
        catch (Exception exception)
        {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, final MiPushCommandMessage message)
    {
        // Register results after the first are handled at once, on the calling thread.
        if (!mIsFirstMessage)
        {
            onMessageReceived(message);
            return;
        } else
        {
            // The first register result is handled after a delay
            AppUtils.postOnMainThreadDelayed(new BaseTask() {

                @Override
                public final void doRun()
                {
                    onMessageReceived(message);
                }

            }, 5000L);
            // The flag is cleared right after posting, so the delayed task is scheduled only once
            // per instance.
            mIsFirstMessage = false;
            return;
        }
    }

    void onMessageReceived(MiPushCommandMessage message)
    {
        String command = message.getCommand();
        List arguments = message.getCommandArguments();
        // The token is the first command argument, or null when there are none; a null token
        // reaches bind, which records it as an error.
        String token = null;
        if (arguments != null)
        {
            token = null;
            if (arguments.size() > 0)
            {
                token = (String)arguments.get(0);
            }
        }
        // Only a register command with result code 0 triggers registration; other commands and
        // failed results are ignored.
        if ("register".equals(command) && message.getResultCode() == 0L)
        {
            PushRegisterSender.sendRegisterBroadcast("xiaomi", token);
        }
    }
}
