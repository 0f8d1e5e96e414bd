package com.velbeno.gifshow.fragment;

import com.velbeno.utility.async.BackgroundTask;

/**
 * Runs within the clear-cache task and refreshes the cache size label.
 */
final class SettingsFragment$3 extends BackgroundTask
{
    final SettingsFragment fragment;

    SettingsFragment$3(SettingsFragment settingsfragment)
    {
        super();
        fragment = settingsfragment;
    }

    @Override
    protected final void doRun()
    {
        fragment.updateCacheSize();
    }
}
