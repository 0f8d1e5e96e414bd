/*
 * Callback that receives the full FaceData2 array whenever the avatars change.
 */
package com.velbeno.plugin.magicemoji.data.avatar;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

public interface AvatarListener {
    void onAvatarsChanged(FaceData2[] avatharList);
}
