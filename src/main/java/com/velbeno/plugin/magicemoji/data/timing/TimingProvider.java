package com.velbeno.plugin.magicemoji.data.timing;

import com.velbeno.plugin.magicemoji.data.DataComponent;

/**
 * A component that gives the effect's timing.
 */
public interface TimingProvider extends DataComponent {
}
