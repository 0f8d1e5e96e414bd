// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// callback put on the ActivityThread's handler; it leaves every message to the handler.
package com.kuaishou.performance.activity.hook;

import android.os.Handler;
import android.os.Message;

import com.kuaishou.performance.activity.ActivityTracker;

public class ActivityThreadHandlerCallback implements Handler.Callback {
    public ActivityThreadHandlerCallback(Handler handler, ActivityTracker tracker) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
