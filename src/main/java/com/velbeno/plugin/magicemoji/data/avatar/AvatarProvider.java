/*
 * Data component that exposes an AvatarSource for AvatarListener observers and a setter that takes
 * the whole FaceData2 array.
 */
package com.velbeno.plugin.magicemoji.data.avatar;

import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface AvatarProvider extends DataComponent {
    AvatarSource getAvatarSource();

    void setAvatars(FaceData2[] avatharList);
}
