package com.velbeno.plugin.magicemoji;

import com.velbeno.gifshow.camera.model.MagicEmoji;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The magic face each screen (by its key) has selected, while the app runs.
 */
final class SelectedMagicFaceStore {
    private static final SelectedMagicFaceStore INSTANCE = new SelectedMagicFaceStore();
    private final Map<String, MagicEmoji.MagicFace> selected = new ConcurrentHashMap<>();

    static SelectedMagicFaceStore getInstance() {
        return INSTANCE;
    }

    void setSelected(String key, MagicEmoji.MagicFace magicFace) {
        if (magicFace == null) {
            selected.remove(key);
        } else {
            selected.put(key, magicFace);
        }
    }

    MagicEmoji.MagicFace getSelected(String key) {
        return selected.get(key);
    }
}
