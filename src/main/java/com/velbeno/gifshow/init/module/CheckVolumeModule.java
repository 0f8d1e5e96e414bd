/*
 * After the home screen is shown, this module checks in the background whether media volume is
 * below a quarter of its maximum. If it is, it offers the user a dialog on the UI thread to raise
 * it. The check only runs while the check_volume preference is true, which is its default, and one
 * button turns that preference off for later displays. The AudioManager, the target level and the
 * preferences object are captured by the button listeners.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.DialogHelper;

public class CheckVolumeModule extends InitModule {
    @Override
    public final void onHomeActivityDisplayed() {
        super.onHomeActivityDisplayed();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(App.appFolderName, Context.MODE_PRIVATE);
                if (sharedPreferences.getBoolean("check_volume", true)) {
                    HomeActivity activity = HomeActivity.getInstance();
                    // Without a live HomeActivity there is no context for the AudioManager or the
                    // dialog, so the check ends here.
                    if (activity != null) {
                        final HomeActivity activity2 = activity;
                        final AudioManager systemService = (AudioManager) activity2.getSystemService(Context.AUDIO_SERVICE);
                        if (systemService != null) {
                            final int streamVolume = systemService.getStreamVolume(AudioManager.STREAM_MUSIC);
                            int streamMaxVolume = systemService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // This uses integer division: a maximum of 15 gives a target of 3, and
                            // a maximum of 7 gives 1.
                            final int volume = streamMaxVolume / 4;
                            // 音量低于最大音量的四分之一时提示用户
                            if (streamMaxVolume <= 4 || streamVolume >= volume) {
                                // Skips devices whose maximum is 4 or less, and levels already at
                                // or above the target. With maximum 15 the target is 3, so a
                                // current level of 2 shows the dialog while a level of 3 does not.
                                return;
                            }
                            // The check runs on a background thread, so the dialog must be built
                            // and shown on the UI thread.
                            activity2.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any Throwable raised while building or showing the dialog is
                                    // printed and swallowed, so it never reaches the caller.
                                    try {
                                        DialogHelper.newBuilder(activity2)
                                                .setTitle(R.string.bi).setMessage(R.string.bj).setCancelable(true)
                                                .setNegativeButton(R.string.dm, null)
                                                .setNeutralButton(R.string.md, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        VdsAgent.onClick(this, dialog, which);
                                                        // Stores false so every later display skips the
                                                        // volume check.
                                                        sharedPreferences.edit().putBoolean("check_volume", false).apply();
                                                    }
                                                })
                                                .setPositiveButton(R.string.ng, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        VdsAgent.onClick(this, dialog, which);
                                                        // Raises media volume straight to the
                                                        // quarter-of-maximum target computed above. The
                                                        // flags show the system volume UI and play a
                                                        // feedback sound.
                                                        systemService.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                                                    }
                                                }).show();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
