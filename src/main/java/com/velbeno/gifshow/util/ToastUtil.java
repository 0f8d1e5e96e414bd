/*
 * Shows app toasts in three styles, info, notify and alert, which differ in the background
 * resource passed on; each style takes text or a formatted string resource, an optional duration
 * and an optional ToastMaker that builds the toast. A toast can also be parked for an activity
 * class in PENDING_ACTIVITY_TOASTS and shown when showPendingActivityToast is later called for
 * that class. showToast keeps one toast at a time: it cancels the previous toast and any show task
 * not yet run before posting a new one to the main thread. getToastYOffset computes a vertical
 * offset from the status bar and, when visible, the action bar.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.widget.AnimatedToast;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.UiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ToastUtil {
    /**
     * Equals the 200 ms delay that showPendingActivityToast waits before showing a parked toast.
     */
    public static final int DELAY_TOAST_DURATION = 200;
    /**
     * One pending toast per activity class; a later save for the same class replaces the earlier
     * one, and a null key holds a toast for whichever class next asks. Access is synchronized on
     * the map itself.
     */
    private static final Map<Class<? extends Activity>, PendingToast> PENDING_ACTIVITY_TOASTS = new HashMap<>();
    /**
     * Last toast built by a show task; cancelled before a newer one and returned by
     * getCurrentToast while still live.
     */
    private static AnimatedToast mPreToast;
    /**
     * Last posted show task, kept so a newer showToast can remove it from the main handler before
     * it runs.
     */
    private static Runnable mToastRunnable;

    public interface ToastMaker {
        /**
         * Gets the text, duration and background resource and returns the toast to show;
         * buildToastMaker and buildTopToastMaker supply the two built-in makers.
         */
        AnimatedToast createToast(Context context, CharSequence text, int duration, int backgroundRes);
    }

    public static void info(int resId, Object... formatArgs) {
        // Resource overloads format the string through the application instance, then delegate to
        // the text form.
        info(GifshowApplication.getInstance().getString(resId, formatArgs));
    }

    public static void info(CharSequence text) {
        // Calls without a duration use LENGTH_LONG.
        showToast(text, Toast.LENGTH_LONG, AnimatedToast.toastTextColorRes);
    }

    public static void info(CharSequence text, ToastMaker toastMaker) {
        showToast(text, Toast.LENGTH_LONG, AnimatedToast.toastTextColorRes, toastMaker);
    }

    public static void info(CharSequence text, int duration, ToastMaker toastMaker) {
        showToast(text, duration, AnimatedToast.toastTextColorRes, toastMaker);
    }

    public static void info(CharSequence text, int duration) {
        showToast(text, duration, AnimatedToast.toastTextColorRes);
    }

    public static void infoInPendingActivity(Class<? extends Activity> cls, int resId, Object... formatArgs) {
        infoInPendingActivity(cls, GifshowApplication.getInstance().getString(resId, formatArgs));
    }

    public static void infoInPendingActivity(Class<? extends Activity> cls, CharSequence text) {
        // Pending variants take no duration; savePendingActivityToast stores LENGTH_LONG.
        savePendingActivityToast(cls, text, AnimatedToast.toastTextColorRes);
    }

    public static void notify(int resId, Object... formatArgs) {
        notify(GifshowApplication.getInstance().getString(resId, formatArgs));
    }

    public static void notify(CharSequence text, ToastMaker toastMaker) {
        showToast(text, Toast.LENGTH_LONG, AnimatedToast.toastBorderRes, toastMaker);
    }

    public static void notify(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG, AnimatedToast.toastBorderRes);
    }

    public static void notify(CharSequence text, int duration) {
        showToast(text, duration, AnimatedToast.toastBorderRes);
    }

    public static void notifyInPendingActivity(Class<? extends Activity> cls, int resId, Object... formatArgs) {
        notifyInPendingActivity(cls, GifshowApplication.getInstance().getString(resId, formatArgs));
    }

    public static void notifyInPendingActivity(Class<? extends Activity> cls, CharSequence text) {
        savePendingActivityToast(cls, text, AnimatedToast.toastBorderRes);
    }

    public static void alert(int resId, ToastMaker toastMaker, Object... formatArgs) {
        alert(GifshowApplication.getInstance().getString(resId, formatArgs), toastMaker);
    }

    public static void alert(int resId, Object... formatArgs) {
        alert(GifshowApplication.getInstance().getString(resId, formatArgs));
    }

    public static void alert(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG, AnimatedToast.toastBackgroundRes);
    }

    public static void alert(CharSequence text, ToastMaker toastMaker) {
        showToast(text, Toast.LENGTH_LONG, AnimatedToast.toastBackgroundRes, toastMaker);
    }

    public static void alert(CharSequence text, int duration) {
        showToast(text, duration, AnimatedToast.toastBackgroundRes);
    }

    public static void alertInPendingActivity(Class<? extends Activity> cls, int resId, Object... formatArgs) {
        alertInPendingActivity(cls, GifshowApplication.getInstance().getString(resId, formatArgs));
    }

    public static void alertInPendingActivity(Class<? extends Activity> cls, CharSequence text) {
        savePendingActivityToast(cls, text, AnimatedToast.toastBackgroundRes);
    }

    private static void savePendingActivityToast(Class<? extends Activity> cls, CharSequence text, int backgroundRes) {
        // Parks the toast when no activity is current, cls is null or a different activity is in
        // front, and shows it now only when cls matches the current activity; classes are compared
        // by their toString text.
        if (GifshowApplication.getCurrentActivity() == null || cls == null || !TextUtils.equals(GifshowApplication.getCurrentActivity().getClass().toString(), cls.toString())) {
            synchronized (PENDING_ACTIVITY_TOASTS) {
                // The byte argument only selects the package-visible constructor.
                PendingToast pendingToast = new PendingToast((byte) 0);
                pendingToast.text = text;
                pendingToast.duration = Toast.LENGTH_LONG;
                pendingToast.type = backgroundRes;
                // put replaces any toast already parked under cls, the null key included.
                PENDING_ACTIVITY_TOASTS.put(cls, pendingToast);
            }
            return;
        }
        showToast(text, Toast.LENGTH_LONG, backgroundRes);
    }

    private static final class PendingToast {
        CharSequence text;
        int duration;
        int type;

        private PendingToast() {
        }

        PendingToast(byte b) {
            this();
        }
    }

    /**
     * Uses the default maker from buildToastMaker.
     */
    public static void showToast(final CharSequence text, final int duration, final int backgroundRes) {
        showToast(text, duration, backgroundRes, buildToastMaker());
    }

    public static void showToast(final CharSequence text, final int duration, final int backgroundRes, final ToastMaker toastMaker) {
        // Null text is ignored entirely; the previous toast is not cancelled either.
        if (text != null) {
            if (mPreToast != null) {
                // Cancels the previous toast first, so rapid calls leave only the newest visible.
                mPreToast.cancel();
            }
            // Drops a show task from an earlier call that has not run yet; with calls A then B in
            // quick succession, only B's toast appears.
            AppUtils.mainHandler.removeCallbacks(mToastRunnable);
            try {
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        // The context is read when the task runs, not when showToast was called.
                        Context activityContext = GifshowApplication.getActivityContext();
                        // Skips showing while the front context is a GifshowActivity that is not
                        // resumed; other contexts show without this check.
                        if (!(activityContext instanceof GifshowActivity) || ((GifshowActivity) activityContext).isResumed()) {
                            ToastUtil.mPreToast = toastMaker.createToast(activityContext, text, duration, backgroundRes);
                            // On the home activity the toast content is shifted by the home tab
                            // view's horizontal translation, or 0 when the fragment or its view is
                            // missing.
                            if (activityContext instanceof NewHomeActivity) {
                                View view = ToastUtil.mPreToast.contentView;
                                NewHomeActivity newHomeActivity = (NewHomeActivity) activityContext;
                                View homeTabView = newHomeActivity.homeTabHostFragment != null ? newHomeActivity.homeTabHostFragment.getView() : null;
                                view.setTranslationX(homeTabView != null ? homeTabView.getTranslationX() : 0);
                            }
                            // The two standard durations use the normal Toast show; any other
                            // value, e.g. 5000, takes the reflective path below.
                            if (duration == Toast.LENGTH_LONG || duration == Toast.LENGTH_SHORT) {
                                ToastUtil.mPreToast.show();
                                return;
                            }
                            AnimatedToast animatedToast = ToastUtil.mPreToast;
                            // displayDelayMillis stays at Integer.MAX_VALUE during the reflective
                            // show and becomes duration afterwards. It is set to duration even when reflection
                            // fails, in which case the toast is not shown.
                            animatedToast.displayDelayMillis = Integer.MAX_VALUE;
                            // Custom durations: show through the hidden TN object so the system duration is bypassed
                            try {
                                Field tnField = Toast.class.getDeclaredField("mTN");
                                tnField.setAccessible(true);
                                Object tn = tnField.get(animatedToast);
                                Field nextViewField = tn.getClass().getDeclaredField("mNextView");
                                nextViewField.setAccessible(true);
                                nextViewField.set(tn, animatedToast.getView());
                                try {
                                    // Tries the no-argument show first and falls back to the
                                    // variant that takes the window token from
                                    // AnimatedToast.getActivityToken.
                                    Method showMethod = tn.getClass().getDeclaredMethod("show", new Class[0]);
                                    showMethod.setAccessible(true);
                                    showMethod.invoke(tn, new Object[0]);
                                } catch (NoSuchMethodException e) {
                                    Method showWithTokenMethod = tn.getClass().getDeclaredMethod("show", new Class[]{IBinder.class});
                                    showWithTokenMethod.setAccessible(true);
                                    showWithTokenMethod.invoke(tn, new Object[]{AnimatedToast.getActivityToken()});
                                }
                            } catch (NoSuchFieldException e2) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                            } catch (InvocationTargetException e3) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e3);
                            } catch (NoSuchMethodException e4) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e4);
                            } catch (IllegalAccessException e5) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e5);
                            }
                            ToastUtil.mPreToast.displayDelayMillis = duration;
                        }
                    }
                };
                // Stored before posting so a later call can remove it.
                mToastRunnable = runnable;
                AppUtils.runOnMainThread(runnable);
            } catch (Throwable th) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(th);
            }
        }
    }

    public static void showPendingActivityToast(final Class<? extends Activity> cls) {
        synchronized (PENDING_ACTIVITY_TOASTS) {
            // A toast parked under null serves any class, but the class's own toast wins when both
            // exist.
            if (!PENDING_ACTIVITY_TOASTS.isEmpty()) {
                if (PENDING_ACTIVITY_TOASTS.containsKey(null) || PENDING_ACTIVITY_TOASTS.containsKey(cls)) {
                    final PendingToast pendingToast = PENDING_ACTIVITY_TOASTS.containsKey(cls) ? PENDING_ACTIVITY_TOASTS.remove(cls) : PENDING_ACTIVITY_TOASTS.remove(null);
                    // The null entry is removed too, so after a class toast is shown, a null-keyed
                    // toast saved earlier is dropped.
                    PENDING_ACTIVITY_TOASTS.remove(null);
                    // Posted with a 200 ms delay; the lock is held only while posting, and the
                    // toast is shown with the stored duration and background.
                    AppUtils.postOnMainThreadDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ToastUtil.showToast(pendingToast.text, pendingToast.duration, pendingToast.type);
                        }
                    }, 200);
                }
            }
        }
    }

    public static AnimatedToast getCurrentToast() {
        // Returns null for a cancelled toast or one without a content view, so callers get only a
        // live toast.
        if (mPreToast == null || mPreToast.cancelled || mPreToast.contentView == null) {
            return null;
        }
        return mPreToast;
    }

    /**
     * Default maker: passes the arguments straight to AnimatedToast.makeText.
     */
    public static ToastMaker buildToastMaker() {
        return new ToastMaker() {
            @Override
            public final AnimatedToast createToast(Context context, CharSequence text, int duration, int backgroundRes) {
                return AnimatedToast.makeText(context, text, duration, backgroundRes);
            }
        };
    }

    public static ToastMaker buildTopToastMaker() {
        return new ToastMaker() {
            @Override
            public final AnimatedToast createToast(Context context, CharSequence text, int duration, int backgroundRes) {
                // Same as the default maker, plus the status bar height passed as an extra
                // argument.
                return AnimatedToast.makeText(context, text, duration, backgroundRes, UiUtils.getStatusBarHeight(context));
            }
        };
    }

    public static int getToastYOffset(Context context) {
        int yOffset = 0;
        if (!(context instanceof Activity)) {
            // For a non-activity context the offset is the action bar height plus the status bar
            // height.
            return context.getResources().getDimensionPixelSize(R.dimen.action_bar_height) + UiUtils.getStatusBarHeight(context);
        }
        // In an activity the offset starts at the status bar height, or at 0 when fullscreen.
        if (!UiUtils.isFullscreen((Activity) context)) {
            yOffset = UiUtils.getStatusBarHeight(context);
        }
        View actionBarView = ((Activity) context).findViewById(R.id.action_bar_container);
        // On the home activity the action bar counts only while the profile fragment is current.
        if (context instanceof NewHomeActivity) {
            NewHomeActivity newHomeActivity = (NewHomeActivity) context;
            if (newHomeActivity.currentFragment != newHomeActivity.profileFragment) {
                actionBarView = null;
            }
        }
        if (actionBarView != null) {
            Drawable background = actionBarView.getBackground();
            if (background != null) {
                // A ColorDrawable with color 0 means the bar is not counted; any other background
                // goes on to the position check.
                if (!(background instanceof ColorDrawable) || ((ColorDrawable) background).getColor() != 0) {
                    Rect viewRectInWindow = UiUtils.getViewRectInWindow(actionBarView);
                    // Adds the action bar height when the bar's top is at or above the offset and
                    // its bottom is more than 5 px below it; with a 60 px offset, a bar from 60 to
                    // 180 adds the height, while one ending at 65 does not.
                    if (viewRectInWindow.top <= yOffset && viewRectInWindow.bottom > yOffset + 5) {
                        yOffset += context.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
                    }
                }
            }
        } else if (UiUtils.isFullscreen((Activity) context)) {
            yOffset = 0;
        }
        return yOffset;
    }
}
