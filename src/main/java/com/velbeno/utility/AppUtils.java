/*
 * Static helpers: random numbers from one time-seeded generator, null checks, posting work to the
 * main thread through one shared Handler, locale tags, guarded popup show and dismiss, stack-trace
 * strings and activity-state checks. The dismiss helpers go through postOnMainThreadDelayed, so a
 * dismiss always happens on a later turn of the main loop.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.async.BaseTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class AppUtils {
    /**
     * Shared by nextRandomLong, randomChance and the pre-API-21 branch of randomPositiveLong.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static long nextRandomLong() {
        return random.nextLong();
    }

    /**
     * Returns true with probability chance: never for 0 or less, always for 1 or more.
     */
    public static boolean randomChance(float chance) {
        return random.nextFloat() < chance;
    }

    // ThreadLocalRandom.nextLong(bound) is only used from API 21 on
    public static long randomPositiveLong() {
        // Both branches return a value from 0 up to the same bound, once as a long and once as a
        // double scaled to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(8070450532247928831L);
        } else {
            return (long) (random.nextDouble() * 8.070450532247929E18);
        }
    }

    public static <T> T requireNonNull(T obj) {
        return requireNonNull(obj, "");
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Fails on the first null with an empty message; a null array itself throws from the loop.
     */
    public static void requireAllNonNull(Object... objects) {
        for (Object o : objects) {
            requireNonNull(o);
        }
    }

    /**
     * On the main thread the runnable runs before this returns; elsewhere it is queued and runs
     * later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always queues, even when called on the main thread.
     */
    public static void postOnMainThreadDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Removes only pending posts of this exact Runnable instance.
     */
    public static void cancelMainThreadCallback(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    /**
     * Language plus lower-cased country, so en and US give en-us; with no country only the
     * language is returned.
     */
    public static String getLocaleTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(country)) {
            return language + "-" + country.toLowerCase();
        } else {
            return language;
        }
    }

    /**
     * A 1 ms delay defers the dismiss to a later main-loop turn instead of running it in the
     * caller's stack.
     */
    public static void dismissPopup(final PopupWindow mPopupWindow) {
        dismissPopupDelayed(mPopupWindow, 1);
    }

    public static void dismissPopupDelayed(final PopupWindow mPopupWindow, int delayMillis) {
        postOnMainThreadDelayed(new BaseTask() {
                    @Override
                    protected void doRun() {
                        // Checks run when the task fires, not when it is posted: a content view
                        // without a window token is not attached, a finishing Activity or one
                        // without a window is left alone, and dismiss is called only if still
                        // showing.
                        if(mPopupWindow != null){
                            if (mPopupWindow.getContentView() != null && mPopupWindow.getContentView().getWindowToken() != null && mPopupWindow.getContentView().getContext() != null){
                                if (mPopupWindow.getContentView().getContext() instanceof Activity){
                                    Activity activity = (Activity) mPopupWindow.getContentView().getContext();
                                    if (activity.isFinishing() || activity.getWindow() == null){
                                        return;
                                    }
                                }
                                if (mPopupWindow.isShowing()) {
                                    mPopupWindow.dismiss();
                                }
                            }
                        }
                    }
                },
                delayMillis);
    }

    /**
     * Shows only when the popup's content view has an Activity context that is not finishing;
     * other contexts show nothing. contentView only serves as the anchor.
     */
    public static void showPopupAtCenter(final PopupWindow mPopupWindow, View contentView) {
        if(mPopupWindow != null){
            if (mPopupWindow.getContentView() != null && mPopupWindow.getContentView().getContext() != null){
                if (mPopupWindow.getContentView().getContext() instanceof Activity){
                    Activity activity = (Activity) mPopupWindow.getContentView().getContext();
                    if (activity.isFinishing() || activity.getWindow() == null){
                        return;
                    }
                    mPopupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                }
            }
        }
    }

    /**
     * Null gives an empty string; the writer is flushed before reading so the whole trace is in
     * the buffer.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ThrowableExtension.printStackTrace(tr, pw);
        pw.flush();
        return sw.toString();
    }

    public static long getCurrentTime(){
        return System.currentTimeMillis();
    }

    public static boolean isActivityAlive(Activity activity){
        return (activity != null && !activity.isFinishing());
    }

    /**
     * True only for a live activity whose decor view has a parent, which means it is attached to a
     * window.
     */
    public static boolean isDecorViewAttached(Activity activity){
        if (activity == null || activity.isFinishing()){
            return false;
        }
        Window window = activity.getWindow();
        if (window != null){
            View decorView = window.getDecorView();
            return decorView != null && decorView.getParent() != null;
        }
        return false;
    }

    /**
     * Returns the text after the last dot: com.a.Foo gives Foo, and a nested class keeps its $
     * part (Outer$Inner); a name with no dot, or a dot only at index 0, is returned whole.
     */
    public static String getSimpleClassName(Class clazz) {
        String fullName = clazz.getName();
        int indexDot = fullName.lastIndexOf(".");
        return indexDot > 0 ? fullName.substring(indexDot+1) : fullName;
    }
}
