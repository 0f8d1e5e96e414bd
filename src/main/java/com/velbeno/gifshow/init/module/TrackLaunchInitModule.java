/*
 * Five seconds after the main tabs view is first about to draw, posts a HomeModelItem on the
 * default EventBus, unless the activity is finishing. Creation first resets
 * HomeFeedListBase.eventPosted to false. The pre-draw listener removes itself on its first call,
 * so each home creation schedules one event.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.homepage.model.HomeModelItem;
import com.velbeno.gifshow.homepage.http.HomeFeedListBase;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.utility.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class TrackLaunchInitModule extends AppInitTask {
    @Override
    public final void onHomeCreate(final NewHomeActivity activity, Bundle savedInstanceState) {
        HomeFeedListBase.eventPosted = false;
        final View view = activity.findViewById(R.id.main_tabs_stub);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                AppUtils.postOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            EventBus.getDefault().post(new HomeModelItem());
                        }
                    }
                }, 5000L);
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the pending frame draw normally.
                return true;
            }
        });
    }
}
