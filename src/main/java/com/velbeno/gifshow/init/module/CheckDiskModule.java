/*
 * After the home activity is displayed, asks CacheManager on a background thread whether free
 * space remains, and if not, shows the clear-cache dialog on the UI thread.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.DialogHelper;

public class CheckDiskModule extends InitModule {

	@Override
	public final void onHomeActivityDisplayed() {
    super.onHomeActivityDisplayed();
	// 提醒用户清理内存
    runInBackground(new Runnable() {
      @Override
      public void run() {
        final NewHomeActivity activity = NewHomeActivity.getInstance();
        // If the home activity is gone by the time this runs, no dialog is shown.
        if (activity == null) {
          return;
        }
        if (!CacheManager.getInstance().hasFreeSpace()) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Any error while showing the dialog is printed instead of being thrown on the UI
              // thread.
              try {
                DialogHelper.showClearCacheDialog(activity);
              } catch (Throwable e) {
                e.printStackTrace();
              }
            }
          });
        }
      }
    });
	}
}
