package com.velbeno.gifshow.push.process.judger;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.push.message.PushMessage;
import com.velbeno.utility.Log;

public final class UnlockPushJudger
    implements PushJudger
{

    public UnlockPushJudger()
    {
    }

    @Override
    public final boolean handle(PushMessage pushmessage)
    {
        if (pushmessage.showType != 1)
        {
            return false;
        } else
        {
            Intent intent = new Intent("kwai.intent.action.UNLOCK_PUSH_RECEIVE");
            intent.putExtra("kwai.intent.extra.PUSH_MESSAGE", pushmessage);
            intent.setPackage(GifshowApplication.getInstance().getPackageName());
            GifshowApplication.getInstance().sendBroadcast(intent);
            Log.log("PushUnlockJudger", (new StringBuilder("unlock: ")).append(pushmessage.messageId).toString());
            return true;
        }
    }

    @Override
    public final boolean canHandle(PushMessage pushmessage)
    {
        throw new UnsupportedOperationException();
    }
}
