/*
 * Gives Android window code a context whose application context yields a wrapped WindowManager. In
 * that manager, a BadTokenException from addView and any exception from removeViewImmediate are
 * reported to Bugly instead of being thrown. Only
 * getApplicationContext().getSystemService(WINDOW_SERVICE) returns the wrapper, and a new
 * SafeWindowContext and SafeWindowManager are made on each call. Calls to the other WindowManager
 * methods pass straight through.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velbeno.bugly.Bugly;

final class SafeToastContext extends ContextWrapper {

    SafeToastContext(Context base) {
        // Only the base's application context is kept, so a passed Activity is not retained.
        super(base.getApplicationContext());
    }


    @Override
    public Context getApplicationContext() {
        return new SafeWindowContext(getBaseContext().getApplicationContext());
    }

    private static final class SafeWindowContext extends ContextWrapper {
        private SafeWindowContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            // Other service names, and a null window manager, fall through to the normal lookup.
            if (Context.WINDOW_SERVICE.equals(name)) {
                WindowManager wm = (WindowManager) getBaseContext().getSystemService(name);
                if (wm != null) {
                    return new SafeWindowManager(wm);
                }
            }
            return super.getSystemService(name);
        }

    }

    private static final class SafeWindowManager implements WindowManager {

        private final WindowManager windowManager;

        private SafeWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override
        public Display getDefaultDisplay() {
            return windowManager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            try {
                windowManager.removeViewImmediate(view);
            } catch (Exception e) {
                // Any exception here is wrapped, reported and swallowed, so the view may simply
                // stay attached.
                Bugly.postCatchedException(new RuntimeException("CustomException Toast", e));
            }
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams layoutParams) {
            try {
                windowManager.addView(view, layoutParams);
            } catch (final WindowManager.BadTokenException e) {
                Bugly.postCatchedException(new RuntimeException("CustomException Toast", e));
            } catch (Throwable throwable) {
                throw throwable;
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
            windowManager.updateViewLayout(view, layoutParams);
        }

        @Override
        public void removeView(View view) {
            windowManager.removeView(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return windowManager.getCurrentImeTouchRegion();
        }
    }
}
