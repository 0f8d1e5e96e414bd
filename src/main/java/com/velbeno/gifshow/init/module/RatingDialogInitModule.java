/*
 * Decides when to show the rating prompt, driven by the home activity's lifecycle. A fresh launch
 * records the launch time, counts a startup and posts a delayed prompt. Returning to the home
 * shows the prompt when it is forced or when the passive rating time has passed since launch.
 * Stopping the home cancels anything still posted. The launch time and the force flag are static,
 * so every instance shares them.
 */
package com.velbeno.gifshow.init.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.RatingPrompt;
import com.velbeno.utility.async.BaseTask;

public class RatingDialogInitModule extends AppInitTask {
    private Handler handler;

    /**
     * Set when the class loads and reset on each fresh launch. onHomeStart compares its age with
     * the passive rating time.
     */
    public static long launchTimeMillis = System.currentTimeMillis();
    /**
     * One-shot flag: onHomeStart clears it before showing the prompt.
     */
    public static boolean forceShowDialog = false;

    @Override
    public final void onHomeCreate(NewHomeActivity activity, Bundle bundle) {
        super.onHomeCreate(activity, bundle);

        Intent intent = activity.getIntent();
        // The condition reads as bundle == null || (intent has LAUNCHER category). A null bundle
        // means a fresh creation, and a launcher intent also counts even when state is being
        // restored.
        if (bundle == null || intent != null
            && intent.getCategories() != null
            && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            launchTimeMillis = System.currentTimeMillis();
            AppPreferences.setStartup(AppPreferences.getStartup() + 1);

            handler = new Handler();
            handler.postDelayed(new BaseTask() {
                @Override
                protected final void doRun() {
                    // The delayed task reads the current home instance rather than the captured
                    // one, and does nothing if that instance is null or finishing.
                    NewHomeActivity activity = NewHomeActivity.getInstance();
                    if (activity != null && !activity.isFinishing()) {
                        RatingPrompt.showRatingPrompt(activity);
                    }
                }
            }, AppPreferences.getPassiveRatingTime());
        }
    }

    @Override
    public final void onHomeStart(NewHomeActivity activity) {
        super.onHomeStart(activity);
        if (forceShowDialog) {
            forceShowDialog = false;
            RatingPrompt.showRatingPrompt(activity);
        } else if (System.currentTimeMillis() - launchTimeMillis > AppPreferences.getPassiveRatingTime()) {
            RatingPrompt.showRatingPrompt(activity);
        }
    }

    @Override
    public final void onHomeStop(NewHomeActivity activity) {
        super.onHomeStop(activity);
        if (handler != null) {
            // Passing null removes every callback and message on this handler, which cancels a
            // prompt that is still pending.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
