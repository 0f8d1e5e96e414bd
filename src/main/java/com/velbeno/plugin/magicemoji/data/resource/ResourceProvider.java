/*
 * A data component that gives the effect's resource directory path.
 */
package com.velbeno.plugin.magicemoji.data.resource;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface ResourceProvider extends DataComponent {
    String getResourceDir();
}
