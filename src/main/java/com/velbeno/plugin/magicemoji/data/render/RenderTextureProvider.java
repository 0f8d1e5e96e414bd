/*
 * A data component that reports the id of the last rendered texture.
 */
package com.velbeno.plugin.magicemoji.data.render;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface RenderTextureProvider extends DataComponent {
    int getLastTextureId();
}
