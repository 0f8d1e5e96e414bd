// Stand-in for com.marswin89.marsdaemon.IDaemonStrategy of the MarsDaemon library, which no registry
// serves: the strategy that keeps the two processes of a daemon pair alive through native code. No
// process is kept alive here: the fetched strategy does nothing at each step.
package com.marswin89.marsdaemon;

import android.content.Context;

public interface IDaemonStrategy {
    /** Runs in the app's main process. */
    boolean onInitialization(Context context);

    /** Runs in the persistent process. */
    void onPersistentCreate(Context context, DaemonConfigurations configs);

    /** Runs in the assistant process. */
    void onDaemonAssistantCreate(Context context, DaemonConfigurations configs);

    class Fetcher {
        private static final IDaemonStrategy NONE = new IDaemonStrategy() {
            @Override
            public boolean onInitialization(Context context) {
                return false;
            }

            @Override
            public void onPersistentCreate(Context context, DaemonConfigurations configs) {
            }

            @Override
            public void onDaemonAssistantCreate(Context context, DaemonConfigurations configs) {
            }
        };

        public static IDaemonStrategy fetchStrategy() {
            return NONE;
        }
    }
}
