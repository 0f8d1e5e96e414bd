/*
 * Data component that reports the current int index through currentIndex().
 */
package com.velbeno.plugin.magicemoji.data.index;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface IndexProvider extends DataComponent {
    int currentIndex();
}
