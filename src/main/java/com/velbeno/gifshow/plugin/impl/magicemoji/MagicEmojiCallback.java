package com.velbeno.gifshow.plugin.impl.magicemoji;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the magic-emoji panel is shown, which decides the faces it lists
 * (MagicEmojiPlugin.newMagicEmojiFragment).
 */
public class MagicEmojiCallback {
    public boolean cameraNoMusic;
    public boolean cameraPhotoFullscreen;
    public boolean cameraFullscreen;
    public boolean live;

    /** The panel settings of one screen, kept under its tag while the app runs. */
    public static final class Session {
        private static final Map<String, Session> SESSIONS = new HashMap<>();
        private final MagicEmojiCallback params = new MagicEmojiCallback();
        /** The camera opened the panel from a large (animated) button icon. */
        public boolean mLargeIcon;

        public static synchronized Session of(String tag) {
            Session session = SESSIONS.get(tag);
            if (session == null) {
                session = new Session();
                SESSIONS.put(tag, session);
            }
            return session;
        }

        public MagicEmojiCallback getParams() {
            return params;
        }
    }
}
