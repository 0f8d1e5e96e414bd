/*
 * Process-wide singleton that maps string keys to magic faces in a concurrent map. Null or empty
 * keys are ignored by get and put, and putting a null value removes the key's entry.
 */
package com.velbeno.plugin.magicemoji;

import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.utility.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MagicFaceRegistry {
    private static MagicFaceRegistry instance;
    private Map<String, MagicEmoji.MagicFace> entries = new ConcurrentHashMap<>();

    private MagicFaceRegistry() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MagicFaceRegistry getInstance() {
        if (instance == null) {
            instance = new MagicFaceRegistry();
        }
        return instance;
    }

    public final MagicEmoji.MagicFace get(String key) {
        return StringUtils.isEmpty((CharSequence) key) ? null : this.entries.get(key);
    }

    // A null value removes the entry for the key.
    public final void put(String key, MagicEmoji.MagicFace value) {
        if (!StringUtils.isEmpty((CharSequence) key)) {
            if (value == null) {
                this.entries.remove(key);
            } else {
                this.entries.put(key, value);
            }
        }
    }
}
