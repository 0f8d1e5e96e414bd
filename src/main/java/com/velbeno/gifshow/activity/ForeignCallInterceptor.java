/*
 * Replaces the activity manager instance held in ActivityManagerNative's gDefault singleton with a
 * dynamic proxy, so calls that start activities or services can be inspected before they reach the
 * system. installHook swaps the instance through reflection; afterwards calls made through that
 * singleton pass through invoke. A start call whose first Intent names a component in another
 * package is blocked when any stack frame comes from one of four listed push SDK packages. All
 * other calls are forwarded unchanged to the saved original.
 */
package com.velbeno.gifshow.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ForeignCallInterceptor implements InvocationHandler {
    private static final String TAG = ForeignCallInterceptor.class.getSimpleName();
    /**
     * The original activity manager taken from the singleton; every call that is not blocked is
     * forwarded to it.
     */
    private Object target;

    private ForeignCallInterceptor(Object target) {
        this.target = target;
    }

    // Blocks push SDKs from starting components of other packages; all other calls go through.
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ComponentName cn;
        if (method == null) {
            return null;
        }
        String methodName = method.getName();
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        boolean shouldIntercept = false;
        // Matched by substring, so any method whose name contains one of these words is checked,
        // not only the exact names.
        if (methodName.contains("startActivity") || methodName.contains("startActivities") || methodName.contains("startService")) {
            shouldIntercept = true;
        }
        if (shouldIntercept) {
            // Only the first Intent argument is examined; an Intent without an explicit component
            // yields null and is never blocked.
            int length = args.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    cn = null;
                    break;
                }
                Object arg = args[i];
                if (!(arg instanceof Intent)) {
                    i++;
                } else {
                    cn = ((Intent) arg).getComponent();
                    break;
                }
            }
            // A component whose package differs from the process name counts as foreign.
            if (cn != null && !GifshowApplication.processName.equals(cn.getPackageName())) {
                boolean foundCallOtherApp = false;
                // Every frame of the current stack is scanned, and one class name containing any
                // of the four markers is enough to block the call.
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                int stackLength = stackTrace.length;
                int index = 0;
                while (true) {
                    if (index >= stackLength) {
                        break;
                    }
                    StackTraceElement st = stackTrace[index];
                    if (!st.getClassName().contains("igexin") && !st.getClassName().contains("jpush") && !st.getClassName().contains("com.coloros.mcssdk") && !st.getClassName().contains("com.huawei.hms")) {
                        index++;
                    } else {
                        foundCallOtherApp = true;
                        break;
                    }
                }
                if (foundCallOtherApp) {
                    Log.log(TAG, "found call other app invoke, methodName: " + methodName + " ,package: " + cn.getPackageName() + " ,class: " + cn.getClassName());
                    Map<String, String> params = new HashMap<>();
                    params.put("callerStack", Thread.currentThread().getStackTrace().toString());
                    params.put("calledMethod", methodName);
                    params.put("targetPackageName", cn.getPackageName());
                    params.put("targetClassName", cn.getClassName());
                    // For a blocked call the real method is never invoked; 0 is returned for int
                    // results, the ComponentName where it fits the result type, else null.
                    Class<?> returnType = method.getReturnType();
                    // Example: startActivity returns int, so 0 comes back; startService returns
                    // ComponentName, so the intended component comes back as if it had been
                    // started.
                    return returnType == int.class ? Integer.valueOf(0) : (returnType.isInstance(cn) ? cn : null);
                }
            }
        }
        try {
            // Any exception from the real call, including one wrapped by reflection, is passed on
            // to the caller.
            return method.invoke(this.target, args);
        } catch (Throwable e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            throw e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
        }
    }

    /**
     * Calls are only seen once this has run; any reflection failure is printed and leaves the
     * original manager in place.
     */
    public static void installHook() {
        try {
            Class activityManagerNativeClazz = Class.forName("android.app.ActivityManagerNative");
            Field gDefaultField = activityManagerNativeClazz.getDeclaredField("gDefault");
            gDefaultField.setAccessible(true);
            // gDefault is a static field, hence the null receiver.
            Object gDefaultObj = gDefaultField.get(null);
            Class singletonClazz = Class.forName("android.util.Singleton");
            Field mInstanceField = singletonClazz.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            Object iActivityManagerObject = mInstanceField.get(gDefaultObj);
            Class iActivityManagerClazz = Class.forName("android.app.IActivityManager");
            // The proxy implements only IActivityManager and keeps the original instance as its
            // forwarding target.
            mInstanceField.set(gDefaultObj, Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{iActivityManagerClazz}, new ForeignCallInterceptor(iActivityManagerObject)));
        } catch (Throwable e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
