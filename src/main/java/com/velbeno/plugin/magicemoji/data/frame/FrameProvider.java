/*
 * Data component that hands out the FrameHolder where FrameListener observers are kept.
 */
package com.velbeno.plugin.magicemoji.data.frame;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface FrameProvider extends DataComponent {
    FrameHolder getFrames();
}
