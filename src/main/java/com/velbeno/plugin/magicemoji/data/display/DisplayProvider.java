package com.velbeno.plugin.magicemoji.data.display;

import com.velbeno.plugin.magicemoji.data.DataComponent;

/**
 * A component that describes the display the effect is shown on.
 */
public interface DisplayProvider extends DataComponent {
}
