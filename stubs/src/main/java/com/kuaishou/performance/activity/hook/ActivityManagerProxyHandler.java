// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// proxy put before the activity manager; every call goes on to the real one unchanged.
package com.kuaishou.performance.activity.hook;

import android.content.Context;

import com.kuaishou.performance.activity.ActivityTracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityManagerProxyHandler implements InvocationHandler {
    private final Object activityManager;

    public ActivityManagerProxyHandler(Context context, Object activityManager, ActivityTracker tracker, ActivityHook hook) {
        this.activityManager = activityManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(activityManager, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
