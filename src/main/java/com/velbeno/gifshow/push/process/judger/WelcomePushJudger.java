/*
 * Handles push messages whose showType is 2 by rebroadcasting them within the app's own package
 * under the welcome-push action and returning true. Other messages return false with no side
 * effects. canHandle throws UnsupportedOperationException, so only handle may be called.
 */
package com.velbeno.gifshow.push.process.judger;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.push.message.PushMessage;

public final class WelcomePushJudger
    implements PushJudger
{

    public WelcomePushJudger()
    {
    }

    @Override
    public final boolean handle(PushMessage pushMessage)
    {
        if (pushMessage.showType == 2)
        {
            Intent intent = new Intent("kwai.intent.action.WELCOME_PUSH_RECEIVE");
            intent.putExtra("kwai.intent.extra.PUSH_MESSAGE", pushMessage);
            // Restricts the broadcast to this app's receivers.
            intent.setPackage(GifshowApplication.getInstance().getPackageName());
            GifshowApplication.getInstance().sendBroadcast(intent);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final boolean canHandle(PushMessage pushMessage)
    {
        throw new UnsupportedOperationException();
    }
}
