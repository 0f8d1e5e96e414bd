/*
 * Data component that reports a single int through count().
 */
package com.velbeno.plugin.magicemoji.data.count;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface CountProvider extends DataComponent {
    int count();
}
