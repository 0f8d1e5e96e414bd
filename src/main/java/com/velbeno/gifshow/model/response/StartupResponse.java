package com.velbeno.gifshow.model.response;

/**
 * The startup settings the server sends; the app keeps its parts in AppPreferences.
 */
public class StartupResponse {

    /** Where friends to follow can be found. */
    public enum FriendSource {
        CONTACTS,
        FACEBOOK,
        GOOGLE,
        QQ,
        TWITTER,
        WEIBO
    }

    /** How much of the client log the server asks to be sent for diagnosis; stored as its value. */
    public enum DiagnosisClientLogLevel {
        NONE(0),
        ERROR(1),
        ALL(2);

        private final int value;

        DiagnosisClientLogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The level whose value is value; an unknown value is NONE. */
        public static DiagnosisClientLogLevel valueOfInt(int value) {
            for (DiagnosisClientLogLevel level : values()) {
                if (level.value == value) {
                    return level;
                }
            }
            return NONE;
        }
    }
}
