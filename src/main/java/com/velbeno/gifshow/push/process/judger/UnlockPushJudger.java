/*
 * Routes push messages whose showType is 1 to an in-app broadcast and reports them as handled.
 * handle sends the message as an extra, logs its id and returns true. Messages of any other show
 * type return false and are left untouched. canHandle is not supported and throws, so callers must
 * use handle only.
 */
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
    public final boolean handle(PushMessage pushMessage)
    {
        if (pushMessage.showType != 1)
        {
            return false;
        } else
        {
            Intent intent = new Intent("kwai.intent.action.UNLOCK_PUSH_RECEIVE");
            intent.putExtra("kwai.intent.extra.PUSH_MESSAGE", pushMessage);
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(GifshowApplication.getInstance().getPackageName());
            GifshowApplication.getInstance().sendBroadcast(intent);
            Log.log("PushUnlockJudger", (new StringBuilder("unlock: ")).append(pushMessage.messageId).toString());
            return true;
        }
    }

    @Override
    public final boolean canHandle(PushMessage pushMessage)
    {
        throw new UnsupportedOperationException();
    }
}
