package com.velbeno.plugin.magicemoji.data.config;

import com.velbeno.plugin.magicemoji.data.DataComponent;

/**
 * A component that holds the effect's configuration.
 */
public interface ConfigProvider extends DataComponent {
}
