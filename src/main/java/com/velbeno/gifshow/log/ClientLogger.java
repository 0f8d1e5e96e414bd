package com.velbeno.gifshow.log;

/**
 * LogSession under the name the older video editor uses.
 */
public final class ClientLogger {

    private ClientLogger() {}

    public static String newSessionId() {
        return LogSession.newSessionId();
    }

    public static class ClientLogEvent extends LogSession.ClientLogEvent {
        public ClientLogEvent(int type, int action) {
            super(type, action);
        }
    }
}
