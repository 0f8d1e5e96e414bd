/*
 * Fragment lifecycle callback for one SettingsFragment. Once that fragment's view has been
 * created, it submits SettingsBootstrap's task to the background executor. Views of other
 * fragments are ignored.
 */
package com.velbeno.gifshow.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.velbeno.utility.ThreadPools;

public final class FragmentWatcher extends FragmentManager.FragmentLifecycleCallbacks {
    final SettingsFragment settingsFragment;

    public FragmentWatcher(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        // This compares identity, so only the exact instance given to the constructor counts. It
        // fires again each time that fragment's view is created.
        if (f == settingsFragment) {
            ThreadPools.backgroundExecutor.submit(new SettingsBootstrap.BootstrapTask());
        }
    }
}
