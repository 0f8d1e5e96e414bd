/*
 * Task handed to DialogHelper.runClearCacheTask by cleanup; when it runs, it recomputes the
 * cache-size label.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.utility.async.BaseTask;

final class SettingsFragment$3 extends BaseTask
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
