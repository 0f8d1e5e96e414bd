/*
 * Shows a toast whose content slides down into place once it is first laid out, then slides back
 * up after a delay and cancels the toast. The constructor inflates the layout, sets the toast's
 * window animation and flags by reflection, and registers a one-shot layout listener. That
 * listener starts the entry animation and posts dismissTask, which runs the exit animation and
 * ends in cancel(). makeText fills in the text, duration and background. cancel() removes any
 * pending dismissTask so that an early-cancelled toast is not animated out later.
 */
package com.velbeno.gifshow.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.reflect.ReflectUtils;

import java.lang.reflect.Field;

public final class AnimatedToast
    extends Toast
{
    public static int toastBackgroundRes = R.color.toast_background;
    public static int toastTextColorRes = R.color.toast_text_color;
    public static int toastBorderRes = R.color.toast_border;
    public View contentView;
    /**
     * Set to true by cancel(); nothing in this class clears it again.
     */
    public boolean cancelled;
    /**
     * Milliseconds between the first layout pass and the start of the exit animation. It is read
     * only when the layout listener fires, so a change made before that first layout still
     * applies.
     */
    public long displayDelayMillis = 2000L;
    /**
     * Moves the content up by its own height over 200 ms and cancels the toast when that animation
     * ends. Without a content view it cancels at once.
     */
    Runnable dismissTask = new Runnable()
    {
        @Override
        public final void run()
        {
            if (contentView != null) {
                contentView.animate().translationY(-contentView.getHeight()).setDuration(200L).setInterpolator(new FastOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public final void onAnimationEnd(Animator animation)
                    {
                        AnimatedToast.this.cancel();
                    }
                }).start();
                return;
            }
            cancel();
        }
    };
    
    private AnimatedToast(Context context, int yOffset) {
        super(context.getApplicationContext());
        LinearLayout container = new LinearLayout(context.getApplicationContext());
        // This calls super.setView directly, so the overridden setView and its context replacement
        // do not run here; makeText applies that replacement afterwards.
        super.setView(EdgeSlopUtils.inflateView(container, R.layout.animated_toast));
        setGravity(55, 0, yOffset);
        contentView = getView().findViewById(R.id.content_view);
        // Adjust the window animation and flags of the toast window through reflection.
        try {
            Field field = Toast.class.getDeclaredField("mTN");
            field.setAccessible(true);
            Object tn = field.get(this);
            field = tn.getClass().getDeclaredField("mParams");
            field.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams)field.get(tn);
            params.windowAnimations = R.style.ToastAnimation;
            params.flags = 824;
        }
        catch (IllegalAccessException e)
        {
            // If either private field is missing or inaccessible, the stack trace is printed and
            // the toast keeps its default window animation and flags.
            ThrowableExtension.printStackTrace(e);
        }
        catch (NoSuchFieldException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        // Runs at the first layout pass, when the height is known. A content view 120 px high
        // starts at translationY -120, slides to 0 over 300 ms, and then dismissTask is scheduled
        // displayDelayMillis later.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            @TargetApi(16)
            public final void onGlobalLayout()
            {
                contentView.setTranslationY(-contentView.getHeight());
                contentView.animate().translationY(0.0F).setDuration(300L).setInterpolator(new FastOutSlowInInterpolator()).start();
                // The listener removes itself so that later layout passes neither restart the
                // animation nor post a second dismissTask. The API 16 method is used where it
                // exists and the older name otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    contentView.postDelayed(dismissTask, displayDelayMillis);
                    return;
                }
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                contentView.postDelayed(dismissTask, displayDelayMillis);
            }
        });
    }
    
    public static AnimatedToast makeText(Context context, CharSequence text, int duration, int backgroundRes)
    {
        return makeText(context, text, duration, backgroundRes, -1);
    }
    
    public static AnimatedToast makeText(Context context, CharSequence text, int duration, int backgroundRes, int yOffset)
    {
        // -1 is the marker for the default offset from ToastUtil, so a literal offset of -1 cannot
        // be requested.
        if (yOffset == -1) {
            yOffset = ToastUtil.getToastYOffset(context);
        }
        AnimatedToast toast = new AnimatedToast(context, yOffset);
        setViewContext(toast.getView(), new SafeToastContext(context.getApplicationContext()));
        ((TextView)toast.getView().findViewById(android.R.id.message)).setText(text);
        toast.setDuration(duration);
        // The background goes on the inner content view rather than the toast root, so it moves
        // with the slide animations.
        toast.contentView.setBackgroundResource(backgroundRes);
        return toast;
    }
    
    public static IBinder getActivityToken()
    {
        Activity activity = GifshowApplication.getCurrentActivity();
        // Returns null when the current activity has no window or decor view. Otherwise it returns
        // the decor view's window token, which is null until that view is attached.
        if ((activity.getWindow() == null) || (activity.getWindow().getDecorView() == null)) {
            return null;
        }
        return activity.getWindow().getDecorView().getWindowToken();
    }
    
    @Override
    public final void cancel()
    {
        cancelled = true;
        // Removing the pending task stops an early-cancelled toast from running its exit animation
        // later. When cancel() is reached from the end of the exit animation, the task has already
        // run and the removal does nothing.
        contentView.removeCallbacks(dismissTask);
        super.cancel();
    }
    
    @Override
    public final void setView(View view)
    {
        super.setView(view);
        // Applies the same context replacement to a view supplied by a caller, built from that
        // view's application context.
        setViewContext(view, new SafeToastContext(view.getContext().getApplicationContext()));
    }
    
    @Override
    public final void show() {
        super.show();
    }
    
    // Replaces the view's context on API 24 and 25 only.
    private static void setViewContext(View view, Context context) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            ReflectUtils.setField(view, "mContext", context);
        }
    }
}
